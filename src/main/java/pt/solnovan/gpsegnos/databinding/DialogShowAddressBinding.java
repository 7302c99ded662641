/*
 * Binds the show-address dialog layout to typed fields for its address text, title, apply label,
 * two dividers and the options containers. inflate builds R.layout.dialog_show_address and passes
 * the root to bind, which looks up the seven children by id in a fixed order. It either returns a
 * binding holding all of them or throws with the resource name of the first id it could not find.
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

public final class DialogShowAddressBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to RelativeLayout and returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final RelativeLayout layoutOptions;

  @NonNull
  public final LinearLayout layoutOptionsButtons;

  @NonNull
  public final TextView textApply;

  @NonNull
  public final TextView textDialogTitle;

  /**
   * Private, so instances come only from bind after all seven views were found non-null.
   */
  private DialogShowAddressBinding(@NonNull RelativeLayout rootView, @NonNull TextView addressText,
      @NonNull ImageView imageDivider, @NonNull ImageView imageDivider2,
      @NonNull RelativeLayout layoutOptions, @NonNull LinearLayout layoutOptionsButtons,
      @NonNull TextView textApply, @NonNull TextView textDialogTitle) {
    this.rootView = rootView;
    this.addressText = addressText;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.layoutOptions = layoutOptions;
    this.layoutOptionsButtons = layoutOptionsButtons;
    this.textApply = textApply;
    this.textDialogTitle = textDialogTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShowAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShowAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the inflated layout itself instead of parent, which
    // bind needs as the root; parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_show_address, parent, false);
    // Attaching requires a non-null parent and is done after inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShowAddressBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each id is stored before its search, so on failure id names the missing view; with
      // addressText and imageDivider present but imageDivider2 absent, the block exits with id
      // equal to R.id.imageDivider2.
      id = R.id.addressText;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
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

      // Reached only when every lookup succeeded; the cast requires the layout root to be a
      // RelativeLayout.
      return new DialogShowAddressBinding((RelativeLayout) rootView, addressText, imageDivider,
          imageDivider2, layoutOptions, layoutOptionsButtons, textApply, textDialogTitle);
    }
    // The resource name turns the numeric id into a readable name in the message; later missing
    // ids are not reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
