/*
 * Gives typed access to the views of the dialog_enterprise_login layout, so callers need not look
 * each one up by id. Either inflate overload inflates that layout and passes its root to bind.
 * bind finds sixteen child views by id and throws if any is absent; otherwise it hands them, with
 * the root, to the private constructor. Every field is final and set once there, so a binding
 * always refers to one fixed view tree, whose root getRoot returns.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class DialogEnterpriseLoginBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and reachable only through getRoot, whose return type
   * is narrowed from View to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkBoxShowHidePasswords;

  @NonNull
  public final EditText editEmail;

  @NonNull
  public final EditText editPassword;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final ImageView imageDivider3;

  @NonNull
  public final ImageView imageDivider4;

  @NonNull
  public final RelativeLayout layoutOptions;

  @NonNull
  public final LinearLayout layoutOptionsButtons;

  @NonNull
  public final LinearLayout layoutProgress;

  @NonNull
  public final ProgressBar progressNetwork;

  @NonNull
  public final TextView textClose;

  @NonNull
  public final TextView textDialogTitle;

  @NonNull
  public final TextView textForgotPassword;

  @NonNull
  public final TextView textLogin;

  @NonNull
  public final TextView textProgress;

  /**
   * Private, so bind is the only way to get an instance and no binding can be built from views
   * that were not checked. Parameters come in the same order as the fields.
   */
  private DialogEnterpriseLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox checkBoxShowHidePasswords, @NonNull EditText editEmail,
      @NonNull EditText editPassword, @NonNull ImageView imageDivider,
      @NonNull ImageView imageDivider2, @NonNull ImageView imageDivider3,
      @NonNull ImageView imageDivider4, @NonNull RelativeLayout layoutOptions,
      @NonNull LinearLayout layoutOptionsButtons, @NonNull LinearLayout layoutProgress,
      @NonNull ProgressBar progressNetwork, @NonNull TextView textClose,
      @NonNull TextView textDialogTitle, @NonNull TextView textForgotPassword,
      @NonNull TextView textLogin, @NonNull TextView textProgress) {
    this.rootView = rootView;
    this.checkBoxShowHidePasswords = checkBoxShowHidePasswords;
    this.editEmail = editEmail;
    this.editPassword = editPassword;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.imageDivider3 = imageDivider3;
    this.imageDivider4 = imageDivider4;
    this.layoutOptions = layoutOptions;
    this.layoutOptionsButtons = layoutOptionsButtons;
    this.layoutProgress = layoutProgress;
    this.progressNetwork = progressNetwork;
    this.textClose = textClose;
    this.textDialogTitle = textDialogTitle;
    this.textForgotPassword = textForgotPassword;
    this.textLogin = textLogin;
    this.textProgress = textProgress;
  }

  /**
   * Returns the same RelativeLayout that was passed to bind on every call; no new view is created
   * here.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root's layout parameters from the XML are not
   * resolved against any container.
   */
  @NonNull
  public static DialogEnterpriseLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEnterpriseLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent but always false for attaching, so LayoutInflater can build the root's
    // LayoutParams from the parent while the attach is left to the next step.
    View root = inflater.inflate(R.layout.dialog_enterprise_login, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, because addView is called on it
      // directly.
      parent.addView(root);
    }
    // Runs after any attach, so if a view is missing the exception is thrown while the root is
    // already in the parent.
    return bind(root);
  }

  @NonNull
  public static DialogEnterpriseLoginBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported.
    int id;
    // Every failed lookup breaks out of this block with id still holding the id just tried. The
    // success path returns from inside, so the code after the block runs only when a view is
    // missing.
    missingId: {
      id = R.id.checkBoxShowHidePasswords;
      CheckBox checkBoxShowHidePasswords = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxShowHidePasswords == null) {
        break missingId;
      }

      id = R.id.editEmail;
      EditText editEmail = ViewBindings.findChildViewById(rootView, id);
      if (editEmail == null) {
        break missingId;
      }

      id = R.id.editPassword;
      EditText editPassword = ViewBindings.findChildViewById(rootView, id);
      if (editPassword == null) {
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

      id = R.id.imageDivider3;
      ImageView imageDivider3 = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider3 == null) {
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

      id = R.id.textForgotPassword;
      TextView textForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (textForgotPassword == null) {
        break missingId;
      }

      id = R.id.textLogin;
      TextView textLogin = ViewBindings.findChildViewById(rootView, id);
      if (textLogin == null) {
        break missingId;
      }

      id = R.id.textProgress;
      TextView textProgress = ViewBindings.findChildViewById(rootView, id);
      if (textProgress == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout, matching the layout's root; any other View type makes
      // this cast throw ClassCastException instead of the missing-view error.
      return new DialogEnterpriseLoginBinding((RelativeLayout) rootView, checkBoxShowHidePasswords,
          editEmail, editPassword, imageDivider, imageDivider2, imageDivider3, imageDivider4,
          layoutOptions, layoutOptionsButtons, layoutProgress, progressNetwork, textClose,
          textDialogTitle, textForgotPassword, textLogin, textProgress);
    }
    // Example: if checkBoxShowHidePasswords and editEmail are found but editPassword is not, id is
    // R.id.editPassword. getResourceName turns it into a name of the form package:id/editPassword,
    // and the later views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException whose message carries the resource
    // name, not the bare integer id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
