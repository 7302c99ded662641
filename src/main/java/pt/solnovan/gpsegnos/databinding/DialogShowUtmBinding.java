/*
 * Gives typed access to the views of the dialog_show_utm layout. Either inflate overload builds
 * the view tree from that layout and passes its root to bind. bind looks up thirteen child views
 * by id in a fixed order and stores them in final fields. If any of those ids is absent, bind
 * throws before an object exists, so a returned binding never holds a null view. The references
 * are captured once, so views swapped into the tree later are not seen through this object.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class DialogShowUtmBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot. It is the same view passed to bind, cast to
   * RelativeLayout there.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final RelativeLayout layoutOptions;

  @NonNull
  public final LinearLayout layoutOptionsButtons;

  @NonNull
  public final LinearLayout layoutUTM;

  @NonNull
  public final TextView textApply;

  @NonNull
  public final TextView textDialogTitle;

  @NonNull
  public final TextView textUTMEasting;

  @NonNull
  public final TextView textUTMEastingLabel;

  @NonNull
  public final TextView textUTMNorthing;

  @NonNull
  public final TextView textUTMNorthingLabel;

  @NonNull
  public final TextView textUTMZone;

  @NonNull
  public final TextView textUTMZoneLabel;

  /**
   * Private, so an instance can only come from bind, which has already checked every argument for
   * null; the constructor itself only stores them.
   */
  private DialogShowUtmBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageDivider,
      @NonNull ImageView imageDivider2, @NonNull RelativeLayout layoutOptions,
      @NonNull LinearLayout layoutOptionsButtons, @NonNull LinearLayout layoutUTM,
      @NonNull TextView textApply, @NonNull TextView textDialogTitle,
      @NonNull TextView textUTMEasting, @NonNull TextView textUTMEastingLabel,
      @NonNull TextView textUTMNorthing, @NonNull TextView textUTMNorthingLabel,
      @NonNull TextView textUTMZone, @NonNull TextView textUTMZoneLabel) {
    this.rootView = rootView;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.layoutOptions = layoutOptions;
    this.layoutOptionsButtons = layoutOptionsButtons;
    this.layoutUTM = layoutUTM;
    this.textApply = textApply;
    this.textDialogTitle = textDialogTitle;
    this.textUTMEasting = textUTMEasting;
    this.textUTMEastingLabel = textUTMEastingLabel;
    this.textUTMNorthing = textUTMNorthing;
    this.textUTMNorthingLabel = textUTMNorthingLabel;
    this.textUTMZone = textUTMZone;
    this.textUTMZoneLabel = textUTMZoneLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShowUtmBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is left detached
    // for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShowUtmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true. With true, inflate would return
    // the parent instead of the layout root, and bind would then search the wrong view. parent is
    // still used to create the root's layout params.
    View root = inflater.inflate(R.layout.dialog_show_utm, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShowUtmBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup stores its id in id before searching, so a break out of this block leaves id
    // naming exactly the view that was not found.
    missingId: {
      id = R.id.imageDivider;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when no view carries the id.
      ImageView imageDivider = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider == null) {
        break missingId;
      }

      id = R.id.imageDivider2;
      ImageView imageDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider2 == null) {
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

      id = R.id.layoutUTM;
      LinearLayout layoutUTM = ViewBindings.findChildViewById(rootView, id);
      if (layoutUTM == null) {
        break missingId;
      }

      id = R.id.textApply;
      TextView textApply = ViewBindings.findChildViewById(rootView, id);
      if (textApply == null) {
        break missingId;
      }

      id = R.id.textDialogTitle;
      TextView textDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDialogTitle == null) {
        break missingId;
      }

      id = R.id.textUTMEasting;
      TextView textUTMEasting = ViewBindings.findChildViewById(rootView, id);
      if (textUTMEasting == null) {
        break missingId;
      }

      id = R.id.textUTMEastingLabel;
      TextView textUTMEastingLabel = ViewBindings.findChildViewById(rootView, id);
      if (textUTMEastingLabel == null) {
        break missingId;
      }

      id = R.id.textUTMNorthing;
      TextView textUTMNorthing = ViewBindings.findChildViewById(rootView, id);
      if (textUTMNorthing == null) {
        break missingId;
      }

      id = R.id.textUTMNorthingLabel;
      TextView textUTMNorthingLabel = ViewBindings.findChildViewById(rootView, id);
      if (textUTMNorthingLabel == null) {
        break missingId;
      }

      id = R.id.textUTMZone;
      TextView textUTMZone = ViewBindings.findChildViewById(rootView, id);
      if (textUTMZone == null) {
        break missingId;
      }

      id = R.id.textUTMZoneLabel;
      TextView textUTMZoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (textUTMZoneLabel == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeeded. The cast throws ClassCastException if
      // rootView is not a RelativeLayout.
      return new DialogShowUtmBinding((RelativeLayout) rootView, imageDivider, imageDivider2,
          layoutOptions, layoutOptionsButtons, layoutUTM, textApply, textDialogTitle, textUTMEasting,
          textUTMEastingLabel, textUTMNorthing, textUTMNorthingLabel, textUTMZone, textUTMZoneLabel);
    }
    // Example: with textApply absent, the five lookups before it pass, id holds R.id.textApply,
    // and the message carries that id's name in package:id/textApply form. Only the first missing
    // id in lookup order is reported, so other absent views show up one at a time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
