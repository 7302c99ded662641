/*
 * Gives typed access to the children of the dialog_enterprise_forgot_password layout. inflate
 * builds the tree and passes its root to bind, bind resolves 18 required child ids in a fixed
 * order, and the private constructor stores them in final fields. A missing child stops bind with
 * an exception naming the first absent id; otherwise the object only holds references into the
 * inflated tree.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class DialogEnterpriseForgotPasswordBinding implements ViewBinding {
  /**
   * Comes from the cast in bind, so the layout's top element must be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText editCode;

  @NonNull
  public final EditText editNewPassword;

  @NonNull
  public final EditText editTextEmail;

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

  /**
   * Typed RelativeLayout, unlike the other containers here, which are LinearLayout; the layout
   * must use the matching class under each id, or bind fails on the assignment.
   */
  @NonNull
  public final RelativeLayout layoutOptions;

  @NonNull
  public final LinearLayout layoutOptionsButtons;

  @NonNull
  public final LinearLayout layoutProgress;

  @NonNull
  public final LinearLayout layoutUser;

  @NonNull
  public final ProgressBar progressNetwork;

  @NonNull
  public final TextView textApply;

  @NonNull
  public final TextView textCancel;

  @NonNull
  public final TextView textDialogTitle;

  @NonNull
  public final TextView textProgress;

  @NonNull
  public final TextView textRequest;

  private DialogEnterpriseForgotPasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText editCode, @NonNull EditText editNewPassword, @NonNull EditText editTextEmail,
      @NonNull ImageView imageDivider, @NonNull ImageView imageDivider2,
      @NonNull ImageView imageDivider3, @NonNull ImageView imageDivider4,
      @NonNull TextView labelInstructions, @NonNull RelativeLayout layoutOptions,
      @NonNull LinearLayout layoutOptionsButtons, @NonNull LinearLayout layoutProgress,
      @NonNull LinearLayout layoutUser, @NonNull ProgressBar progressNetwork,
      @NonNull TextView textApply, @NonNull TextView textCancel, @NonNull TextView textDialogTitle,
      @NonNull TextView textProgress, @NonNull TextView textRequest) {
    this.rootView = rootView;
    this.editCode = editCode;
    this.editNewPassword = editNewPassword;
    this.editTextEmail = editTextEmail;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.imageDivider3 = imageDivider3;
    this.imageDivider4 = imageDivider4;
    this.labelInstructions = labelInstructions;
    this.layoutOptions = layoutOptions;
    this.layoutOptionsButtons = layoutOptionsButtons;
    this.layoutProgress = layoutProgress;
    this.layoutUser = layoutUser;
    this.progressNetwork = progressNetwork;
    this.textApply = textApply;
    this.textCancel = textCancel;
    this.textDialogTitle = textDialogTitle;
    this.textProgress = textProgress;
    this.textRequest = textRequest;
  }

  /**
   * Covariant override that returns the RelativeLayout root instead of a plain View.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the caller places getRoot() itself.
   */
  @NonNull
  public static DialogEnterpriseForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent with attachToParent true fails at parent.addView, so the two arguments must
   * agree.
   */
  @NonNull
  public static DialogEnterpriseForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here whatever the flag says, so a given parent only supplies layout
    // params, and the returned view is the layout root, never the parent.
    View root = inflater.inflate(R.layout.dialog_enterprise_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before bind, so if bind throws, the root may already sit inside parent.
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a RelativeLayout containing all 18 child ids; each call
   * repeats every lookup, because nothing is cached.
   */
  @NonNull
  public static DialogEnterpriseForgotPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // The order of the lookups decides which id appears in the error. With editCode and
    // textRequest both absent, the break at the first check leaves id equal to R.id.editCode, and
    // only that one is reported.
    missingId: {
      id = R.id.editCode;
      // The generic result is cast to EditText on this assignment, so a view of another class
      // under this id raises ClassCastException before the null check.
      EditText editCode = ViewBindings.findChildViewById(rootView, id);
      if (editCode == null) {
        break missingId;
      }

      id = R.id.editNewPassword;
      EditText editNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (editNewPassword == null) {
        break missingId;
      }

      id = R.id.editTextEmail;
      EditText editTextEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextEmail == null) {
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

      id = R.id.layoutUser;
      LinearLayout layoutUser = ViewBindings.findChildViewById(rootView, id);
      if (layoutUser == null) {
        break missingId;
      }

      id = R.id.progressNetwork;
      ProgressBar progressNetwork = ViewBindings.findChildViewById(rootView, id);
      if (progressNetwork == null) {
        break missingId;
      }

      id = R.id.textApply;
      TextView textApply = ViewBindings.findChildViewById(rootView, id);
      if (textApply == null) {
        break missingId;
      }

      id = R.id.textCancel;
      TextView textCancel = ViewBindings.findChildViewById(rootView, id);
      if (textCancel == null) {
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

      id = R.id.textRequest;
      TextView textRequest = ViewBindings.findChildViewById(rootView, id);
      if (textRequest == null) {
        break missingId;
      }

      // Reached after all 18 checks pass; the RelativeLayout cast of rootView is only checked at
      // this point, after the child lookups have run.
      return new DialogEnterpriseForgotPasswordBinding((RelativeLayout) rootView, editCode,
          editNewPassword, editTextEmail, imageDivider, imageDivider2, imageDivider3, imageDivider4,
          labelInstructions, layoutOptions, layoutOptionsButtons, layoutProgress, layoutUser,
          progressNetwork, textApply, textCancel, textDialogTitle, textProgress, textRequest);
    }
    // This local shares its name with the block label without clashing, since labels have their
    // own namespace. getResourceName turns the integer id into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
