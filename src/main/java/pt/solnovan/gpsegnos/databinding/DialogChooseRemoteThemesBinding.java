/*
 * Binds the dialog_choose_remote_themes layout to an object that holds its RelativeLayout root and
 * twelve child views as typed final fields. inflate creates the view tree and hands it to bind.
 * bind checks each expected child by id, one after another, and throws as soon as one is absent,
 * naming it. It builds the binding only when every lookup succeeds. Callers then use the fields
 * directly and never repeat the id lookups.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class DialogChooseRemoteThemesBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonLoad;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final ImageView imageDivider4;

  @NonNull
  public final LinearLayout layoutProgress;

  @NonNull
  public final ProgressBar progressNetwork;

  @NonNull
  public final RadioGroup radioGroupEnterpriseThemes;

  @NonNull
  public final TextView textDialogSubTitle;

  @NonNull
  public final TextView textDialogTitle;

  @NonNull
  public final TextView textNoThemes;

  @NonNull
  public final TextView textProgress;

  /**
   * Reachable only from bind, after all twelve children have been found, so every field is
   * non-null once constructed.
   */
  private DialogChooseRemoteThemesBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonLoad, @NonNull ImageView imageDivider,
      @NonNull ImageView imageDivider2, @NonNull ImageView imageDivider4,
      @NonNull LinearLayout layoutProgress, @NonNull ProgressBar progressNetwork,
      @NonNull RadioGroup radioGroupEnterpriseThemes, @NonNull TextView textDialogSubTitle,
      @NonNull TextView textDialogTitle, @NonNull TextView textNoThemes,
      @NonNull TextView textProgress) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonLoad = buttonLoad;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.imageDivider4 = imageDivider4;
    this.layoutProgress = layoutProgress;
    this.progressNetwork = progressNetwork;
    this.radioGroupEnterpriseThemes = radioGroupEnterpriseThemes;
    this.textDialogSubTitle = textDialogSubTitle;
    this.textDialogTitle = textDialogTitle;
    this.textNoThemes = textNoThemes;
    this.textProgress = textProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root that bind received, the top of the inflated layout itself.
    return rootView;
  }

  @NonNull
  public static DialogChooseRemoteThemesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root gets no parent-derived layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseRemoteThemesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is supplied only so the inflater can create matching layout params. Attaching is
    // done by hand below, because inflating with attachToRoot true would return the parent instead
    // of the layout root that bind expects.
    View root = inflater.inflate(R.layout.dialog_choose_remote_themes, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseRemoteThemesBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The lookups run in field order, and the first miss jumps past the return to the throw,
    // leaving id set to the view that was not found. For example, if textNoThemes is missing,
    // buttonCancel through textDialogTitle are found first, and then the block exits at
    // textNoThemes.
    missingId: {
      id = R.id.buttonCancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonLoad;
      Button buttonLoad = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.layoutProgress;
      LinearLayout layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.progressNetwork;
      ProgressBar progressNetwork = ViewBindings.findChildViewById(rootView, id);
      if (progressNetwork == null) {
        break missingId;
      }

      id = R.id.radioGroupEnterpriseThemes;
      RadioGroup radioGroupEnterpriseThemes = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupEnterpriseThemes == null) {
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

      id = R.id.textProgress;
      TextView textProgress = ViewBindings.findChildViewById(rootView, id);
      if (textProgress == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a RelativeLayout; any other root type fails
      // here with ClassCastException.
      return new DialogChooseRemoteThemesBinding((RelativeLayout) rootView, buttonCancel,
          buttonLoad, imageDivider, imageDivider2, imageDivider4, layoutProgress, progressNetwork,
          radioGroupEnterpriseThemes, textDialogSubTitle, textDialogTitle, textNoThemes,
          textProgress);
    }
    // id still holds the failed lookup's value; getResourceName turns it into a readable
    // package:type/entry string.
    String missingId = rootView.getResources().getResourceName(id);
    // A required view missing from the inflated tree is reported as a NullPointerException whose
    // message ends with that view's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
