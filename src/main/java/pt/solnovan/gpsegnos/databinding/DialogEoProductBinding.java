/*
 * Holds typed references to the views of the dialog_eo_product layout so callers can reach them
 * without their own id lookups. An instance comes either from inflate, which inflates the layout
 * and hands its root to bind, or from bind called directly on an already inflated view. bind looks
 * up all 32 required child views in a fixed order and calls the private constructor only after
 * every lookup succeeded, so each public field of a returned object refers to a view that was
 * present. If any lookup fails, no object is built and a NullPointerException naming the missing
 * id is thrown instead.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

/**
 * Every field is final and set once in the constructor, and all the views it points to belong to
 * the one tree rooted at rootView.
 */
public final class DialogEoProductBinding implements ViewBinding {
  /**
   * Root of the inflated tree; it is kept private and exposed only through getRoot, which narrows
   * the ViewBinding return type to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each field is filled in bind from the id of the same name, with snake_case ids such as
   * default_option_text, expand_indicator and progress_bar mapped to camelCase names;
   * CloudCoverage keeps the id's leading capital.
   */
  @NonNull
  public final LinearLayout CloudCoverage;

  @NonNull
  public final LinearLayout area;

  @NonNull
  public final Button btnMinus;

  @NonNull
  public final Button btnPlus;

  @NonNull
  public final Button buttonEditDate;

  @NonNull
  public final Button buttonLoad;

  @NonNull
  public final Button buttonShowMyProduct;

  @NonNull
  public final TextView defaultOptionText;

  @NonNull
  public final EditText editCloudCoverageValue;

  @NonNull
  public final EditText editTextHeight;

  @NonNull
  public final EditText editTextLatitude;

  @NonNull
  public final EditText editTextLongitude;

  @NonNull
  public final EditText editTextWidth;

  @NonNull
  public final ImageView expandIndicator;

  @NonNull
  public final TextView heightTitle;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final ImageView imageDivider4;

  @NonNull
  public final ImageButton imagePickOnMap;

  @NonNull
  public final LinearLayout layoutAreaInterest;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout sectionDistance;

  @NonNull
  public final LinearLayout sectionLatitude;

  @NonNull
  public final LinearLayout sectionLongitude;

  @NonNull
  public final Button showAvailableImage;

  @NonNull
  public final Spinner spinnerDateRange;

  @NonNull
  public final TextView textDialogSubTitle;

  @NonNull
  public final TextView textDialogTitle;

  @NonNull
  public final TextView textNoThemes;

  @NonNull
  public final TextView textRangeCloudCoverage;

  @NonNull
  public final TextView textRangeDate;

  @NonNull
  public final TextView widthTitle;

