/*
 * Binds the edit-tag dialog layout, whose root must be a LinearLayout, to typed fields for its
 * title texts, name and shortcut inputs, dividers and action texts. inflate builds the view from
 * R.layout.dialog_edit_tag unattached, optionally adds it to a parent, and calls bind. bind
 * resolves each child id in turn and stops at the first one that is absent, throwing a
 * NullPointerException with that id's resource name. Otherwise it builds the instance through the
 * private constructor, so every field is set once and non-null.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class DialogEditTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field keeps the capitalised spelling of its id, R.id.EditNameTitle. It reads like a type
   * name but is an ordinary instance field.
   */
  @NonNull
  public final TextView EditNameTitle;

  @NonNull
  public final Button buttonChangeShortcut;

  @NonNull
  public final EditText editShortcut;

  @NonNull
  public final EditText editTagName;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final ImageView imageDivider4;

  /**
   * Named from the id keyboard_mobile with the underscore dropped and the next letter upper-cased,
   * so searching the layout for this field name will not find it.
   */
  @NonNull
  public final ImageView keyboardMobile;

  @NonNull
  public final LinearLayout layoutOptions;

  @NonNull
  public final LinearLayout layoutOptionsButtons;

  @NonNull
  public final LinearLayout layoutShortcut;

  @NonNull
  public final TextView textApply;

  @NonNull
  public final TextView textClose;

  @NonNull
  public final TextView textNote;

  @NonNull
  public final TextView textShortcut;

  @NonNull
  public final TextView textShortcutTitle;

  @NonNull
  public final TextView textSubTitle;

  @NonNull
  public final TextView textTitle;

  /**
   * Reached only from bind. The arguments follow the lookup order there, and several share a type
   * (TextView, LinearLayout, ImageView), so a swapped pair would compile and silently bind the
   * wrong views.
   */
  private DialogEditTagBinding(@NonNull LinearLayout rootView, @NonNull TextView EditNameTitle,
      @NonNull Button buttonChangeShortcut, @NonNull EditText editShortcut,
      @NonNull EditText editTagName, @NonNull ImageView imageDivider,
      @NonNull ImageView imageDivider2, @NonNull ImageView imageDivider4,
      @NonNull ImageView keyboardMobile, @NonNull LinearLayout layoutOptions,
      @NonNull LinearLayout layoutOptionsButtons, @NonNull LinearLayout layoutShortcut,
      @NonNull TextView textApply, @NonNull TextView textClose, @NonNull TextView textNote,
      @NonNull TextView textShortcut, @NonNull TextView textShortcutTitle,
      @NonNull TextView textSubTitle, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.EditNameTitle = EditNameTitle;
    this.buttonChangeShortcut = buttonChangeShortcut;
    this.editShortcut = editShortcut;
    this.editTagName = editTagName;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.imageDivider4 = imageDivider4;
    this.keyboardMobile = keyboardMobile;
    this.layoutOptions = layoutOptions;
    this.layoutOptionsButtons = layoutOptionsButtons;
    this.layoutShortcut = layoutShortcut;
    this.textApply = textApply;
    this.textClose = textClose;
    this.textNote = textNote;
    this.textShortcut = textShortcut;
    this.textShortcutTitle = textShortcutTitle;
    this.textSubTitle = textSubTitle;
    this.textTitle = textTitle;
  }

  /**
   * Returns the same object passed to bind, typed as LinearLayout rather than View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, or addView throws. The parent is still
   * given to the inflater so the root's LayoutParams match the container.
   */
  @NonNull
  public static DialogEditTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_edit_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditTagBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then holds its resource id.
    int id;
    missingId: {
      // If this id is absent, the break leaves the block with id already holding
      // R.id.EditNameTitle, which is the value the error message then names.
      id = R.id.EditNameTitle;
      TextView EditNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (EditNameTitle == null) {
        break missingId;
      }

      id = R.id.buttonChangeShortcut;
      Button buttonChangeShortcut = ViewBindings.findChildViewById(rootView, id);
      if (buttonChangeShortcut == null) {
        break missingId;
      }

      id = R.id.editShortcut;
      EditText editShortcut = ViewBindings.findChildViewById(rootView, id);
      if (editShortcut == null) {
        break missingId;
      }

      id = R.id.editTagName;
      EditText editTagName = ViewBindings.findChildViewById(rootView, id);
      if (editTagName == null) {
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

      // The constant uses the layout's snake_case id, while the local and the field use
      // keyboardMobile.
      id = R.id.keyboard_mobile;
      ImageView keyboardMobile = ViewBindings.findChildViewById(rootView, id);
      if (keyboardMobile == null) {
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

      id = R.id.layoutShortcut;
      LinearLayout layoutShortcut = ViewBindings.findChildViewById(rootView, id);
      if (layoutShortcut == null) {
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

      id = R.id.textNote;
      TextView textNote = ViewBindings.findChildViewById(rootView, id);
      if (textNote == null) {
        break missingId;
      }

      id = R.id.textShortcut;
      TextView textShortcut = ViewBindings.findChildViewById(rootView, id);
      if (textShortcut == null) {
        break missingId;
      }

      id = R.id.textShortcutTitle;
      TextView textShortcutTitle = ViewBindings.findChildViewById(rootView, id);
      if (textShortcutTitle == null) {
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

      // Reached only when all eighteen children are found. A root that is not a LinearLayout fails
      // here with ClassCastException.
      return new DialogEditTagBinding((LinearLayout) rootView, EditNameTitle, buttonChangeShortcut,
          editShortcut, editTagName, imageDivider, imageDivider2, imageDivider4, keyboardMobile,
          layoutOptions, layoutOptionsButtons, layoutShortcut, textApply, textClose, textNote,
          textShortcut, textShortcutTitle, textSubTitle, textTitle);
    }
    // For example, if editShortcut is absent, the resource name ends in ":id/editShortcut", and
    // that becomes the tail of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
