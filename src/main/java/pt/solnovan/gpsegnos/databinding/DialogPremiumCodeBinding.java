/*
 * Gives typed access to the single EditText, premiumcode, in the dialog_premium_code layout, whose
 * root is a LinearLayout. inflate builds the tree, attaches it to the parent by hand if asked, and
 * passes the root to bind, which looks up the field by id and throws if it is absent.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class DialogPremiumCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Must be an EditText or subclass in the layout. Any other view class with this id fails the
   * assignment in bind with ClassCastException.
   */
  @NonNull
  public final EditText premiumcode;

  private DialogPremiumCodeBinding(@NonNull LinearLayout rootView,
      @NonNull EditText premiumcode) {
    this.rootView = rootView;
    this.premiumcode = premiumcode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPremiumCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPremiumCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_premium_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The one lookup either fills the field or breaks to the throw, whose message names
   * R.id.premiumcode.
   */
  @NonNull
  public static DialogPremiumCodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.premiumcode;
      EditText premiumcode = ViewBindings.findChildViewById(rootView, id);
      if (premiumcode == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new DialogPremiumCodeBinding((LinearLayout) rootView, premiumcode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
