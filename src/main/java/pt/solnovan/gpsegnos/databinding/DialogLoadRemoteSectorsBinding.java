/*
 * Binds the remote-sectors dialog layout: a RelativeLayout root with cancel and load buttons,
 * three divider images, a progress container with its progress bar and text, a sectors radio
 * group, and title, subtitle and no-themes texts. Holders come from the two inflate overloads,
 * which both lead into bind, or from bind on an existing tree. bind resolves all twelve child
 * views in declaration order. The first missing one ends the search and is reported by resource
 * name in a NullPointerException, so a returned holder has every field set.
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

public final class DialogLoadRemoteSectorsBinding implements ViewBinding {
  /**
   * Root handed back by getRoot, typed as RelativeLayout because bind casts the incoming view to
   * that type.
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

  /**
   * The dividers bound here are imageDivider, imageDivider2 and imageDivider4; each is required.
   */
  @NonNull
  public final ImageView imageDivider4;

  /**
   * layoutProgress, progressNetwork and textProgress are separate lookups; bind does not verify
   * that the bar and text are nested in this layout.
   */
  @NonNull
  public final LinearLayout layoutProgress;

  @NonNull
  public final ProgressBar progressNetwork;

  @NonNull
  public final RadioGroup radioGroupEnterpriseSectors;

  @NonNull
  public final TextView textDialogSubTitle;

  @NonNull
  public final TextView textDialogTitle;

  @NonNull
  public final TextView textNoThemes;

  @NonNull
  public final TextView textProgress;

  private DialogLoadRemoteSectorsBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonLoad, @NonNull ImageView imageDivider,
      @NonNull ImageView imageDivider2, @NonNull ImageView imageDivider4,
      @NonNull LinearLayout layoutProgress, @NonNull ProgressBar progressNetwork,
      @NonNull RadioGroup radioGroupEnterpriseSectors, @NonNull TextView textDialogSubTitle,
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
    this.radioGroupEnterpriseSectors = radioGroupEnterpriseSectors;
    this.textDialogSubTitle = textDialogSubTitle;
    this.textDialogTitle = textDialogTitle;
    this.textNoThemes = textNoThemes;
    this.textProgress = textProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadRemoteSectorsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, which leaves the caller to attach getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadRemoteSectorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false; if a parent is given it supplies the root's layout
    // parameters, and attaching happens in the branch below instead.
    View root = inflater.inflate(R.layout.dialog_load_remote_sectors, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, in which case parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadRemoteSectorsBinding bind(@NonNull View rootView) {
    // Declared before the labelled block so its last value, the ID being searched when a lookup
    // failed, is still in scope for the error path.
    int id;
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

      // Example: if the first six lookups succeed and progressNetwork is missing, the break leaves
      // id at R.id.progressNetwork and skips the five lookups after it, so the message names
      // progressNetwork.
      id = R.id.progressNetwork;
      ProgressBar progressNetwork = ViewBindings.findChildViewById(rootView, id);
      if (progressNetwork == null) {
        break missingId;
      }

      id = R.id.radioGroupEnterpriseSectors;
      RadioGroup radioGroupEnterpriseSectors = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupEnterpriseSectors == null) {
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

      // All twelve views resolved; the cast throws ClassCastException if the root is not a
      // RelativeLayout.
      return new DialogLoadRemoteSectorsBinding((RelativeLayout) rootView, buttonCancel, buttonLoad,
          imageDivider, imageDivider2, imageDivider4, layoutProgress, progressNetwork,
          radioGroupEnterpriseSectors, textDialogSubTitle, textDialogTitle, textNoThemes,
          textProgress);
    }
    // The NullPointerException carries the resource name of the ID that failed rather than the
    // bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
