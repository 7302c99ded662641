/*
 * Binds the views of the dialog_load_remote_themes layout to typed fields: a radio group for the
 * themes, a no-themes text, a progress row, dividers and the load and cancel buttons. Callers
 * either inflate the layout here or pass an inflated root to bind, and both paths finish in bind.
 * bind looks up twelve required views in a fixed order, then builds the object through the private
 * constructor. If any lookup fails, bind throws instead of returning a partial object. Every field
 * is final and set once, so the binding keeps the views it found for its whole life.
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

public final class DialogLoadRemoteThemesBinding implements ViewBinding {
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

  private DialogLoadRemoteThemesBinding(@NonNull RelativeLayout rootView,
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

  /**
   * Returns the exact root handed to bind, typed as RelativeLayout; callers use this as the
   * dialog's content view rather than any child field.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadRemoteThemesBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root's layout_* attributes have no parent to
    // resolve against and are dropped by the inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadRemoteThemesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the returned view as the layout root even when a parent is given;
    // the parent only lends layout params, and the view is added below when attachToParent asks
    // for it.
    View root = inflater.inflate(R.layout.dialog_load_remote_themes, parent, false);
    // Needs a non-null parent: with attachToParent true and parent null, addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadRemoteThemesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step records the id before searching, so a break leaves id naming the missing view. For
    // example, if textDialogSubTitle and textProgress are both absent, the break at
    // textDialogSubTitle leaves id equal to R.id.textDialogSubTitle, and textProgress is never
    // looked up.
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

      // All twelve children were found by this point; the root cast throws ClassCastException if
      // the view given to bind is some other ViewGroup type.
      return new DialogLoadRemoteThemesBinding((RelativeLayout) rootView, buttonCancel, buttonLoad,
          imageDivider, imageDivider2, imageDivider4, layoutProgress, progressNetwork,
          radioGroupEnterpriseThemes, textDialogSubTitle, textDialogTitle, textNoThemes,
          textProgress);
    }
    // Reports a view by resource name rather than raw int, so the message reads like "Missing
    // required view with ID: pt.solnovan.gpsegnos:id/textNoThemes".
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws rather than returning null, which keeps its @NonNull return; callers that catch
    // this failure must catch NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
