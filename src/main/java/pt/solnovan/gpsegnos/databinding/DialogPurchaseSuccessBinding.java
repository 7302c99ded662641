/*
 * Binds the views of the dialog_purchase_success layout, whose root is a RelativeLayout, to typed
 * fields. inflate builds the tree and passes its root to bind. bind requires nine child views by
 * id and either returns an instance holding them or throws an exception naming the first one it
 * could not find.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class DialogPurchaseSuccessBinding implements ViewBinding {
  /**
   * bind casts its argument to RelativeLayout only after all nine lookups succeed, so a root of
   * another type throws ClassCastException at that step.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final Button buttonProductsStatus;

  /**
   * Must exist in the layout like every other field, and must be a LinearLayout, or its lookup in
   * bind throws.
   */
  @NonNull
  public final LinearLayout contentListOfEoProducts;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider4;

  @NonNull
  public final ImageView imageDivider6;

  @NonNull
  public final TextView textDialogTitle;

  @NonNull
  public final TextView textResponseBody;

  @NonNull
  public final TextView textSubTitle;

  /**
   * Called only from bind with every reference already checked as non-null; the argument order
   * there must match this list.
   */
  private DialogPurchaseSuccessBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonOK,
      @NonNull Button buttonProductsStatus, @NonNull LinearLayout contentListOfEoProducts,
      @NonNull ImageView imageDivider, @NonNull ImageView imageDivider4,
      @NonNull ImageView imageDivider6, @NonNull TextView textDialogTitle,
      @NonNull TextView textResponseBody, @NonNull TextView textSubTitle) {
    this.rootView = rootView;
    this.buttonOK = buttonOK;
    this.buttonProductsStatus = buttonProductsStatus;
    this.contentListOfEoProducts = contentListOfEoProducts;
    this.imageDivider = imageDivider;
    this.imageDivider4 = imageDivider4;
    this.imageDivider6 = imageDivider6;
    this.textDialogTitle = textDialogTitle;
    this.textResponseBody = textResponseBody;
    this.textSubTitle = textSubTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPurchaseSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only when attachToParent is false, because attaching calls
   * parent.addView. parent otherwise only supplies layout params, since the inflater is told not
   * to attach.
   */
  @NonNull
  public static DialogPurchaseSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_purchase_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing id throws from here, possibly after the root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static DialogPurchaseSuccessBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id is reported below.
    int id;
    missingId: {
      // id changes before each lookup so a break leaves the failing id in it. For example, if
      // buttonOK exists and buttonProductsStatus does not, the message names buttonProductsStatus.
      id = R.id.buttonOK;
      Button buttonOK = ViewBindings.findChildViewById(rootView, id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.buttonProductsStatus;
      Button buttonProductsStatus = ViewBindings.findChildViewById(rootView, id);
      if (buttonProductsStatus == null) {
        break missingId;
      }

      id = R.id.contentListOfEoProducts;
      LinearLayout contentListOfEoProducts = ViewBindings.findChildViewById(rootView, id);
      if (contentListOfEoProducts == null) {
        break missingId;
      }

      id = R.id.imageDivider;
      ImageView imageDivider = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider == null) {
        break missingId;
      }

      id = R.id.imageDivider4;
      ImageView imageDivider4 = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider4 == null) {
        break missingId;
      }

      id = R.id.imageDivider6;
      ImageView imageDivider6 = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider6 == null) {
        break missingId;
      }

      id = R.id.textDialogTitle;
      TextView textDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDialogTitle == null) {
        break missingId;
      }

      id = R.id.textResponseBody;
      TextView textResponseBody = ViewBindings.findChildViewById(rootView, id);
      if (textResponseBody == null) {
        break missingId;
      }

      id = R.id.textSubTitle;
      TextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded.
      return new DialogPurchaseSuccessBinding((RelativeLayout) rootView, buttonOK,
          buttonProductsStatus, contentListOfEoProducts, imageDivider, imageDivider4, imageDivider6,
          textDialogTitle, textResponseBody, textSubTitle);
    }
    // Reports only the first missing id in lookup order, as a package:type/entry name, and returns
    // no instance.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
