/*
 * Binds the views of the dialog_purchase_premium_p2p layout, whose root is a ScrollView, to typed
 * fields. inflate creates the tree and hands its root to bind. bind looks up fifteen children by
 * id and either returns an instance that holds them all or throws an exception naming the first id
 * it could not find. The fields are final, so they always refer to views inside the tree that
 * getRoot returns.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

/**
 * Instances come only from bind, because the constructor is private.
 */
public final class DialogPurchasePremiumP2pBinding implements ViewBinding {
  /**
   * bind casts its argument to ScrollView after all lookups succeed, so a root of any other type
   * throws ClassCastException at that point.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The two input fields are typed as EditText, so callers can read and change their text through
   * the field without a cast.
   */
  @NonNull
  public final EditText editEmail;

  @NonNull
  public final EditText editLicense;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final ImageView imageDivider3;

  @NonNull
  public final ImageView imageDivider4;

  /**
   * layoutOptions is bound as a RelativeLayout and layoutOptionsButtons as a LinearLayout. If the
   * layout changes a container's type, the matching lookup in bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout layoutOptions;

  @NonNull
  public final LinearLayout layoutOptionsButtons;

  @NonNull
  public final TextView textApply;

  @NonNull
  public final TextView textClose;

  @NonNull
  public final TextView textDialogTitle;

  @NonNull
  public final TextView textProcedure0;

  @NonNull
  public final TextView textProcedure1;

  @NonNull
  public final TextView textProcedure2;

  @NonNull
  public final TextView textRequestLicense;

  /**
   * Called only from bind once every reference is non-null; several parameters share the TextView
   * type, so the argument order in bind must match this list.
   */
  private DialogPurchasePremiumP2pBinding(@NonNull ScrollView rootView,
      @NonNull EditText editEmail, @NonNull EditText editLicense, @NonNull ImageView imageDivider,
      @NonNull ImageView imageDivider2, @NonNull ImageView imageDivider3,
      @NonNull ImageView imageDivider4, @NonNull RelativeLayout layoutOptions,
      @NonNull LinearLayout layoutOptionsButtons, @NonNull TextView textApply,
      @NonNull TextView textClose, @NonNull TextView textDialogTitle, @NonNull TextView textProcedure0,
      @NonNull TextView textProcedure1, @NonNull TextView textProcedure2,
      @NonNull TextView textRequestLicense) {
    this.rootView = rootView;
    this.editEmail = editEmail;
    this.editLicense = editLicense;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.imageDivider3 = imageDivider3;
    this.imageDivider4 = imageDivider4;
    this.layoutOptions = layoutOptions;
    this.layoutOptionsButtons = layoutOptionsButtons;
    this.textApply = textApply;
    this.textClose = textClose;
    this.textDialogTitle = textDialogTitle;
    this.textProcedure0 = textProcedure0;
    this.textProcedure1 = textProcedure1;
    this.textProcedure2 = textProcedure2;
    this.textRequestLicense = textRequestLicense;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPurchasePremiumP2pBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because parent.addView is then called. The
   * inflater never attaches by itself; parent only supplies layout params, and addView runs before
   * bind.
   */
  @NonNull
  public static DialogPurchasePremiumP2pBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_purchase_premium_p2p, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // An exception from a missing id surfaces here, possibly after the root has already been added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static DialogPurchasePremiumP2pBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id is reported below.
    int id;
    missingId: {
      // id is updated before each lookup so a break leaves it holding the failing id. For example,
      // if editEmail is found but editLicense is not, the exception names editLicense.
      id = R.id.editEmail;
      EditText editEmail = ViewBindings.findChildViewById(rootView, id);
      if (editEmail == null) {
        break missingId;
      }

      id = R.id.editLicense;
      EditText editLicense = ViewBindings.findChildViewById(rootView, id);
      if (editLicense == null) {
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

      id = R.id.textProcedure0;
      TextView textProcedure0 = ViewBindings.findChildViewById(rootView, id);
      if (textProcedure0 == null) {
        break missingId;
      }

      id = R.id.textProcedure1;
      TextView textProcedure1 = ViewBindings.findChildViewById(rootView, id);
      if (textProcedure1 == null) {
        break missingId;
      }

      id = R.id.textProcedure2;
      TextView textProcedure2 = ViewBindings.findChildViewById(rootView, id);
      if (textProcedure2 == null) {
        break missingId;
      }

      id = R.id.textRequestLicense;
      TextView textRequestLicense = ViewBindings.findChildViewById(rootView, id);
      if (textRequestLicense == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded, and only the first missing view in this
      // order would ever be reported.
      return new DialogPurchasePremiumP2pBinding((ScrollView) rootView, editEmail, editLicense,
          imageDivider, imageDivider2, imageDivider3, imageDivider4, layoutOptions,
          layoutOptionsButtons, textApply, textClose, textDialogTitle, textProcedure0,
          textProcedure1, textProcedure2, textRequestLicense);
    }
    // getResourceName gives the readable package:type/entry name for the id that failed, and the
    // exception means no partly bound instance is returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
