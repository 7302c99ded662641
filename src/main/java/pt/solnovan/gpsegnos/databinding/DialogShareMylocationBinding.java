/*
 * Binds the share-my-location dialog layout to typed fields: address text with a progress bar,
 * three check boxes, a radio group with two radio buttons, a button, titles, apply and close
 * labels, and the layouts that contain them. inflate builds R.layout.dialog_share_mylocation and
 * hands the root to bind. bind resolves all twenty children by id in a fixed order and either
 * calls the private constructor with the complete set or throws with the resource name of the
 * first id it could not find. No view state is read or changed here; callers use the public final
 * fields for that.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class DialogShareMylocationBinding implements ViewBinding {
  /**
   * The root given to bind, cast to RelativeLayout and returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every child field is public, final and non-null once bind returns; callers may change the
   * views' state through them but cannot swap in other views.
   */
  @NonNull
  public final ProgressBar addressProgress;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final CheckBox addressUse;

  @NonNull
  public final Button buttonGeo;

  @NonNull
  public final CheckBox coordinatesUse;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final ImageView imageDivider3;

  @NonNull
  public final LinearLayout layoutChooseDataFormat;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final RelativeLayout layoutOptions;

  @NonNull
  public final LinearLayout layoutOptionsButtons;

  @NonNull
  public final RadioGroup optionRadioGroup;

  @NonNull
  public final RadioButton radioGeoDataViewer;

  @NonNull
  public final RadioButton radioGoogleMaps;

  @NonNull
  public final TextView textApply;

  @NonNull
  public final TextView textClose;

  @NonNull
  public final TextView textDialogTitle;

  @NonNull
  public final TextView textSubTitle;

  @NonNull
  public final CheckBox timeUse;

  /**
   * Private, so the only path to an instance runs through bind, which guarantees all twenty
   * arguments were found.
   */
  private DialogShareMylocationBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar addressProgress, @NonNull TextView addressText,
      @NonNull CheckBox addressUse, @NonNull Button buttonGeo, @NonNull CheckBox coordinatesUse,
      @NonNull ImageView imageDivider, @NonNull ImageView imageDivider2,
      @NonNull ImageView imageDivider3, @NonNull LinearLayout layoutChooseDataFormat,
      @NonNull LinearLayout layoutContent, @NonNull RelativeLayout layoutOptions,
      @NonNull LinearLayout layoutOptionsButtons, @NonNull RadioGroup optionRadioGroup,
      @NonNull RadioButton radioGeoDataViewer, @NonNull RadioButton radioGoogleMaps,
      @NonNull TextView textApply, @NonNull TextView textClose, @NonNull TextView textDialogTitle,
      @NonNull TextView textSubTitle, @NonNull CheckBox timeUse) {
    this.rootView = rootView;
    this.addressProgress = addressProgress;
    this.addressText = addressText;
    this.addressUse = addressUse;
    this.buttonGeo = buttonGeo;
    this.coordinatesUse = coordinatesUse;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.imageDivider3 = imageDivider3;
    this.layoutChooseDataFormat = layoutChooseDataFormat;
    this.layoutContent = layoutContent;
    this.layoutOptions = layoutOptions;
    this.layoutOptionsButtons = layoutOptionsButtons;
    this.optionRadioGroup = optionRadioGroup;
    this.radioGeoDataViewer = radioGeoDataViewer;
    this.radioGoogleMaps = radioGoogleMaps;
    this.textApply = textApply;
    this.textClose = textClose;
    this.textDialogTitle = textDialogTitle;
    this.textSubTitle = textSubTitle;
    this.timeUse = timeUse;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareMylocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout params and is left for the
    // caller to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareMylocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the dialog's own root and not parent,
    // which is what bind and getRoot need; a non-null parent still shapes the root's layout
    // params.
    View root = inflater.inflate(R.layout.dialog_share_mylocation, parent, false);
    // Attaching requires parent to be non-null, and happens only after the layout is fully
    // inflated.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareMylocationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The id is assigned before each search so a failed check leaves it naming the missing view;
      // if addressText is absent, the block exits at the second step with id equal to
      // R.id.addressText and no later lookup runs.
      id = R.id.addressProgress;
      // findChildViewById is generic, so a view that has this id but a different class makes the
      // assignment throw ClassCastException instead of taking the missing-id path.
      ProgressBar addressProgress = ViewBindings.findChildViewById(rootView, id);
      if (addressProgress == null) {
        break missingId;
      }

      id = R.id.addressText;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.addressUse;
      CheckBox addressUse = ViewBindings.findChildViewById(rootView, id);
      if (addressUse == null) {
        break missingId;
      }

      id = R.id.buttonGeo;
      Button buttonGeo = ViewBindings.findChildViewById(rootView, id);
      if (buttonGeo == null) {
        break missingId;
      }

      id = R.id.coordinatesUse;
      CheckBox coordinatesUse = ViewBindings.findChildViewById(rootView, id);
      if (coordinatesUse == null) {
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

      id = R.id.layoutChooseDataFormat;
      LinearLayout layoutChooseDataFormat = ViewBindings.findChildViewById(rootView, id);
      if (layoutChooseDataFormat == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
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

      id = R.id.optionRadioGroup;
      // The group and its two radio buttons are looked up separately by id, so each must carry its
      // own id in the layout even if the buttons sit inside the group.
      RadioGroup optionRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (optionRadioGroup == null) {
        break missingId;
      }

      id = R.id.radioGeoDataViewer;
      RadioButton radioGeoDataViewer = ViewBindings.findChildViewById(rootView, id);
      if (radioGeoDataViewer == null) {
        break missingId;
      }

      id = R.id.radioGoogleMaps;
      RadioButton radioGoogleMaps = ViewBindings.findChildViewById(rootView, id);
      if (radioGoogleMaps == null) {
        break missingId;
      }

      id = R.id.textApply;
      TextView textApply = ViewBindings.findChildViewById(rootView, id);
      if (textApply == null) {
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

      id = R.id.textSubTitle;
      TextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubTitle == null) {
        break missingId;
      }

      id = R.id.timeUse;
      CheckBox timeUse = ViewBindings.findChildViewById(rootView, id);
      if (timeUse == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed; the cast requires the layout root to be a
      // RelativeLayout and throws ClassCastException otherwise.
      return new DialogShareMylocationBinding((RelativeLayout) rootView, addressProgress,
          addressText, addressUse, buttonGeo, coordinatesUse, imageDivider, imageDivider2,
          imageDivider3, layoutChooseDataFormat, layoutContent, layoutOptions, layoutOptionsButtons,
          optionRadioGroup, radioGeoDataViewer, radioGoogleMaps, textApply, textClose,
          textDialogTitle, textSubTitle, timeUse);
    }
    // getResourceName gives the package:type/entry form of the id, so the message names the view;
    // only the first missing id is reported, even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
