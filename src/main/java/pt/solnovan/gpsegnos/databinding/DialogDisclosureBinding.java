/*
 * Gives typed access to the six required views of the dialog_disclosure layout under its
 * LinearLayout root. inflate builds the tree and passes it to bind, which looks up each id in
 * field order. bind then either builds the binding or throws for the first id it cannot find, and
 * the result holds only final fields set once by the private constructor.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class DialogDisclosureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final LinearLayout layoutOptionsButtons;

  @NonNull
  public final TextView textClose;

  @NonNull
  public final TextView textIntro;

  @NonNull
  public final TextView textTitle;

  private DialogDisclosureBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageDivider,
      @NonNull ImageView imageDivider2, @NonNull LinearLayout layoutOptionsButtons,
      @NonNull TextView textClose, @NonNull TextView textIntro, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.layoutOptionsButtons = layoutOptionsButtons;
    this.textClose = textClose;
    this.textIntro = textIntro;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDisclosureBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent layout params, for callers that place the view
    // themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDisclosureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflated root rather than parent is returned and later passed
    // to bind. addView then attaches it, which needs parent to be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.dialog_disclosure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDisclosureBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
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

      id = R.id.layoutOptionsButtons;
      LinearLayout layoutOptionsButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutOptionsButtons == null) {
        break missingId;
      }

      id = R.id.textClose;
      TextView textClose = ViewBindings.findChildViewById(rootView, id);
      if (textClose == null) {
        break missingId;
      }

      id = R.id.textIntro;
      TextView textIntro = ViewBindings.findChildViewById(rootView, id);
      if (textIntro == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type fails this cast, and only after all
      // six lookups have already succeeded.
      return new DialogDisclosureBinding((LinearLayout) rootView, imageDivider, imageDivider2,
          layoutOptionsButtons, textClose, textIntro, textTitle);
    }
    // This is reached only through a break. The message carries the full resource name, such as
    // "pt.solnovan.gpsegnos:id/textTitle".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent id is named. If both imageDivider and textTitle are absent, the
    // message ends in id/imageDivider.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
