/*
 * Binds the views of the dialog_local_themes layout to typed fields: the themes radio group, title
 * and subtitle, a no-themes text, four dividers and three action views. Inflation goes through
 * inflate, which hands the root to bind; callers holding an inflated view can call bind directly.
 * bind finds eleven required views in order, fails on the first one it cannot find, and otherwise
 * builds the object through the private constructor. Unlike the other dialogs' buttons, the three
 * action views are typed as TextView.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class DialogLocalThemesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as TextView, so the view with this id may be a TextView or any subclass of it; if it is
   * not, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonDeleteThemes;

  @NonNull
  public final TextView buttonLoad;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final ImageView imageDivider4;

  @NonNull
  public final ImageView imageDivider5;

  @NonNull
  public final RadioGroup radioGroupThemes;

  @NonNull
  public final TextView textDialogSubTitle;

  @NonNull
  public final TextView textDialogTitle;

  @NonNull
  public final TextView textNoThemes;

  /**
   * Private, so the only instances are those bind builds after every lookup has returned non-null.
   */
  private DialogLocalThemesBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView buttonCancel, @NonNull TextView buttonDeleteThemes,
      @NonNull TextView buttonLoad, @NonNull ImageView imageDivider, @NonNull ImageView imageDivider2,
      @NonNull ImageView imageDivider4, @NonNull ImageView imageDivider5,
      @NonNull RadioGroup radioGroupThemes, @NonNull TextView textDialogSubTitle,
      @NonNull TextView textDialogTitle, @NonNull TextView textNoThemes) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonDeleteThemes = buttonDeleteThemes;
    this.buttonLoad = buttonLoad;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.imageDivider4 = imageDivider4;
    this.imageDivider5 = imageDivider5;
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
  public static DialogLocalThemesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflater cannot build layout params from the root's layout_*
    // attributes, and the view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLocalThemesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflater returns the layout root rather than the parent,
    // which bind needs; attaching is done separately below.
    View root = inflater.inflate(R.layout.dialog_local_themes, parent, false);
    // With attachToParent true, parent must not be null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLocalThemesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each search and left as is on a break, so it names the first view
    // in this order that is missing. For example, a layout missing only imageDivider5 reaches the
    // throw with id equal to R.id.imageDivider5.
    missingId: {
      id = R.id.buttonCancel;
      TextView buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonDeleteThemes;
      TextView buttonDeleteThemes = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeleteThemes == null) {
        break missingId;
      }

      id = R.id.buttonLoad;
      TextView buttonLoad = ViewBindings.findChildViewById(rootView, id);
      if (buttonLoad == null) {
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

      // All eleven lookups succeeded; the cast then requires the root itself to be a
      // RelativeLayout, or it throws ClassCastException.
      return new DialogLocalThemesBinding((RelativeLayout) rootView, buttonCancel,
          buttonDeleteThemes, buttonLoad, imageDivider, imageDivider2, imageDivider4, imageDivider5,
          radioGroupThemes, textDialogSubTitle, textDialogTitle, textNoThemes);
    }
    // getResourceName gives the package:type/name form, so the message reads like "Missing
    // required view with ID: pt.solnovan.gpsegnos:id/radioGroupThemes".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
