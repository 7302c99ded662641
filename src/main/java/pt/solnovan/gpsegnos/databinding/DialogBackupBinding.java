/*
 * Binds the dialog_backup layout: inflate builds it and bind collects its fifteen required child
 * views into final fields. These are the share and cancel buttons, the data and photo check boxes,
 * the photo radio group and its two buttons, the titles, dividers and containers. Callers attach
 * behaviour to these references, since nothing here sets state or listeners. bind checks the views
 * in declaration order and throws on the first absent ID, so a constructed binding never holds a
 * null view.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

/**
 * Unlike the WMS dialog's binding, the root type here is LinearLayout, so bind casts to that and
 * getRoot returns it.
 */
public final class DialogBackupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonShare;

  @NonNull
  public final CheckBox checkboxBackupData;

  @NonNull
  public final CheckBox checkboxBackupPhotos;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final ImageView imageDivider4;

  @NonNull
  public final LinearLayout layoutExportGpx;

  @NonNull
  public final LinearLayout layoutOptions;

  @NonNull
  public final LinearLayout layoutOptionsButtons;

  /**
   * Both radio buttons are looked up independently of radioGroupPhotos, so callers can read either
   * button's checked state directly or the group's checked ID.
   */
  @NonNull
  public final RadioButton radioButtonAllPhotos;

  @NonNull
  public final RadioButton radioButtonCurrentDataPhotos;

  @NonNull
  public final RadioGroup radioGroupPhotos;

  @NonNull
  public final TextView textSubTitle;

  @NonNull
  public final TextView textTitle;

  /**
   * Only bind calls this, passing views in this exact order. The three ImageView and three
   * LinearLayout parameters sit next to each other, so swapping them still compiles but binds the
   * wrong views.
   */
  private DialogBackupBinding(@NonNull LinearLayout rootView, @NonNull Button buttonCancel,
      @NonNull Button buttonShare, @NonNull CheckBox checkboxBackupData,
      @NonNull CheckBox checkboxBackupPhotos, @NonNull ImageView imageDivider,
      @NonNull ImageView imageDivider2, @NonNull ImageView imageDivider4,
      @NonNull LinearLayout layoutExportGpx, @NonNull LinearLayout layoutOptions,
      @NonNull LinearLayout layoutOptionsButtons, @NonNull RadioButton radioButtonAllPhotos,
      @NonNull RadioButton radioButtonCurrentDataPhotos, @NonNull RadioGroup radioGroupPhotos,
      @NonNull TextView textSubTitle, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonShare = buttonShare;
    this.checkboxBackupData = checkboxBackupData;
    this.checkboxBackupPhotos = checkboxBackupPhotos;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.imageDivider4 = imageDivider4;
    this.layoutExportGpx = layoutExportGpx;
    this.layoutOptions = layoutOptions;
    this.layoutOptionsButtons = layoutOptionsButtons;
    this.radioButtonAllPhotos = radioButtonAllPhotos;
    this.radioButtonCurrentDataPhotos = radioButtonCurrentDataPhotos;
    this.radioGroupPhotos = radioGroupPhotos;
    this.textSubTitle = textSubTitle;
    this.textTitle = textTitle;
  }

  /**
   * Returns the LinearLayout given to bind, the view to show as dialog content.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBackupBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment; the caller must add the returned root to a
    // container or set it as dialog content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's root, not parent, which bind requires;
    // attaching happens below by addView instead.
    View root = inflater.inflate(R.layout.dialog_backup, parent, false);
    // A true attachToParent with a null parent fails at addView, so the flag needs a real
    // container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first view not found. For example, a layout with every view except textTitle
   * passes fourteen checks and then throws naming textTitle's resource.
   */
  @NonNull
  public static DialogBackupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so a break leaves the failing ID for the
    // message below.
    missingId: {
      id = R.id.buttonCancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonShare;
      Button buttonShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.checkboxBackupData;
      // The generic lookup casts at this assignment, so a view with the right ID but another class
      // throws ClassCastException rather than returning null.
      CheckBox checkboxBackupData = ViewBindings.findChildViewById(rootView, id);
      if (checkboxBackupData == null) {
        break missingId;
      }

      id = R.id.checkboxBackupPhotos;
      CheckBox checkboxBackupPhotos = ViewBindings.findChildViewById(rootView, id);
      if (checkboxBackupPhotos == null) {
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

      id = R.id.layoutExportGpx;
      LinearLayout layoutExportGpx = ViewBindings.findChildViewById(rootView, id);
      if (layoutExportGpx == null) {
        break missingId;
      }

      id = R.id.layoutOptions;
      LinearLayout layoutOptions = ViewBindings.findChildViewById(rootView, id);
      if (layoutOptions == null) {
        break missingId;
      }

      id = R.id.layoutOptionsButtons;
      LinearLayout layoutOptionsButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutOptionsButtons == null) {
        break missingId;
      }

      id = R.id.radioButtonAllPhotos;
      RadioButton radioButtonAllPhotos = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonAllPhotos == null) {
        break missingId;
      }

      id = R.id.radioButtonCurrentDataPhotos;
      RadioButton radioButtonCurrentDataPhotos = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonCurrentDataPhotos == null) {
        break missingId;
      }

      id = R.id.radioGroupPhotos;
      RadioGroup radioGroupPhotos = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupPhotos == null) {
        break missingId;
      }

      id = R.id.textSubTitle;
      TextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubTitle == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new DialogBackupBinding((LinearLayout) rootView, buttonCancel, buttonShare,
          checkboxBackupData, checkboxBackupPhotos, imageDivider, imageDivider2, imageDivider4,
          layoutExportGpx, layoutOptions, layoutOptionsButtons, radioButtonAllPhotos,
          radioButtonCurrentDataPhotos, radioGroupPhotos, textSubTitle, textTitle);
    }
    // Turns the integer ID into its package:type/entry name so the failure names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown at bind time, before any field is used, so a layout that does not match this binding
    // is caught where the dialog is built.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
