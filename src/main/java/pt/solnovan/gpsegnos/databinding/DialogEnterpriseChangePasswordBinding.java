/*
 * Gives typed access to the 18 named child views of the dialog_enterprise_change_password layout
 * and to its RelativeLayout root. The inflate methods create the view tree and delegate to bind.
 * bind looks up every child by id in a fixed order and calls the private constructor only when all
 * are present. The fields are final and never reassigned, so the binding always reflects one
 * specific inflated tree.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * Only bind can create instances, because the constructor is private. Callers use the public
 * fields and attach the view through getRoot().
 */
public final class DialogEnterpriseChangePasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonApply;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final CheckBox checkBoxShowHidePasswords;

  @NonNull
  public final EditText currentPassword;

  @NonNull
  public final EditText editConfirmNewPassword;

  @NonNull
  public final EditText editNewPassword;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final ImageView imageDivider3;

  @NonNull
  public final ImageView imageDivider4;

  @NonNull
  public final TextView labelInstructions;

  @NonNull
  public final RelativeLayout layoutOptions;

  @NonNull
  public final LinearLayout layoutOptionsButtons;

  @NonNull
  public final LinearLayout layoutProgress;

  @NonNull
  public final ProgressBar progressBarChangePwd;

  @NonNull
  public final ProgressBar progressNetwork;

  @NonNull
  public final TextView textDialogTitle;

  @NonNull
  public final TextView textProgress;

  /**
   * The constructor copies the references in without validation, relying on bind to have rejected
   * every null lookup first.
   */
  private DialogEnterpriseChangePasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonApply, @NonNull Button buttonCancel,
      @NonNull CheckBox checkBoxShowHidePasswords, @NonNull EditText currentPassword,
      @NonNull EditText editConfirmNewPassword, @NonNull EditText editNewPassword,
      @NonNull ImageView imageDivider, @NonNull ImageView imageDivider2,
      @NonNull ImageView imageDivider3, @NonNull ImageView imageDivider4,
      @NonNull TextView labelInstructions, @NonNull RelativeLayout layoutOptions,
      @NonNull LinearLayout layoutOptionsButtons, @NonNull LinearLayout layoutProgress,
      @NonNull ProgressBar progressBarChangePwd, @NonNull ProgressBar progressNetwork,
      @NonNull TextView textDialogTitle, @NonNull TextView textProgress) {
    this.rootView = rootView;
    this.buttonApply = buttonApply;
    this.buttonCancel = buttonCancel;
    this.checkBoxShowHidePasswords = checkBoxShowHidePasswords;
    this.currentPassword = currentPassword;
    this.editConfirmNewPassword = editConfirmNewPassword;
    this.editNewPassword = editNewPassword;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.imageDivider3 = imageDivider3;
    this.imageDivider4 = imageDivider4;
    this.labelInstructions = labelInstructions;
    this.layoutOptions = layoutOptions;
    this.layoutOptionsButtons = layoutOptionsButtons;
    this.layoutProgress = layoutProgress;
    this.progressBarChangePwd = progressBarChangePwd;
    this.progressNetwork = progressNetwork;
    this.textDialogTitle = textDialogTitle;
    this.textProgress = textProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEnterpriseChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEnterpriseChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent while passing false lets LayoutInflater produce layout params for that
    // parent but return the layout root itself, which is what bind receives.
    View root = inflater.inflate(R.layout.dialog_enterprise_change_password, parent, false);
    // Attachment happens here instead. attachToParent set to true with a null parent makes addView
    // throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEnterpriseChangePasswordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every null check breaks out of this labeled block, which skips the return. For example, if
    // currentPassword is missing, the two buttons and the checkbox were found, and id holds
    // R.id.currentPassword when control reaches the exception.
    missingId: {
      id = R.id.buttonApply;
      Button buttonApply = ViewBindings.findChildViewById(rootView, id);
      if (buttonApply == null) {
        break missingId;
      }

      id = R.id.buttonCancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.checkBoxShowHidePasswords;
      CheckBox checkBoxShowHidePasswords = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxShowHidePasswords == null) {
        break missingId;
      }

      id = R.id.currentPassword;
      EditText currentPassword = ViewBindings.findChildViewById(rootView, id);
      if (currentPassword == null) {
        break missingId;
      }

      id = R.id.editConfirmNewPassword;
      EditText editConfirmNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (editConfirmNewPassword == null) {
        break missingId;
      }

      id = R.id.editNewPassword;
      EditText editNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (editNewPassword == null) {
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

      id = R.id.labelInstructions;
      TextView labelInstructions = ViewBindings.findChildViewById(rootView, id);
      if (labelInstructions == null) {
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

      // This is the one lookup whose resource id, progress_bar_changePwd, differs in form from its
      // field name, progressBarChangePwd. A failure here reports the underscored resource name,
      // and renaming the id in the layout would change this line.
      id = R.id.progress_bar_changePwd;
      ProgressBar progressBarChangePwd = ViewBindings.findChildViewById(rootView, id);
      if (progressBarChangePwd == null) {
        break missingId;
      }

      id = R.id.progressNetwork;
      ProgressBar progressNetwork = ViewBindings.findChildViewById(rootView, id);
      if (progressNetwork == null) {
        break missingId;
      }

      id = R.id.textDialogTitle;
      TextView textDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDialogTitle == null) {
        break missingId;
      }

      id = R.id.textProgress;
      TextView textProgress = ViewBindings.findChildViewById(rootView, id);
      if (textProgress == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout, even when
      // every child lookup has succeeded.
      return new DialogEnterpriseChangePasswordBinding((RelativeLayout) rootView, buttonApply,
          buttonCancel, checkBoxShowHidePasswords, currentPassword, editConfirmNewPassword,
          editNewPassword, imageDivider, imageDivider2, imageDivider3, imageDivider4,
          labelInstructions, layoutOptions, layoutOptionsButtons, layoutProgress,
          progressBarChangePwd, progressNetwork, textDialogTitle, textProgress);
    }
    // Converts the id left by the failed lookup into its resource name, so the
    // NullPointerException message names the view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
