/*
 * Wraps the dialog_show_theme_name layout: inflate builds the tree and passes it to bind. bind
 * requires ten child views by id, throws on the first absent one, and otherwise returns an
 * instance holding them with the RelativeLayout root. bind can also be called on a tree inflated
 * elsewhere; an instance holds only these references and never changes the views.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class DialogShowThemeNameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * buttonClose and buttonEdit are looked up into Button variables, so a view of another class
   * under either id throws ClassCastException in bind; this class attaches no listeners to them.
   */
  @NonNull
  public final Button buttonClose;

  @NonNull
  public final Button buttonEdit;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider3;

  @NonNull
  public final ImageView imageDivider4;

  @NonNull
  public final LinearLayout layoutThemeName;

  @NonNull
  public final TextView showThemeName;

  @NonNull
  public final TextView textDialogTitle;

  @NonNull
  public final TextView textQtyOfTags;

  @NonNull
  public final TextView textView1;

  /**
   * Private, so only bind calls it, with every argument already checked for null and passed in
   * this exact order.
   */
  private DialogShowThemeNameBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonClose, @NonNull Button buttonEdit, @NonNull ImageView imageDivider,
      @NonNull ImageView imageDivider3, @NonNull ImageView imageDivider4,
      @NonNull LinearLayout layoutThemeName, @NonNull TextView showThemeName,
      @NonNull TextView textDialogTitle, @NonNull TextView textQtyOfTags,
      @NonNull TextView textView1) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonEdit = buttonEdit;
    this.imageDivider = imageDivider;
    this.imageDivider3 = imageDivider3;
    this.imageDivider4 = imageDivider4;
    this.layoutThemeName = layoutThemeName;
    this.showThemeName = showThemeName;
    this.textDialogTitle = textDialogTitle;
    this.textQtyOfTags = textQtyOfTags;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShowThemeNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShowThemeNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets LayoutParams from its layout attributes;
    // attachToRoot stays false so the returned view is the layout's root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_show_theme_name, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null when attachToParent is true, or this throws
      // NullPointerException; the root is added before bind runs, so it stays attached even if
      // bind then throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShowThemeNameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Falling out of this block only happens through a break, with id left at the id whose lookup
    // returned null.
    missingId: {
      id = R.id.buttonClose;
      Button buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.buttonEdit;
      Button buttonEdit = ViewBindings.findChildViewById(rootView, id);
      if (buttonEdit == null) {
        break missingId;
      }

      id = R.id.imageDivider;
      ImageView imageDivider = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider == null) {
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

      id = R.id.layoutThemeName;
      LinearLayout layoutThemeName = ViewBindings.findChildViewById(rootView, id);
      if (layoutThemeName == null) {
        break missingId;
      }

      id = R.id.showThemeName;
      TextView showThemeName = ViewBindings.findChildViewById(rootView, id);
      if (showThemeName == null) {
        break missingId;
      }

      id = R.id.textDialogTitle;
      TextView textDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDialogTitle == null) {
        break missingId;
      }

      id = R.id.textQtyOfTags;
      TextView textQtyOfTags = ViewBindings.findChildViewById(rootView, id);
      if (textQtyOfTags == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the root cast is checked last and throws
      // ClassCastException if rootView is not a RelativeLayout.
      return new DialogShowThemeNameBinding((RelativeLayout) rootView, buttonClose, buttonEdit,
          imageDivider, imageDivider3, imageDivider4, layoutThemeName, showThemeName,
          textDialogTitle, textQtyOfTags, textView1);
    }
    // For example, if buttonEdit is missing, the message names buttonEdit even when later views
    // such as textView1 are also absent, because lookups stop at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
