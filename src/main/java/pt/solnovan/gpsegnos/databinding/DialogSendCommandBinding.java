/*
 * Holds typed references to the views of the send-command dialog layout, so callers can reach the
 * command text field, the apply and close labels, the titles and the containers without repeated
 * lookups. Both inflate overloads build R.layout.dialog_send_command and pass the new root to
 * bind. bind looks up every required child by id in a fixed order and either builds the binding or
 * throws with the name of the first id it could not find. All fields are final and set once in the
 * private constructor, so an instance only ever points at views under the one root it was built
 * from.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class DialogSendCommandBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same view that was passed to bind, already
   * cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText editCommand;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final ImageView imageDivider4;

  @NonNull
  public final RelativeLayout layoutOptions;

  @NonNull
  public final LinearLayout layoutOptionsButtons;

  @NonNull
  public final LinearLayout layoutSendCommand;

  @NonNull
  public final TextView textApply;

  @NonNull
  public final TextView textClose;

  @NonNull
  public final TextView textDialogTitle;

  @NonNull
  public final TextView textSubTitle;

  /**
   * Private, so an instance can only come from bind, which reaches this call only after every
   * lookup has returned a non-null view.
   */
  private DialogSendCommandBinding(@NonNull RelativeLayout rootView, @NonNull EditText editCommand,
      @NonNull ImageView imageDivider, @NonNull ImageView imageDivider2,
      @NonNull ImageView imageDivider4, @NonNull RelativeLayout layoutOptions,
      @NonNull LinearLayout layoutOptionsButtons, @NonNull LinearLayout layoutSendCommand,
      @NonNull TextView textApply, @NonNull TextView textClose, @NonNull TextView textDialogTitle,
      @NonNull TextView textSubTitle) {
    this.rootView = rootView;
    this.editCommand = editCommand;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.imageDivider4 = imageDivider4;
    this.layoutOptions = layoutOptions;
    this.layoutOptionsButtons = layoutOptionsButtons;
    this.layoutSendCommand = layoutSendCommand;
    this.textApply = textApply;
    this.textClose = textClose;
    this.textDialogTitle = textDialogTitle;
    this.textSubTitle = textSubTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSendCommandBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSendCommandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, because LayoutInflater would otherwise return the
    // parent instead of the inflated layout, and bind needs the layout's own root; a non-null
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.dialog_send_command, parent, false);
    // Attaching requires a non-null parent, and the view is added only after inflation has
    // finished.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSendCommandBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each step stores its id before searching, so a failed check leaves id naming the missing
      // view; with editCommand present but imageDivider absent, the block exits at the second step
      // with id equal to R.id.imageDivider.
      id = R.id.editCommand;
      EditText editCommand = ViewBindings.findChildViewById(rootView, id);
      if (editCommand == null) {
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

      id = R.id.layoutSendCommand;
      LinearLayout layoutSendCommand = ViewBindings.findChildViewById(rootView, id);
      if (layoutSendCommand == null) {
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

      id = R.id.textDialogTitle;
      TextView textDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDialogTitle == null) {
        break missingId;
      }

      id = R.id.textSubTitle;
      TextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast requires the root of the layout
      // to be a RelativeLayout and throws ClassCastException otherwise.
      return new DialogSendCommandBinding((RelativeLayout) rootView, editCommand, imageDivider,
          imageDivider2, imageDivider4, layoutOptions, layoutOptionsButtons, layoutSendCommand,
          textApply, textClose, textDialogTitle, textSubTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // a readable id; only the first missing id is reported, even when later ones are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
