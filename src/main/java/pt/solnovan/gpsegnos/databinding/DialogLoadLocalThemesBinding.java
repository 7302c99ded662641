/*
 * Binds the local-themes dialog layout, whose RelativeLayout root holds three button TextViews
 * (cancel, load, load remote), a save-current-tags checkbox, four divider images, a container for
 * saving the current theme, a themes radio group, and title, subtitle and no-themes texts. Callers
 * get the holder from either inflate overload or from bind on an existing view; every route ends
 * in bind. bind checks thirteen child IDs one at a time and stops at the first absent one,
 * throwing a NullPointerException that names it, so a holder exists only when every view is
 * present.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class DialogLoadLocalThemesBinding implements ViewBinding {
  /**
   * Top-level view returned by getRoot; its type must be RelativeLayout or the cast at the end of
   * bind fails.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonLoad;

  @NonNull
  public final TextView buttonLoadRemote;

  @NonNull
  public final CheckBox checkboxSaveCurrentTags;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider2;

  /**
   * The dividers here are imageDivider, 2, 4 and 5; bind requires all four, and it does no lookup
   * for an imageDivider3.
   */
  @NonNull
  public final ImageView imageDivider4;

  @NonNull
  public final ImageView imageDivider5;

  @NonNull
  public final LinearLayout layoutToSaveCurrentTheme;

  @NonNull
  public final RadioGroup radioGroupThemes;

  @NonNull
  public final TextView textDialogSubTitle;

  @NonNull
  public final TextView textDialogTitle;

  @NonNull
  public final TextView textNoThemes;

  private DialogLoadLocalThemesBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView buttonCancel, @NonNull TextView buttonLoad,
      @NonNull TextView buttonLoadRemote, @NonNull CheckBox checkboxSaveCurrentTags,
      @NonNull ImageView imageDivider, @NonNull ImageView imageDivider2,
      @NonNull ImageView imageDivider4, @NonNull ImageView imageDivider5,
      @NonNull LinearLayout layoutToSaveCurrentTheme, @NonNull RadioGroup radioGroupThemes,
      @NonNull TextView textDialogSubTitle, @NonNull TextView textDialogTitle,
      @NonNull TextView textNoThemes) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonLoad = buttonLoad;
    this.buttonLoadRemote = buttonLoadRemote;
    this.checkboxSaveCurrentTags = checkboxSaveCurrentTags;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.imageDivider4 = imageDivider4;
    this.imageDivider5 = imageDivider5;
    this.layoutToSaveCurrentTheme = layoutToSaveCurrentTheme;
    this.radioGroupThemes = radioGroupThemes;
    this.textDialogSubTitle = textDialogSubTitle;
    this.textDialogTitle = textDialogTitle;
    this.textNoThemes = textNoThemes;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadLocalThemesBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached view tree; the caller must add getRoot() somewhere to display it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadLocalThemesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when a parent is given, so the parent only supplies
    // layout parameters and attaching happens in the branch below.
    View root = inflater.inflate(R.layout.dialog_load_local_themes, parent, false);
    if (attachToParent) {
      // Requires a non-null parent; the root is appended as the parent's last child.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadLocalThemesBinding bind(@NonNull View rootView) {
    // Kept outside the block so the failing ID survives the break and can be reported.
    int id;
    missingId: {
      // Lookups run in the order the fields are declared; if, for example, buttonLoad is missing,
      // id stays at R.id.buttonLoad, none of the eleven later lookups run, and the message names
      // buttonLoad.
      id = R.id.buttonCancel;
      TextView buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonLoad;
      TextView buttonLoad = ViewBindings.findChildViewById(rootView, id);
      if (buttonLoad == null) {
        break missingId;
      }

      id = R.id.buttonLoadRemote;
      TextView buttonLoadRemote = ViewBindings.findChildViewById(rootView, id);
      if (buttonLoadRemote == null) {
        break missingId;
      }

      id = R.id.checkboxSaveCurrentTags;
      CheckBox checkboxSaveCurrentTags = ViewBindings.findChildViewById(rootView, id);
      if (checkboxSaveCurrentTags == null) {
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

      id = R.id.imageDivider5;
      ImageView imageDivider5 = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider5 == null) {
        break missingId;
      }

      id = R.id.layoutToSaveCurrentTheme;
      LinearLayout layoutToSaveCurrentTheme = ViewBindings.findChildViewById(rootView, id);
      if (layoutToSaveCurrentTheme == null) {
        break missingId;
      }

      id = R.id.radioGroupThemes;
      RadioGroup radioGroupThemes = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupThemes == null) {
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

      // Reached only when all thirteen lookups returned non-null.
      return new DialogLoadLocalThemesBinding((RelativeLayout) rootView, buttonCancel, buttonLoad,
          buttonLoadRemote, checkboxSaveCurrentTags, imageDivider, imageDivider2, imageDivider4,
          imageDivider5, layoutToSaveCurrentTheme, radioGroupThemes, textDialogSubTitle,
          textDialogTitle, textNoThemes);
    }
    // getResourceName gives the full package:type/entry name of the failing ID, which is appended
    // to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
