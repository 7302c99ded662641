/*
 * Gives typed access to the views of the product purchase details dialog layout, so callers use
 * fields instead of looking up views by id. inflate builds the view tree from
 * R.layout.dialog_product_purchase_details, can attach it to a parent, and then passes the root to
 * bind. bind finds each of the twenty-six child views by id. It either builds an instance that
 * holds all of them or throws an exception that names the first id it could not find. The root and
 * child references sit in final fields, so each one is set once and points into the same tree that
 * getRoot returns.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

/**
 * The constructor is private, so instances come only from bind; a caller that already holds the
 * inflated view can call bind directly and skip inflating again.
 */
public final class DialogProductPurchaseDetailsBinding implements ViewBinding {
  /**
   * bind casts the view it is given to LinearLayout, so a root of any other type fails with
   * ClassCastException, and that happens only after every child lookup has succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each button reference points into the inflated tree, so a listener set through this field acts
   * on the same view that getRoot shows.
   */
  @NonNull
  public final Button buttonBack;

  @NonNull
  public final Button buttonOpenImage;

  @NonNull
  public final Button buttonOpenMapLayer;

  @NonNull
  public final Button buttonReload;

  /**
   * The divider images are required like every other field, so removing one from the layout makes
   * bind throw even if no caller reads the field.
   */
  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final ImageView imageDivider4;

  @NonNull
  public final ImageView imageDivider6;

  /**
   * The three containers are looked up with the type LinearLayout, so a layout that declares one
   * of them as another type fails with ClassCastException at that lookup.
   */
  @NonNull
  public final LinearLayout layoutOptionButtonDialog;

  @NonNull
  public final LinearLayout layoutOptionsButtons;

  @NonNull
  public final LinearLayout layoutProductDetails;

  /**
   * Each label field here is followed by a matching ...Value field, and both must be present in
   * the layout for bind to return.
   */
  @NonNull
  public final TextView textProductItemCloudCoverage;

  @NonNull
  public final TextView textProductItemCloudCoverageValue;

  @NonNull
  public final TextView textProductItemLocation;

  @NonNull
  public final TextView textProductItemLocationValue;

  @NonNull
  public final TextView textProductItemOrderID;

  @NonNull
  public final TextView textProductItemOrderIDValue;

  @NonNull
  public final TextView textProductItemSensingDate;

  @NonNull
  public final TextView textProductItemSensingDateValue;

  @NonNull
  public final TextView textProductItemType;

  @NonNull
  public final TextView textProductItemTypeValue;

  @NonNull
  public final TextView textProductStatusTitle;

  @NonNull
  public final TextView textPurchaseDate;

  @NonNull
  public final TextView textPurchaseDateValue;

  @NonNull
  public final TextView textStatus;

  @NonNull
  public final TextView textStatusValue;

