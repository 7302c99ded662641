/*
 * Gives typed access to the nineteen required child views of the satellite-image-info dialog
 * layout, with a LinearLayout root. inflate creates the view tree and passes the root to bind.
 * bind searches under that root for each id in field order and, if every one is found, hands them
 * all to the private constructor. The class holds no state beyond these final references. A
 * missing id ends binding with a NullPointerException that names the id, so every field of a
 * returned instance refers to a real view.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class DialogSatImageInfoBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it is given to LinearLayout, so the layout's outer
   * element must be that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final ImageView imageDivider3;

  @NonNull
  public final LinearLayout layoutAreaInterest;

  @NonNull
  public final LinearLayout layoutListOfImagesAvailability;

  @NonNull
  public final LinearLayout layoutOptionsButtons;

  @NonNull
  public final LinearLayout layoutProcessingType;

  @NonNull
  public final Spinner processingType;

  /**
   * Bound from the id progress_bar_order_product. The field name is the camel-case form of that
   * id, so a text search for only one spelling misses the other.
   */
  @NonNull
  public final ProgressBar progressBarOrderProduct;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final TextView textAddress;

  @NonNull
  public final TextView textApply;

  @NonNull
  public final TextView textCenter;

  @NonNull
  public final TextView textClose;

  @NonNull
  public final TextView textDialogTitle;

  @NonNull
  public final TextView textHeightAndWidth;

  /**
   * Bound from the id text_no_product; the id and field names differ in the same way as for the
   * progress bar.
   */
  @NonNull
  public final TextView textNoProduct;

  @NonNull
  public final TextView textProcessType;

  @NonNull
  public final TextView textSubtitleAreaInterest;

  /**
   * Private, so instances come only from bind, which has already checked each of the nineteen
   * views for null.
   */
  private DialogSatImageInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageDivider, @NonNull ImageView imageDivider2,
      @NonNull ImageView imageDivider3, @NonNull LinearLayout layoutAreaInterest,
      @NonNull LinearLayout layoutListOfImagesAvailability,
      @NonNull LinearLayout layoutOptionsButtons, @NonNull LinearLayout layoutProcessingType,
      @NonNull Spinner processingType, @NonNull ProgressBar progressBarOrderProduct,
      @NonNull RadioGroup radioGroup, @NonNull TextView textAddress, @NonNull TextView textApply,
      @NonNull TextView textCenter, @NonNull TextView textClose,
      @NonNull TextView textDialogTitle, @NonNull TextView textHeightAndWidth,
      @NonNull TextView textNoProduct, @NonNull TextView textProcessType,
      @NonNull TextView textSubtitleAreaInterest) {
    this.rootView = rootView;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.imageDivider3 = imageDivider3;
    this.layoutAreaInterest = layoutAreaInterest;
    this.layoutListOfImagesAvailability = layoutListOfImagesAvailability;
    this.layoutOptionsButtons = layoutOptionsButtons;
    this.layoutProcessingType = layoutProcessingType;
    this.processingType = processingType;
    this.progressBarOrderProduct = progressBarOrderProduct;
    this.radioGroup = radioGroup;
    this.textAddress = textAddress;
    this.textApply = textApply;
    this.textCenter = textCenter;
    this.textClose = textClose;
    this.textDialogTitle = textDialogTitle;
    this.textHeightAndWidth = textHeightAndWidth;
    this.textNoProduct = textNoProduct;
    this.textProcessType = textProcessType;
    this.textSubtitleAreaInterest = textSubtitleAreaInterest;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSatImageInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left unattached and its layout params are not derived
    // from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSatImageInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only lets the inflater build the root's layout params; attach is forced
    // to false and done by hand below. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_sat_image_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSatImageInfoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    // Lookups go in field order, not id order: progress_bar_order_product is searched between
    // processingType and radioGroup. If both were missing, processingType would be the one
    // reported.
    missingId: {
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

      id = R.id.layoutAreaInterest;
      LinearLayout layoutAreaInterest = ViewBindings.findChildViewById(rootView, id);
      if (layoutAreaInterest == null) {
        break missingId;
      }

      id = R.id.layoutListOfImagesAvailability;
      LinearLayout layoutListOfImagesAvailability = ViewBindings.findChildViewById(rootView, id);
      if (layoutListOfImagesAvailability == null) {
        break missingId;
      }

      id = R.id.layoutOptionsButtons;
      LinearLayout layoutOptionsButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutOptionsButtons == null) {
        break missingId;
      }

      id = R.id.layoutProcessingType;
      LinearLayout layoutProcessingType = ViewBindings.findChildViewById(rootView, id);
      if (layoutProcessingType == null) {
        break missingId;
      }

      id = R.id.processingType;
      Spinner processingType = ViewBindings.findChildViewById(rootView, id);
      if (processingType == null) {
        break missingId;
      }

      // This id and text_no_product below are the only snake-case ids here. A layout that renames
      // either one to camel case fails here, and that id is reported.
      id = R.id.progress_bar_order_product;
      ProgressBar progressBarOrderProduct = ViewBindings.findChildViewById(rootView, id);
      if (progressBarOrderProduct == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.textAddress;
      TextView textAddress = ViewBindings.findChildViewById(rootView, id);
      if (textAddress == null) {
        break missingId;
      }

      id = R.id.textApply;
      TextView textApply = ViewBindings.findChildViewById(rootView, id);
      if (textApply == null) {
        break missingId;
      }

      id = R.id.textCenter;
      TextView textCenter = ViewBindings.findChildViewById(rootView, id);
      if (textCenter == null) {
        break missingId;
      }

      id = R.id.textClose;
      TextView textClose = ViewBindings.findChildViewById(rootView, id);
      if (textClose == null) {
        break missingId;
      }

      id = R.id.textDialogTitle;
      TextView textDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDialogTitle == null) {
        break missingId;
      }

      id = R.id.textHeightAndWidth;
      TextView textHeightAndWidth = ViewBindings.findChildViewById(rootView, id);
      if (textHeightAndWidth == null) {
        break missingId;
      }

      id = R.id.text_no_product;
      TextView textNoProduct = ViewBindings.findChildViewById(rootView, id);
      if (textNoProduct == null) {
        break missingId;
      }

      id = R.id.textProcessType;
      TextView textProcessType = ViewBindings.findChildViewById(rootView, id);
      if (textProcessType == null) {
        break missingId;
      }

      id = R.id.textSubtitleAreaInterest;
      TextView textSubtitleAreaInterest = ViewBindings.findChildViewById(rootView, id);
      if (textSubtitleAreaInterest == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups return views. The root cast is the final check, so
      // a root of the wrong type fails with a ClassCastException, not the missing-view exception.
      return new DialogSatImageInfoBinding((LinearLayout) rootView, imageDivider, imageDivider2,
          imageDivider3, layoutAreaInterest, layoutListOfImagesAvailability, layoutOptionsButtons,
          layoutProcessingType, processingType, progressBarOrderProduct, radioGroup, textAddress,
          textApply, textCenter, textClose, textDialogTitle, textHeightAndWidth, textNoProduct,
          textProcessType, textSubtitleAreaInterest);
    }
    // Turns the numeric id of the first failed lookup into its package:type/entry name, so a
    // missing spinner gives a message ending in id/processingType.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
