/*
 * Holds typed references to the views of the dialog_export_paths layout: buttons, checkboxes, a
 * filename field, dividers, two option layouts and a radio group with five radio buttons. inflate
 * inflates the layout and passes its root to bind, and bind can also be called directly on a view
 * inflated elsewhere. bind resolves all 23 required child views one after another and calls the
 * private constructor only when every one was found, so no public field of a returned object is
 * null. The first missing id stops the lookup and is reported through a NullPointerException
 * carrying its resource name.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

/**
 * Every field is final and set once, and the views held all come from the single tree under
 * rootView.
 */
public final class DialogExportPathsBinding implements ViewBinding {
  /**
   * Private root, reachable only through getRoot, which returns it typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonExport;

  @NonNull
  public final Button buttonShare;

  @NonNull
  public final CheckBox checkboxAllExtensions;

  @NonNull
  public final CheckBox checkboxAltitude;

  @NonNull
  public final CheckBox checkboxAltitude2;

  @NonNull
  public final CheckBox checkboxMergeWpts;

  @NonNull
  public final CheckBox checkboxTime;

  @NonNull
  public final EditText filename;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final ImageView imageDivider3;

  @NonNull
  public final ImageView imageDivider4;

  @NonNull
  public final LinearLayout layoutExportGpxOptions;

  @NonNull
  public final LinearLayout layoutExportKmlOptions;

  /**
   * Each radio button is located by its own id anywhere under the root rather than through
   * radioGroupExport, so the binding does not depend on where the buttons sit in that group.
   */
  @NonNull
  public final RadioButton radioExportCSV;

  @NonNull
  public final RadioButton radioExportDXF;

  @NonNull
  public final RadioButton radioExportGPX;

  @NonNull
  public final RadioButton radioExportGeoJSON;

  @NonNull
  public final RadioButton radioExportKML;

  @NonNull
  public final RadioGroup radioGroupExport;

  @NonNull
  public final TextView textDialogSubTitle;

  @NonNull
  public final TextView textDialogTitle;