  /**
   * Only bind calls this, after every lookup has returned non-null, so no stored reference is
   * null. Many parameters share a type, so a swap between the argument order in bind and this
   * parameter list would still compile and bind the wrong views.
   */
  private DialogProductPurchaseDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonBack, @NonNull Button buttonOpenImage,
      @NonNull Button buttonOpenMapLayer, @NonNull Button buttonReload,
      @NonNull ImageView imageDivider, @NonNull ImageView imageDivider2,
      @NonNull ImageView imageDivider4, @NonNull ImageView imageDivider6,
      @NonNull LinearLayout layoutOptionButtonDialog, @NonNull LinearLayout layoutOptionsButtons,
      @NonNull LinearLayout layoutProductDetails, @NonNull TextView textProductItemCloudCoverage,
      @NonNull TextView textProductItemCloudCoverageValue,
      @NonNull TextView textProductItemLocation, @NonNull TextView textProductItemLocationValue,
      @NonNull TextView textProductItemOrderID, @NonNull TextView textProductItemOrderIDValue,
      @NonNull TextView textProductItemSensingDate,
      @NonNull TextView textProductItemSensingDateValue, @NonNull TextView textProductItemType,
      @NonNull TextView textProductItemTypeValue, @NonNull TextView textProductStatusTitle,
      @NonNull TextView textPurchaseDate, @NonNull TextView textPurchaseDateValue,
      @NonNull TextView textStatus, @NonNull TextView textStatusValue) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonOpenImage = buttonOpenImage;
    this.buttonOpenMapLayer = buttonOpenMapLayer;
    this.buttonReload = buttonReload;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.imageDivider4 = imageDivider4;
    this.imageDivider6 = imageDivider6;
    this.layoutOptionButtonDialog = layoutOptionButtonDialog;
    this.layoutOptionsButtons = layoutOptionsButtons;
    this.layoutProductDetails = layoutProductDetails;
    this.textProductItemCloudCoverage = textProductItemCloudCoverage;
    this.textProductItemCloudCoverageValue = textProductItemCloudCoverageValue;
    this.textProductItemLocation = textProductItemLocation;
    this.textProductItemLocationValue = textProductItemLocationValue;
    this.textProductItemOrderID = textProductItemOrderID;
    this.textProductItemOrderIDValue = textProductItemOrderIDValue;
    this.textProductItemSensingDate = textProductItemSensingDate;
    this.textProductItemSensingDateValue = textProductItemSensingDateValue;
    this.textProductItemType = textProductItemType;
    this.textProductItemTypeValue = textProductItemTypeValue;
    this.textProductStatusTitle = textProductStatusTitle;
    this.textPurchaseDate = textPurchaseDate;
    this.textPurchaseDateValue = textPurchaseDateValue;
    this.textStatus = textStatus;
    this.textStatusValue = textStatusValue;
  }

  /**
   * The return type is narrowed from View to LinearLayout, so callers can use the root as a
   * LinearLayout without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no container is used to build layout params for the root and
   * nothing is attached.
   */
  @NonNull
  public static DialogProductPurchaseDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because attaching calls parent.addView.
   */
  @NonNull
  public static DialogProductPurchaseDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. parent is still passed so that the root's layout
    // params are built for that container, and the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.dialog_product_purchase_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If the layout lacks a required id, the exception is thrown here, and by then the root may
    // already have been added to parent.
    return bind(root);
  }

  /**
   * Accepts any view that is already inflated, not only one made by inflate; every required child
   * must be found beneath it.
   */
  @NonNull
  public static DialogProductPurchaseDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id is reported below.
    int id;
    missingId: {
      // id is assigned before each lookup so that it still holds the failing id after a break. For
      // example, if buttonBack and buttonOpenImage exist but buttonOpenMapLayer does not, the
      // third check breaks with id equal to R.id.buttonOpenMapLayer.
      id = R.id.buttonBack;
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonOpenImage;
      Button buttonOpenImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonOpenImage == null) {
        break missingId;
      }

      id = R.id.buttonOpenMapLayer;
      Button buttonOpenMapLayer = ViewBindings.findChildViewById(rootView, id);
      if (buttonOpenMapLayer == null) {
        break missingId;
      }

      id = R.id.buttonReload;
      Button buttonReload = ViewBindings.findChildViewById(rootView, id);
      if (buttonReload == null) {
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

      id = R.id.imageDivider6;
      ImageView imageDivider6 = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider6 == null) {
        break missingId;
      }

      id = R.id.layoutOptionButtonDialog;
      LinearLayout layoutOptionButtonDialog = ViewBindings.findChildViewById(rootView, id);
      if (layoutOptionButtonDialog == null) {
        break missingId;
      }

      id = R.id.layoutOptionsButtons;
      LinearLayout layoutOptionsButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutOptionsButtons == null) {
        break missingId;
      }

      id = R.id.layoutProductDetails;
      LinearLayout layoutProductDetails = ViewBindings.findChildViewById(rootView, id);
      if (layoutProductDetails == null) {
        break missingId;
      }

      // Lookups run in declaration order, so when several views are missing only the earliest in
      // this sequence is named. For example, with both textProductItemType and textStatus absent,
      // the message names textProductItemType.
      id = R.id.textProductItemCloudCoverage;
      TextView textProductItemCloudCoverage = ViewBindings.findChildViewById(rootView, id);
      if (textProductItemCloudCoverage == null) {
        break missingId;
      }

      id = R.id.textProductItemCloudCoverageValue;
      TextView textProductItemCloudCoverageValue = ViewBindings.findChildViewById(rootView, id);
      if (textProductItemCloudCoverageValue == null) {
        break missingId;
      }

      id = R.id.textProductItemLocation;
      TextView textProductItemLocation = ViewBindings.findChildViewById(rootView, id);
      if (textProductItemLocation == null) {
        break missingId;
      }

      id = R.id.textProductItemLocationValue;
      TextView textProductItemLocationValue = ViewBindings.findChildViewById(rootView, id);
      if (textProductItemLocationValue == null) {
        break missingId;
      }

      id = R.id.textProductItemOrderID;
      TextView textProductItemOrderID = ViewBindings.findChildViewById(rootView, id);
      if (textProductItemOrderID == null) {
        break missingId;
      }

      id = R.id.textProductItemOrderIDValue;
      TextView textProductItemOrderIDValue = ViewBindings.findChildViewById(rootView, id);
      if (textProductItemOrderIDValue == null) {
        break missingId;
      }

      id = R.id.textProductItemSensingDate;
      TextView textProductItemSensingDate = ViewBindings.findChildViewById(rootView, id);
      if (textProductItemSensingDate == null) {
        break missingId;
      }

      id = R.id.textProductItemSensingDateValue;
      TextView textProductItemSensingDateValue = ViewBindings.findChildViewById(rootView, id);
      if (textProductItemSensingDateValue == null) {
        break missingId;
      }

      id = R.id.textProductItemType;
      TextView textProductItemType = ViewBindings.findChildViewById(rootView, id);
      if (textProductItemType == null) {
        break missingId;
      }

      id = R.id.textProductItemTypeValue;
      TextView textProductItemTypeValue = ViewBindings.findChildViewById(rootView, id);
      if (textProductItemTypeValue == null) {
        break missingId;
      }

      id = R.id.textProductStatusTitle;
      TextView textProductStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (textProductStatusTitle == null) {
        break missingId;
      }

      id = R.id.textPurchaseDate;
      TextView textPurchaseDate = ViewBindings.findChildViewById(rootView, id);
      if (textPurchaseDate == null) {
        break missingId;
      }

      id = R.id.textPurchaseDateValue;
      TextView textPurchaseDateValue = ViewBindings.findChildViewById(rootView, id);
      if (textPurchaseDateValue == null) {
        break missingId;
      }

      id = R.id.textStatus;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      id = R.id.textStatusValue;
      TextView textStatusValue = ViewBindings.findChildViewById(rootView, id);
      if (textStatusValue == null) {
        break missingId;
      }

      // Reached only when all twenty-six lookups succeeded; the arguments must follow the
      // constructor's parameter order exactly.
      return new DialogProductPurchaseDetailsBinding((LinearLayout) rootView, buttonBack,
          buttonOpenImage, buttonOpenMapLayer, buttonReload, imageDivider, imageDivider2,
          imageDivider4, imageDivider6, layoutOptionButtonDialog, layoutOptionsButtons,
          layoutProductDetails, textProductItemCloudCoverage, textProductItemCloudCoverageValue,
          textProductItemLocation, textProductItemLocationValue, textProductItemOrderID,
          textProductItemOrderIDValue, textProductItemSensingDate, textProductItemSensingDateValue,
          textProductItemType, textProductItemTypeValue, textProductStatusTitle,
          textPurchaseDate, textPurchaseDateValue, textStatus, textStatusValue);
    }
    // Turns the numeric id into its resource name in Android's package:type/entry form, so the
    // message ends in something like id/buttonReload instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is returned on this path, so a caller never receives a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
