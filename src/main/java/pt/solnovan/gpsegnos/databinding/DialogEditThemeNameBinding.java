/*
 * Binds the theme-name dialog layout, whose RelativeLayout root holds cancel and save buttons, a
 * name input, dividers and two title texts. inflate creates the view from
 * R.layout.dialog_edit_theme_name and hands it to bind. bind looks up each of the eight child ids
 * and throws a NullPointerException naming the first missing one. If all are present, it builds
 * the instance with every field set.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class DialogEditThemeNameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonSaveThemeName;

  @NonNull
  public final EditText editThemeName;

  @NonNull
  public final ImageView imageDivider;

  /**
   * Field names copy the layout ids, so this binding has imageDivider3 and imageDivider4 but no
   * imageDivider2.
   */
  @NonNull
  public final ImageView imageDivider3;

  @NonNull
  public final ImageView imageDivider4;

  @NonNull
  public final TextView textDialogSubTitle;

  @NonNull
  public final TextView textDialogTitle;

  /**
   * Private, so bind is the only path to it, and every argument is checked for null there first.
   */
  private DialogEditThemeNameBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonSaveThemeName,
      @NonNull EditText editThemeName, @NonNull ImageView imageDivider,
      @NonNull ImageView imageDivider3, @NonNull ImageView imageDivider4,
      @NonNull TextView textDialogSubTitle, @NonNull TextView textDialogTitle) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonSaveThemeName = buttonSaveThemeName;
    this.editThemeName = editThemeName;
    this.imageDivider = imageDivider;
    this.imageDivider3 = imageDivider3;
    this.imageDivider4 = imageDivider4;
    this.textDialogSubTitle = textDialogSubTitle;
    this.textDialogTitle = textDialogTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditThemeNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent makes addView throw. With false, the root is returned
   * unattached, for the caller to place.
   */
  @NonNull
  public static DialogEditThemeNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_edit_theme_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches only the children of rootView and their descendants. The lookup order decides which
   * id is reported when several are absent.
   */
  @NonNull
  public static DialogEditThemeNameBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.buttonCancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonSaveThemeName;
      Button buttonSaveThemeName = ViewBindings.findChildViewById(rootView, id);
      if (buttonSaveThemeName == null) {
        break missingId;
      }

      id = R.id.editThemeName;
      EditText editThemeName = ViewBindings.findChildViewById(rootView, id);
      if (editThemeName == null) {
        break missingId;
      }

      id = R.id.imageDivider;
      ImageView imageDivider = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider == null) {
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

      // The RelativeLayout cast runs after all child lookups, so a missing child is reported
      // before a wrong root type.
      return new DialogEditThemeNameBinding((RelativeLayout) rootView, buttonCancel,
          buttonSaveThemeName, editThemeName, imageDivider, imageDivider3, imageDivider4,
          textDialogSubTitle, textDialogTitle);
    }
    // A missing editThemeName, for instance, produces a message ending in ":id/editThemeName".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