  /**
   * Private, so bind is its only caller; the parameters must stay in the same order as bind's
   * arguments, because many share a type (five CheckBox, four ImageView, five RadioButton) and a
   * swap would still compile.
   */
  private DialogExportPathsBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonCancel,
      @NonNull Button buttonExport, @NonNull Button buttonShare,
      @NonNull CheckBox checkboxAllExtensions, @NonNull CheckBox checkboxAltitude,
      @NonNull CheckBox checkboxAltitude2, @NonNull CheckBox checkboxMergeWpts,
      @NonNull CheckBox checkboxTime, @NonNull EditText filename, @NonNull ImageView imageDivider,
      @NonNull ImageView imageDivider2, @NonNull ImageView imageDivider3,
      @NonNull ImageView imageDivider4, @NonNull LinearLayout layoutExportGpxOptions,
      @NonNull LinearLayout layoutExportKmlOptions, @NonNull RadioButton radioExportCSV,
      @NonNull RadioButton radioExportDXF, @NonNull RadioButton radioExportGPX,
      @NonNull RadioButton radioExportGeoJSON, @NonNull RadioButton radioExportKML,
      @NonNull RadioGroup radioGroupExport, @NonNull TextView textDialogSubTitle,
      @NonNull TextView textDialogTitle) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonExport = buttonExport;
    this.buttonShare = buttonShare;
    this.checkboxAllExtensions = checkboxAllExtensions;
    this.checkboxAltitude = checkboxAltitude;
    this.checkboxAltitude2 = checkboxAltitude2;
    this.checkboxMergeWpts = checkboxMergeWpts;
    this.checkboxTime = checkboxTime;
    this.filename = filename;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.imageDivider3 = imageDivider3;
    this.imageDivider4 = imageDivider4;
    this.layoutExportGpxOptions = layoutExportGpxOptions;
    this.layoutExportKmlOptions = layoutExportKmlOptions;
    this.radioExportCSV = radioExportCSV;
    this.radioExportDXF = radioExportDXF;
    this.radioExportGPX = radioExportGPX;
    this.radioExportGeoJSON = radioExportGeoJSON;
    this.radioExportKML = radioExportKML;
    this.radioGroupExport = radioGroupExport;
    this.textDialogSubTitle = textDialogSubTitle;
    this.textDialogTitle = textDialogTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root given to bind, so showing or attaching this one view shows the whole dialog
    // layout.
    return rootView;
  }

  @NonNull
  public static DialogExportPathsBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation: nothing is attached, and the root's layout attributes have no
    // container to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExportPathsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even with a parent, so the inflater returns the layout root (not
    // the parent) while still using parent for layout parameters; attaching is done by hand below.
    View root = inflater.inflate(R.layout.dialog_export_paths, parent, false);
    if (attachToParent) {
      // When attachToParent is true a non-null parent is required, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails on the first missing id instead of returning null, so a layout lacking any of the 23
   * views cannot produce a binding; rootView must itself be a RelativeLayout, or the cast in the
   * return throws ClassCastException.
   */
  @NonNull
  public static DialogExportPathsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's resource id.
    int id;
    // Every null check breaks out of this labeled block, skipping the return and continuing at the
    // error code after it; for example, if buttonCancel and buttonExport exist but buttonShare
    // does not, id equals R.id.buttonShare at the break and that name is reported.
    missingId: {
      id = R.id.buttonCancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonExport;
      Button buttonExport = ViewBindings.findChildViewById(rootView, id);
      if (buttonExport == null) {
        break missingId;
      }

      id = R.id.buttonShare;
      Button buttonShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.checkboxAllExtensions;
      CheckBox checkboxAllExtensions = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAllExtensions == null) {
        break missingId;
      }

      id = R.id.checkboxAltitude;
      CheckBox checkboxAltitude = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAltitude == null) {
        break missingId;
      }

      id = R.id.checkboxAltitude2;
      CheckBox checkboxAltitude2 = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAltitude2 == null) {
        break missingId;
      }

      id = R.id.checkboxMergeWpts;
      CheckBox checkboxMergeWpts = ViewBindings.findChildViewById(rootView, id);
      if (checkboxMergeWpts == null) {
        break missingId;
      }

      id = R.id.checkboxTime;
      CheckBox checkboxTime = ViewBindings.findChildViewById(rootView, id);
      if (checkboxTime == null) {
        break missingId;
      }

      id = R.id.filename;
      EditText filename = ViewBindings.findChildViewById(rootView, id);
      if (filename == null) {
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

      id = R.id.imageDivider3;
      ImageView imageDivider3 = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider3 == null) {
        break missingId;
      }

      id = R.id.imageDivider4;
      ImageView imageDivider4 = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider4 == null) {
        break missingId;
      }

      id = R.id.layoutExportGpxOptions;
      LinearLayout layoutExportGpxOptions = ViewBindings.findChildViewById(rootView, id);
      if (layoutExportGpxOptions == null) {
        break missingId;
      }

      id = R.id.layoutExportKmlOptions;
      LinearLayout layoutExportKmlOptions = ViewBindings.findChildViewById(rootView, id);
      if (layoutExportKmlOptions == null) {
        break missingId;
      }

      id = R.id.radioExportCSV;
      RadioButton radioExportCSV = ViewBindings.findChildViewById(rootView, id);
      if (radioExportCSV == null) {
        break missingId;
      }

      id = R.id.radioExportDXF;
      RadioButton radioExportDXF = ViewBindings.findChildViewById(rootView, id);
      if (radioExportDXF == null) {
        break missingId;
      }

      id = R.id.radioExportGPX;
      RadioButton radioExportGPX = ViewBindings.findChildViewById(rootView, id);
      if (radioExportGPX == null) {
        break missingId;
      }

      id = R.id.radioExportGeoJSON;
      RadioButton radioExportGeoJSON = ViewBindings.findChildViewById(rootView, id);
      if (radioExportGeoJSON == null) {
        break missingId;
      }

      id = R.id.radioExportKML;
      RadioButton radioExportKML = ViewBindings.findChildViewById(rootView, id);
      if (radioExportKML == null) {
        break missingId;
      }

      id = R.id.radioGroupExport;
      // Found by its own id like the other views; a view with this id that is not a RadioGroup
      // fails at this assignment with ClassCastException rather than reaching the null check.
      RadioGroup radioGroupExport = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupExport == null) {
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

      // Reached only when every lookup above returned a non-null view.
      return new DialogExportPathsBinding((RelativeLayout) rootView, buttonCancel, buttonExport,
          buttonShare, checkboxAllExtensions, checkboxAltitude, checkboxAltitude2,
          checkboxMergeWpts, checkboxTime, filename, imageDivider, imageDivider2, imageDivider3,
          imageDivider4, layoutExportGpxOptions, layoutExportKmlOptions, radioExportCSV,
          radioExportDXF, radioExportGPX, radioExportGeoJSON, radioExportKML, radioGroupExport,
          textDialogSubTitle, textDialogTitle);
    }
    // Converts the id left by the break into its resource name, so the message says which required
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked exception, so callers are not forced to declare it; it means the inflated view
    // tree does not contain every view this binding needs.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
