/*
 * Gives typed access to the fifteen child views of the dialog_product_image layout, whose root is
 * a LinearLayout. Callers use inflate, which builds the tree with attachToRoot false, optionally
 * adds it to the parent itself and then calls bind, or call bind on a tree they already have. bind
 * looks up each child by id in a fixed order and breaks to a single throw on the first one
 * missing. Only a complete set of views reaches the private constructor. The resulting fields are
 * final and non-null, and all refer into the tree returned by getRoot.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class DialogProductImageBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot. It holds the view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView, so the layout's buttonInfo element must be a TextView or subclass; Button
   * extends TextView and qualifies. Any other class fails the assignment in bind with
   * ClassCastException.
   */
  @NonNull
  public final TextView buttonInfo;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final ImageView imageDivider3;

  @NonNull
  public final LinearLayout layoutInfo;

  /**
   * A RelativeLayout, while layoutInfo and layoutOptionsButtons are LinearLayouts. Each declared
   * type must match the layout element, or bind fails at that assignment.
   */
  @NonNull
  public final RelativeLayout layoutOptions;

  @NonNull
  public final LinearLayout layoutOptionsButtons;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextView textAreaOfInterest;

  @NonNull
  public final TextView textAreaOfInterestValue;

  @NonNull
  public final TextView textClose;

  @NonNull
  public final TextView textProcessingType;

  @NonNull
  public final TextView textProcessingTypeValue;

  @NonNull
  public final TextView textSensingDate;

  @NonNull
  public final TextView textSensingDateValue;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The constructor stores the references without checks.
   */
  private DialogProductImageBinding(@NonNull LinearLayout rootView, @NonNull TextView buttonInfo,
      @NonNull ImageView imageDivider2, @NonNull ImageView imageDivider3,
      @NonNull LinearLayout layoutInfo, @NonNull RelativeLayout layoutOptions,
      @NonNull LinearLayout layoutOptionsButtons, @NonNull ImageView productImage,
      @NonNull TextView textAreaOfInterest, @NonNull TextView textAreaOfInterestValue,
      @NonNull TextView textClose, @NonNull TextView textProcessingType,
      @NonNull TextView textProcessingTypeValue, @NonNull TextView textSensingDate,
      @NonNull TextView textSensingDateValue, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonInfo = buttonInfo;
    this.imageDivider2 = imageDivider2;
    this.imageDivider3 = imageDivider3;
    this.layoutInfo = layoutInfo;
    this.layoutOptions = layoutOptions;
    this.layoutOptionsButtons = layoutOptionsButtons;
    this.productImage = productImage;
    this.textAreaOfInterest = textAreaOfInterest;
    this.textAreaOfInterestValue = textAreaOfInterestValue;
    this.textClose = textClose;
    this.textProcessingType = textProcessingType;
    this.textProcessingTypeValue = textProcessingTypeValue;
    this.textSensingDate = textSensingDate;
    this.textSensingDateValue = textSensingDateValue;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProductImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProductImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses attachToRoot false so LayoutInflater returns the layout root rather than the parent.
    // bind needs that root, because it casts it to LinearLayout.
    View root = inflater.inflate(R.layout.dialog_product_image, parent, false);
    // Requires a non-null parent when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so a missing view throws while root is already inside
    // parent.
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds these fifteen ids. Lookups search the views below rootView,
   * so an id on rootView itself is not matched.
   */
  @NonNull
  public static DialogProductImageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // All failures leave this labeled block through a break and reach the throw after it. Since id
    // is assigned before each lookup, it then holds the id that was not found.
    missingId: {
      id = R.id.buttonInfo;
      TextView buttonInfo = ViewBindings.findChildViewById(rootView, id);
      if (buttonInfo == null) {
        break missingId;
      }

      // Lookups follow this fixed order, so with several views missing only the first is reported.
      // For example, if imageDivider2 and title are both absent, the message names imageDivider2.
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

      id = R.id.layoutInfo;
      LinearLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      id = R.id.layoutOptions;
      RelativeLayout layoutOptions = ViewBindings.findChildViewById(rootView, id);
      if (layoutOptions == null) {
        break missingId;
      }

      id = R.id.layoutOptionsButtons;
      LinearLayout layoutOptionsButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutOptionsButtons == null) {
        break missingId;
      }

      id = R.id.productImage;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.textAreaOfInterest;
      TextView textAreaOfInterest = ViewBindings.findChildViewById(rootView, id);
      if (textAreaOfInterest == null) {
        break missingId;
      }

      id = R.id.textAreaOfInterestValue;
      TextView textAreaOfInterestValue = ViewBindings.findChildViewById(rootView, id);
      if (textAreaOfInterestValue == null) {
        break missingId;
      }

      id = R.id.textClose;
      TextView textClose = ViewBindings.findChildViewById(rootView, id);
      if (textClose == null) {
        break missingId;
      }

      id = R.id.textProcessingType;
      TextView textProcessingType = ViewBindings.findChildViewById(rootView, id);
      if (textProcessingType == null) {
        break missingId;
      }

      id = R.id.textProcessingTypeValue;
      TextView textProcessingTypeValue = ViewBindings.findChildViewById(rootView, id);
      if (textProcessingTypeValue == null) {
        break missingId;
      }

      id = R.id.textSensingDate;
      TextView textSensingDate = ViewBindings.findChildViewById(rootView, id);
      if (textSensingDate == null) {
        break missingId;
      }

      id = R.id.textSensingDateValue;
      TextView textSensingDateValue = ViewBindings.findChildViewById(rootView, id);
      if (textSensingDateValue == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Runs only when all fifteen lookups returned views. A root that is not a LinearLayout
      // throws ClassCastException at this cast.
      return new DialogProductImageBinding((LinearLayout) rootView, buttonInfo, imageDivider2,
          imageDivider3, layoutInfo, layoutOptions, layoutOptionsButtons, productImage,
          textAreaOfInterest, textAreaOfInterestValue, textClose, textProcessingType,
          textProcessingTypeValue, textSensingDate, textSensingDateValue, title);
    }
    // Converts the failing id into its package:id/entry name, so the message reads "Missing
    // required view with ID: <package>:id/title" rather than showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