  /**
   * Private, so the only way to get an instance is bind, which passes views it has already checked
   * for null; the parameter order must match bind's single constructor call, because many
   * parameters share a type and a swap would still compile but wire the wrong view.
   */
  private DialogEoProductBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout CloudCoverage, @NonNull LinearLayout area, @NonNull Button btnMinus,
      @NonNull Button btnPlus, @NonNull Button buttonEditDate, @NonNull Button buttonLoad,
      @NonNull Button buttonShowMyProduct, @NonNull TextView defaultOptionText,
      @NonNull EditText editCloudCoverageValue, @NonNull EditText editTextHeight,
      @NonNull EditText editTextLatitude, @NonNull EditText editTextLongitude,
      @NonNull EditText editTextWidth, @NonNull ImageView expandIndicator,
      @NonNull TextView heightTitle, @NonNull ImageView imageDivider,
      @NonNull ImageView imageDivider2, @NonNull ImageView imageDivider4,
      @NonNull ImageButton imagePickOnMap, @NonNull LinearLayout layoutAreaInterest,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout sectionDistance,
      @NonNull LinearLayout sectionLatitude, @NonNull LinearLayout sectionLongitude,
      @NonNull Button showAvailableImage, @NonNull Spinner spinnerDateRange,
      @NonNull TextView textDialogSubTitle, @NonNull TextView textDialogTitle,
      @NonNull TextView textNoThemes, @NonNull TextView textRangeCloudCoverage,
      @NonNull TextView textRangeDate, @NonNull TextView widthTitle) {
    this.rootView = rootView;
    this.CloudCoverage = CloudCoverage;
    this.area = area;
    this.btnMinus = btnMinus;
    this.btnPlus = btnPlus;
    this.buttonEditDate = buttonEditDate;
    this.buttonLoad = buttonLoad;
    this.buttonShowMyProduct = buttonShowMyProduct;
    this.defaultOptionText = defaultOptionText;
    this.editCloudCoverageValue = editCloudCoverageValue;
    this.editTextHeight = editTextHeight;
    this.editTextLatitude = editTextLatitude;
    this.editTextLongitude = editTextLongitude;
    this.editTextWidth = editTextWidth;
    this.expandIndicator = expandIndicator;
    this.heightTitle = heightTitle;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.imageDivider4 = imageDivider4;
    this.imagePickOnMap = imagePickOnMap;
    this.layoutAreaInterest = layoutAreaInterest;
    this.progressBar = progressBar;
    this.sectionDistance = sectionDistance;
    this.sectionLatitude = sectionLatitude;
    this.sectionLongitude = sectionLongitude;
    this.showAvailableImage = showAvailableImage;
    this.spinnerDateRange = spinnerDateRange;
    this.textDialogSubTitle = textDialogSubTitle;
    this.textDialogTitle = textDialogTitle;
    this.textNoThemes = textNoThemes;
    this.textRangeCloudCoverage = textRangeCloudCoverage;
    this.textRangeDate = textRangeDate;
    this.widthTitle = widthTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the view that bind received (or that inflate created), so placing this one view
    // places the whole layout.
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached anywhere and its layout attributes have
   * no container to resolve against; the caller has to place getRoot() itself.
   */
  @NonNull
  public static DialogEoProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEoProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so LayoutInflater returns the layout's
    // own root rather than the parent while still using the parent for layout parameters; bind
    // needs that root, since it casts it to RelativeLayout and searches below it.
    View root = inflater.inflate(R.layout.dialog_eo_product, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation keeps root pointing at the layout's root view; when
      // attachToParent is true a non-null parent is required, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds this layout's ids, including one inflated elsewhere;
   * rootView itself must be a RelativeLayout for the final cast, and a failed lookup ends in an
   * exception rather than a null return, so callers never receive a partly filled binding.
   */
  @NonNull
  public static DialogEoProductBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's resource id.
    int id;
    // Labeled block: each failed lookup breaks out of it, skipping the return and falling through
    // to the error code below. For example, if CloudCoverage is found but area is not, id still
    // holds R.id.area at the break and the message names area; if btnPlus and widthTitle are both
    // missing, only btnPlus is reported because it is checked first.
    missingId: {
      id = R.id.CloudCoverage;
      // The generic lookup result is cast to the declared local type at this assignment, so a view
      // with this id but an incompatible class throws ClassCastException here instead of reaching
      // the null check.
      LinearLayout CloudCoverage = ViewBindings.findChildViewById(rootView, id);
      if (CloudCoverage == null) {
        break missingId;
      }

      id = R.id.area;
      LinearLayout area = ViewBindings.findChildViewById(rootView, id);
      if (area == null) {
        break missingId;
      }

      id = R.id.btnMinus;
      Button btnMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus == null) {
        break missingId;
      }

      id = R.id.btnPlus;
      Button btnPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnPlus == null) {
        break missingId;
      }

      id = R.id.buttonEditDate;
      Button buttonEditDate = ViewBindings.findChildViewById(rootView, id);
      if (buttonEditDate == null) {
        break missingId;
      }

      id = R.id.buttonLoad;
      Button buttonLoad = ViewBindings.findChildViewById(rootView, id);
      if (buttonLoad == null) {
        break missingId;
      }

      id = R.id.buttonShowMyProduct;
      Button buttonShowMyProduct = ViewBindings.findChildViewById(rootView, id);
      if (buttonShowMyProduct == null) {
        break missingId;
      }

      id = R.id.default_option_text;
      TextView defaultOptionText = ViewBindings.findChildViewById(rootView, id);
      if (defaultOptionText == null) {
        break missingId;
      }

      id = R.id.editCloudCoverageValue;
      EditText editCloudCoverageValue = ViewBindings.findChildViewById(rootView, id);
      if (editCloudCoverageValue == null) {
        break missingId;
      }

      id = R.id.editTextHeight;
      EditText editTextHeight = ViewBindings.findChildViewById(rootView, id);
      if (editTextHeight == null) {
        break missingId;
      }

      id = R.id.editTextLatitude;
      EditText editTextLatitude = ViewBindings.findChildViewById(rootView, id);
      if (editTextLatitude == null) {
        break missingId;
      }

      id = R.id.editTextLongitude;
      EditText editTextLongitude = ViewBindings.findChildViewById(rootView, id);
      if (editTextLongitude == null) {
        break missingId;
      }

      id = R.id.editTextWidth;
      EditText editTextWidth = ViewBindings.findChildViewById(rootView, id);
      if (editTextWidth == null) {
        break missingId;
      }

      id = R.id.expand_indicator;
      ImageView expandIndicator = ViewBindings.findChildViewById(rootView, id);
      if (expandIndicator == null) {
        break missingId;
      }

      id = R.id.heightTitle;
      TextView heightTitle = ViewBindings.findChildViewById(rootView, id);
      if (heightTitle == null) {
        break missingId;
      }

      id = R.id.imageDivider;
      ImageView imageDivider = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider == null) {
        break missingId;
      }

      id = R.id.imageDivider2;
      ImageView imageDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider2 == null) {
        break missingId;
      }

      id = R.id.imageDivider4;
      ImageView imageDivider4 = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider4 == null) {
        break missingId;
      }

      id = R.id.imagePickOnMap;
      ImageButton imagePickOnMap = ViewBindings.findChildViewById(rootView, id);
      if (imagePickOnMap == null) {
        break missingId;
      }

      id = R.id.layoutAreaInterest;
      LinearLayout layoutAreaInterest = ViewBindings.findChildViewById(rootView, id);
      if (layoutAreaInterest == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sectionDistance;
      LinearLayout sectionDistance = ViewBindings.findChildViewById(rootView, id);
      if (sectionDistance == null) {
        break missingId;
      }

      id = R.id.sectionLatitude;
      LinearLayout sectionLatitude = ViewBindings.findChildViewById(rootView, id);
      if (sectionLatitude == null) {
        break missingId;
      }

      id = R.id.sectionLongitude;
      LinearLayout sectionLongitude = ViewBindings.findChildViewById(rootView, id);
      if (sectionLongitude == null) {
        break missingId;
      }

      id = R.id.showAvailableImage;
      Button showAvailableImage = ViewBindings.findChildViewById(rootView, id);
      if (showAvailableImage == null) {
        break missingId;
      }

      id = R.id.spinnerDateRange;
      Spinner spinnerDateRange = ViewBindings.findChildViewById(rootView, id);
      if (spinnerDateRange == null) {
        break missingId;
      }

      id = R.id.textDialogSubTitle;
      TextView textDialogSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDialogSubTitle == null) {
        break missingId;
      }

      id = R.id.textDialogTitle;
      TextView textDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDialogTitle == null) {
        break missingId;
      }

      id = R.id.textNoThemes;
      TextView textNoThemes = ViewBindings.findChildViewById(rootView, id);
      if (textNoThemes == null) {
        break missingId;
      }

      id = R.id.text_range_cloud_coverage;
      TextView textRangeCloudCoverage = ViewBindings.findChildViewById(rootView, id);
      if (textRangeCloudCoverage == null) {
        break missingId;
      }

      id = R.id.text_range_date;
      TextView textRangeDate = ViewBindings.findChildViewById(rootView, id);
      if (textRangeDate == null) {
        break missingId;
      }

      id = R.id.widthTitle;
      TextView widthTitle = ViewBindings.findChildViewById(rootView, id);
      if (widthTitle == null) {
        break missingId;
      }

      // Reached only when all 32 lookups returned non-null views; the cast fixes the root type
      // that getRoot returns.
      return new DialogEoProductBinding((RelativeLayout) rootView, CloudCoverage, area, btnMinus,
          btnPlus, buttonEditDate, buttonLoad, buttonShowMyProduct, defaultOptionText,
          editCloudCoverageValue, editTextHeight, editTextLatitude, editTextLongitude,
          editTextWidth, expandIndicator, heightTitle, imageDivider, imageDivider2, imageDivider4,
          imagePickOnMap, layoutAreaInterest, progressBar, sectionDistance, sectionLatitude,
          sectionLongitude, showAvailableImage, spinnerDateRange, textDialogSubTitle,
          textDialogTitle, textNoThemes, textRangeCloudCoverage, textRangeDate, widthTitle);
    }
    // getResourceName turns the numeric id left by the break into its readable resource name
    // (package, type and entry), so the message identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown because a @NonNull field would otherwise have to hold null; code that binds a layout
    // lacking any of these ids must handle this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
