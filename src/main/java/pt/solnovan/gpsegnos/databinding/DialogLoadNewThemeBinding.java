/*
 * Binds the new-theme dialog layout, a RelativeLayout root containing two buttons, three divider
 * images, and a radio group with three radio buttons (import file, local theme, remote theme),
 * plus title and subtitle texts. Both inflate overloads create the tree from the layout and pass
 * its root to bind; bind can also be called on a view inflated elsewhere. It looks up the eleven
 * children in a fixed sequence and builds the holder only if every one is found. Otherwise it
 * throws a NullPointerException with the missing view's resource name.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class DialogLoadNewThemeBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind requires the layout's top element to be a
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonSelectOptTags;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final ImageView imageDivider3;

  /**
   * bind finds the group and its three RadioButtons independently by ID, so it does not check that
   * the buttons sit inside this group.
   */
  @NonNull
  public final RadioGroup radioGroupLoad;

  @NonNull
  public final RadioButton radioImportFile;

  @NonNull
  public final RadioButton radioLocalTheme;

  @NonNull
  public final RadioButton radioRemoteTheme;

  @NonNull
  public final TextView textDialogSubTitle;

  @NonNull
  public final TextView textDialogTitle;

  private DialogLoadNewThemeBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonCancel,
      @NonNull Button buttonSelectOptTags, @NonNull ImageView imageDivider,
      @NonNull ImageView imageDivider2, @NonNull ImageView imageDivider3,
      @NonNull RadioGroup radioGroupLoad, @NonNull RadioButton radioImportFile,
      @NonNull RadioButton radioLocalTheme, @NonNull RadioButton radioRemoteTheme,
      @NonNull TextView textDialogSubTitle, @NonNull TextView textDialogTitle) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonSelectOptTags = buttonSelectOptTags;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.imageDivider3 = imageDivider3;
    this.radioGroupLoad = radioGroupLoad;
    this.radioImportFile = radioImportFile;
    this.radioLocalTheme = radioLocalTheme;
    this.radioRemoteTheme = radioRemoteTheme;
    this.textDialogSubTitle = textDialogSubTitle;
    this.textDialogTitle = textDialogTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadNewThemeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the returned root is unattached and has no parent-derived
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadNewThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters here; attaching is left to the check below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_load_new_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadNewThemeBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break, it names the view that was not found.
    int id;
    missingId: {
      // Each lookup searches below rootView; a null result jumps past the return to the error path
      // at the end of the method.
      id = R.id.buttonCancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonSelectOptTags;
      Button buttonSelectOptTags = ViewBindings.findChildViewById(rootView, id);
      if (buttonSelectOptTags == null) {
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

      id = R.id.radioGroupLoad;
      RadioGroup radioGroupLoad = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupLoad == null) {
        break missingId;
      }

      // Example: with the first six views present and radioImportFile absent, id is
      // R.id.radioImportFile at the break, the last four lookups are skipped, and the exception
      // names radioImportFile.
      id = R.id.radioImportFile;
      RadioButton radioImportFile = ViewBindings.findChildViewById(rootView, id);
      if (radioImportFile == null) {
        break missingId;
      }

      id = R.id.radioLocalTheme;
      RadioButton radioLocalTheme = ViewBindings.findChildViewById(rootView, id);
      if (radioLocalTheme == null) {
        break missingId;
      }

      id = R.id.radioRemoteTheme;
      RadioButton radioRemoteTheme = ViewBindings.findChildViewById(rootView, id);
      if (radioRemoteTheme == null) {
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

      return new DialogLoadNewThemeBinding((RelativeLayout) rootView, buttonCancel,
          buttonSelectOptTags, imageDivider, imageDivider2, imageDivider3, radioGroupLoad,
          radioImportFile, radioLocalTheme, radioRemoteTheme, textDialogSubTitle, textDialogTitle);
    }
    // Reached only through a break; the resource name of the failed ID becomes part of the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
