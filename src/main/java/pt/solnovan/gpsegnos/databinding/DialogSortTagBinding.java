/*
 * Gives typed access to the views of the dialog_sort_tag layout, which covers sort order and sort
 * type but, unlike DialogSortBinding, has no path views. Either inflate overload builds the tree
 * and passes its root to bind. bind resolves seventeen child views by id in a fixed order and
 * stores them in final fields. The first missing id stops bind with an exception that names it, so
 * a returned binding has no null field.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class DialogSortTagBinding implements ViewBinding {
  /**
   * Private root, exposed through getRoot and set to the view that bind received, after casting it
   * to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final ImageView imageDivider3;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final RelativeLayout layoutOptions;

  @NonNull
  public final LinearLayout layoutOptionsButtons;

  @NonNull
  public final RadioGroup radioGroupSortOrder;

  @NonNull
  public final RadioGroup radioGroupSortType;

  @NonNull
  public final RadioButton radioSortAscending;

  @NonNull
  public final RadioButton radioSortDescending;

  /**
   * radioSortName is the only sort-type button bound here, whereas DialogSortBinding also binds
   * proximity and time buttons.
   */
  @NonNull
  public final RadioButton radioSortName;

  @NonNull
  public final TextView textApply;

  /**
   * textCancel takes the place that textReset has in DialogSortBinding, and neither binding has
   * both.
   */
  @NonNull
  public final TextView textCancel;

  @NonNull
  public final TextView textDialogTitle;

  @NonNull
  public final TextView textSortOrder;

  @NonNull
  public final TextView textSortType;

  @NonNull
  public final TextView textSubTitleSort;

  /**
   * Private, with bind as the only caller, which passes views it has already checked for null.
   */
  private DialogSortTagBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageDivider,
      @NonNull ImageView imageDivider2, @NonNull ImageView imageDivider3,
      @NonNull LinearLayout layoutContent, @NonNull RelativeLayout layoutOptions,
      @NonNull LinearLayout layoutOptionsButtons, @NonNull RadioGroup radioGroupSortOrder,
      @NonNull RadioGroup radioGroupSortType, @NonNull RadioButton radioSortAscending,
      @NonNull RadioButton radioSortDescending, @NonNull RadioButton radioSortName,
      @NonNull TextView textApply, @NonNull TextView textCancel, @NonNull TextView textDialogTitle,
      @NonNull TextView textSortOrder, @NonNull TextView textSortType,
      @NonNull TextView textSubTitleSort) {
    this.rootView = rootView;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.imageDivider3 = imageDivider3;
    this.layoutContent = layoutContent;
    this.layoutOptions = layoutOptions;
    this.layoutOptionsButtons = layoutOptionsButtons;
    this.radioGroupSortOrder = radioGroupSortOrder;
    this.radioGroupSortType = radioGroupSortType;
    this.radioSortAscending = radioSortAscending;
    this.radioSortDescending = radioSortDescending;
    this.radioSortName = radioSortName;
    this.textApply = textApply;
    this.textCancel = textCancel;
    this.textDialogTitle = textDialogTitle;
    this.textSortOrder = textSortOrder;
    this.textSortType = textSortType;
    this.textSubTitleSort = textSubTitleSort;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSortTagBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument overload with no parent, leaving the root detached and without
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSortTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root. With true, inflate would
    // return parent, and bind would then search and cast that instead. parent still provides the
    // root's layout params.
    View root = inflater.inflate(R.layout.dialog_sort_tag, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it with no
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSortTagBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes id before looking up the view, so after a break id identifies the missing
    // view. The order of the steps decides which missing id is reported when several are absent.
    missingId: {
      id = R.id.imageDivider;
      // findChildViewById searches below rootView only, so the root's own id is never matched, and
      // ids shared with other dialogs do not interfere.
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

      id = R.id.layoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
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

      id = R.id.radioGroupSortOrder;
      RadioGroup radioGroupSortOrder = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupSortOrder == null) {
        break missingId;
      }

      id = R.id.radioGroupSortType;
      RadioGroup radioGroupSortType = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupSortType == null) {
        break missingId;
      }

      id = R.id.radioSortAscending;
      RadioButton radioSortAscending = ViewBindings.findChildViewById(rootView, id);
      if (radioSortAscending == null) {
        break missingId;
      }

      id = R.id.radioSortDescending;
      RadioButton radioSortDescending = ViewBindings.findChildViewById(rootView, id);
      if (radioSortDescending == null) {
        break missingId;
      }

      id = R.id.radioSortName;
      RadioButton radioSortName = ViewBindings.findChildViewById(rootView, id);
      if (radioSortName == null) {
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

      id = R.id.textSortOrder;
      TextView textSortOrder = ViewBindings.findChildViewById(rootView, id);
      if (textSortOrder == null) {
        break missingId;
      }

      id = R.id.textSortType;
      TextView textSortType = ViewBindings.findChildViewById(rootView, id);
      if (textSortType == null) {
        break missingId;
      }

      id = R.id.textSubTitleSort;
      TextView textSubTitleSort = ViewBindings.findChildViewById(rootView, id);
      if (textSubTitleSort == null) {
        break missingId;
      }

      // Runs only when all seventeen lookups succeeded. rootView must be a RelativeLayout or the
      // cast throws ClassCastException.
      return new DialogSortTagBinding((RelativeLayout) rootView, imageDivider, imageDivider2,
          imageDivider3, layoutContent, layoutOptions, layoutOptionsButtons, radioGroupSortOrder,
          radioGroupSortType, radioSortAscending, radioSortDescending, radioSortName, textApply,
          textCancel, textDialogTitle, textSortOrder, textSortType, textSubTitleSort);
    }
    // Example: if textCancel is absent, the twelve lookups before it pass, id holds
    // R.id.textCancel, and the message ends with its name in package:id/textCancel form. Views
    // after it are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
