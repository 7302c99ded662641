/*
 * Gives typed access to the views of the dialog_enterprise_logout layout. The path is the same as
 * the other bindings here: inflate inflates the layout and calls bind. bind resolves fifteen child
 * views by id, throws on the first missing one, and otherwise builds the binding through the
 * private constructor. All fields are final and fixed at construction, and getRoot exposes the
 * RelativeLayout root.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

public final class DialogEnterpriseLogoutBinding implements ViewBinding {
  /**
   * Private root view; callers reach it only through getRoot, which returns it typed as
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The public view fields are assigned once in the constructor, and bind guarantees each is
   * non-null before that call.
   */
  @NonNull
  public final CheckBox checkboxDeactivateEnterprise;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final ImageView imageDivider3;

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
  public final TextView textClose;

  @NonNull
  public final TextView textDialogTitle;

  @NonNull
  public final TextView textLabelUser;

  @NonNull
  public final TextView textLogout;

  @NonNull
  public final TextView textProgress;

  @NonNull
  public final TextView textUser;

  /**
   * Only bind calls this constructor, so every instance holds views that were each checked for
   * presence first.
   */
  private DialogEnterpriseLogoutBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox checkboxDeactivateEnterprise, @NonNull ImageView imageDivider,
      @NonNull ImageView imageDivider2, @NonNull ImageView imageDivider3,
      @NonNull RelativeLayout layoutOptions, @NonNull LinearLayout layoutOptionsButtons,
      @NonNull LinearLayout layoutProgress, @NonNull LinearLayout layoutUser,
      @NonNull ProgressBar progressNetwork, @NonNull TextView textClose,
      @NonNull TextView textDialogTitle, @NonNull TextView textLabelUser,
      @NonNull TextView textLogout, @NonNull TextView textProgress, @NonNull TextView textUser) {
    this.rootView = rootView;
    this.checkboxDeactivateEnterprise = checkboxDeactivateEnterprise;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.imageDivider3 = imageDivider3;
    this.layoutOptions = layoutOptions;
    this.layoutOptionsButtons = layoutOptionsButtons;
    this.layoutProgress = layoutProgress;
    this.layoutUser = layoutUser;
    this.progressNetwork = progressNetwork;
    this.textClose = textClose;
    this.textDialogTitle = textDialogTitle;
    this.textLabelUser = textLabelUser;
    this.textLogout = textLogout;
    this.textProgress = textProgress;
    this.textUser = textUser;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEnterpriseLogoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: inflates with no parent and without attaching, so the caller must add
    // the root somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEnterpriseLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent so the root's layout parameters can be generated from it, but
    // attaching waits for the explicit addView below.
    View root = inflater.inflate(R.layout.dialog_enterprise_logout, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must be non-null because addView
      // is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEnterpriseLogoutBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported.
    int id;
    // The labeled block lets one throw site serve all fifteen lookups: a break skips the return
    // and leaves id set to the view that failed.
    missingId: {
      // Lookups run in this fixed order, so when several views are missing only the first one in
      // this sequence is named in the error.
      id = R.id.checkboxDeactivateEnterprise;
      CheckBox checkboxDeactivateEnterprise = ViewBindings.findChildViewById(rootView, id);
      if (checkboxDeactivateEnterprise == null) {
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

      id = R.id.textLabelUser;
      TextView textLabelUser = ViewBindings.findChildViewById(rootView, id);
      if (textLabelUser == null) {
        break missingId;
      }

      id = R.id.textLogout;
      TextView textLogout = ViewBindings.findChildViewById(rootView, id);
      if (textLogout == null) {
        break missingId;
      }

      id = R.id.textProgress;
      TextView textProgress = ViewBindings.findChildViewById(rootView, id);
      if (textProgress == null) {
        break missingId;
      }

      id = R.id.textUser;
      TextView textUser = ViewBindings.findChildViewById(rootView, id);
      if (textUser == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so passing a view of another type throws
      // ClassCastException even when all fifteen children are present.
      return new DialogEnterpriseLogoutBinding((RelativeLayout) rootView,
          checkboxDeactivateEnterprise, imageDivider, imageDivider2, imageDivider3, layoutOptions,
          layoutOptionsButtons, layoutProgress, layoutUser, progressNetwork, textClose,
          textDialogTitle, textLabelUser, textLogout, textProgress, textUser);
    }
    // Example: with checkboxDeactivateEnterprise through layoutProgress found and layoutUser
    // absent, id equals R.id.layoutUser. The message then ends with a name like
    // package:id/layoutUser.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
