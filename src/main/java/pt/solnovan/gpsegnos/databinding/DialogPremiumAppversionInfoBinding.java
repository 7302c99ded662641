/*
 * Gives typed access to the ten child views of the dialog_premium_appversion_info layout, whose
 * root is a ScrollView. inflate builds the tree with no attachment and adds it to the parent by
 * hand if asked, then passes the root to bind. bind looks each child up by id in a fixed order,
 * throws on the first absent one, and otherwise fills the immutable fields through the private
 * constructor.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class DialogPremiumAppversionInfoBinding implements ViewBinding {
  /**
   * Declared as ScrollView, so getRoot can return that type. bind enforces this with a cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final ImageView imageDivider4;

  /**
   * A RelativeLayout here, so the layout's layoutOptions element must be a RelativeLayout or
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout layoutOptions;

  @NonNull
  public final LinearLayout layoutOptionsButtons;

  @NonNull
  public final TextView textAppVersionType;

  @NonNull
  public final TextView textClose;

  @NonNull
  public final TextView textDeactivate;

  @NonNull
  public final TextView textDialogTitle;

  @NonNull
  public final TextView textPremiumAppversionInfo;

  /**
   * Private, so only bind creates instances, and only after finding every view. Nothing is
   * validated here.
   */
  private DialogPremiumAppversionInfoBinding(@NonNull ScrollView rootView,
      @NonNull ImageView imageDivider, @NonNull ImageView imageDivider2,
      @NonNull ImageView imageDivider4, @NonNull RelativeLayout layoutOptions,
      @NonNull LinearLayout layoutOptionsButtons, @NonNull TextView textAppVersionType,
      @NonNull TextView textClose, @NonNull TextView textDeactivate,
      @NonNull TextView textDialogTitle, @NonNull TextView textPremiumAppversionInfo) {
    this.rootView = rootView;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.imageDivider4 = imageDivider4;
    this.layoutOptions = layoutOptions;
    this.layoutOptionsButtons = layoutOptionsButtons;
    this.textAppVersionType = textAppVersionType;
    this.textClose = textClose;
    this.textDeactivate = textDeactivate;
    this.textDialogTitle = textDialogTitle;
    this.textPremiumAppversionInfo = textPremiumAppversionInfo;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPremiumAppversionInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPremiumAppversionInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root, not the parent. Attaching, if
    // requested, happens by hand next.
    View root = inflater.inflate(R.layout.dialog_premium_appversion_info, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ScrollView whose tree holds all ten ids. Lookups search below rootView
   * only, so the root itself is never matched by id.
   */
  @NonNull
  public static DialogPremiumAppversionInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves it holding the first missing id in the order
    // listed. For example, if imageDivider4 and textClose are both absent, the error names
    // imageDivider4.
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

      id = R.id.textAppVersionType;
      TextView textAppVersionType = ViewBindings.findChildViewById(rootView, id);
      if (textAppVersionType == null) {
        break missingId;
      }

      id = R.id.textClose;
      TextView textClose = ViewBindings.findChildViewById(rootView, id);
      if (textClose == null) {
        break missingId;
      }

      id = R.id.textDeactivate;
      TextView textDeactivate = ViewBindings.findChildViewById(rootView, id);
      if (textDeactivate == null) {
        break missingId;
      }

      id = R.id.textDialogTitle;
      TextView textDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDialogTitle == null) {
        break missingId;
      }

      id = R.id.textPremiumAppversionInfo;
      TextView textPremiumAppversionInfo = ViewBindings.findChildViewById(rootView, id);
      if (textPremiumAppversionInfo == null) {
        break missingId;
      }

      // Reached only after all ten lookups return non-null. A root of any other class fails here
      // with ClassCastException.
      return new DialogPremiumAppversionInfoBinding((ScrollView) rootView, imageDivider,
          imageDivider2, imageDivider4, layoutOptions, layoutOptionsButtons, textAppVersionType,
          textClose, textDeactivate, textDialogTitle, textPremiumAppversionInfo);
    }
    // The full resource name makes the exception message identify the missing view instead of a
    // numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
