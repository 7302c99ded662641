/*
 * Gives typed access to the 16 named child views of the dialog_enterprise_activate layout and to
 * its RelativeLayout root. Either inflate method produces the view tree and passes it to bind.
 * bind resolves each child by id and constructs the binding only when none is missing. The
 * references are final, so a binding always refers to the one tree it was built from.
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

/**
 * Instances exist only through bind, because the constructor is private. Callers read the public
 * fields and attach the tree through getRoot().
 */
public final class DialogEnterpriseActivateBinding implements ViewBinding {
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
   * The constructor assigns the references without checks. bind has already ensured each one is
   * non-null before calling it.
   */
  private DialogEnterpriseActivateBinding(@NonNull RelativeLayout rootView,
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

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEnterpriseActivateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEnterpriseActivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets LayoutInflater fit layout params to the parent without
    // attaching, so the returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.dialog_enterprise_activate, parent, false);
    // A true attachToParent with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEnterpriseActivateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this block and bypasses the return. Example: if editPassword
    // is absent, the checkbox and editEmail were found, id was then set to R.id.editPassword, and
    // that is the id reported below.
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
      // layoutProgress must be a LinearLayout. A view of another class with this id makes the
      // generic assignment throw ClassCastException instead of breaking out.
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

      // The cast requires the layout's root to be a RelativeLayout. Otherwise it throws
      // ClassCastException after all the child lookups have passed.
      return new DialogEnterpriseActivateBinding((RelativeLayout) rootView, checkBoxShowHidePasswords,
          editEmail, editPassword, imageDivider, imageDivider2, imageDivider3, imageDivider4, layoutOptions,
          layoutOptionsButtons, layoutProgress, progressNetwork, textClose, textDialogTitle,
          textForgotPassword, textLogin, textProgress);
    }
    // Resolves the id left by the failed lookup to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
