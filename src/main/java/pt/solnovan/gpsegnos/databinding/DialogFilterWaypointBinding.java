/*
 * Gives callers typed, direct access to the views of the waypoint filter dialog layout, so they
 * never look views up by id themselves. There are two ways in: either inflate overload builds the
 * view tree and passes it to bind, or a caller hands bind a tree it already inflated. bind looks
 * up fifteen required children in a fixed order and builds the object only when every one is
 * present. Because of that check, each public field is set once in the constructor and is non-null
 * for the object's whole life. getRoot returns the top RelativeLayout that contains all of these
 * views.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class DialogFilterWaypointBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot. Its static type is RelativeLayout because
   * bind casts the passed root to that class before storing it.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The public fields are final and assigned only by the private constructor, so a binding's views
   * never change after bind succeeds.
   */
  @NonNull
  public final CheckBox checkAll;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final ImageView imageDivider3;

  @NonNull
  public final ImageView imageExpandable;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final RelativeLayout layoutOptions;

  @NonNull
  public final LinearLayout layoutOptionsButtons;

  @NonNull
  public final ListView listTags;

  /**
   * Bound to the layout id search_name, whose spelling differs from this field's name. Renaming
   * the id in the layout means updating the lookup in bind as well.
   */
  @NonNull
  public final EditText searchName;

  @NonNull
  public final TextView textApply;

  @NonNull
  public final TextView textDialogTitle;

  @NonNull
  public final TextView textFilterTag;

  @NonNull
  public final TextView textReset;

  @NonNull
  public final TextView textSubTitle;

  /**
   * Private, so instances come only from bind, after each view has been found. The constructor
   * checks nothing itself and just stores the references.
   */
  private DialogFilterWaypointBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox checkAll,
      @NonNull ImageView imageDivider, @NonNull ImageView imageDivider2,
      @NonNull ImageView imageDivider3, @NonNull ImageView imageExpandable,
      @NonNull LinearLayout layoutContent, @NonNull RelativeLayout layoutOptions,
      @NonNull LinearLayout layoutOptionsButtons, @NonNull ListView listTags,
      @NonNull EditText searchName, @NonNull TextView textApply, @NonNull TextView textDialogTitle,
      @NonNull TextView textFilterTag, @NonNull TextView textReset,
      @NonNull TextView textSubTitle) {
    this.rootView = rootView;
    this.checkAll = checkAll;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.imageDivider3 = imageDivider3;
    this.imageExpandable = imageExpandable;
    this.layoutContent = layoutContent;
    this.layoutOptions = layoutOptions;
    this.layoutOptionsButtons = layoutOptionsButtons;
    this.listTags = listTags;
    this.searchName = searchName;
    this.textApply = textApply;
    this.textDialogTitle = textDialogTitle;
    this.textFilterTag = textFilterTag;
    this.textReset = textReset;
    this.textSubTitle = textSubTitle;
  }

  /**
   * Returns the same root on each call. The caller attaches or shows this view, and every bound
   * field lies inside it.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attaching. The root therefore gets no layout
   * params from a parent, and the caller must add it somewhere itself.
   */
  @NonNull
  public static DialogFilterWaypointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent false every time and adds the view afterwards, so bind receives
   * the layout's own root rather than the parent. Passing a parent still lets the inflater build
   * fitting layout params for the root. When attachToParent is true, parent must be non-null.
   */
  @NonNull
  public static DialogFilterWaypointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_filter_waypoint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first absent child in lookup order. For example, if both checkAll and listTags
   * are missing, only checkAll's name is reported.
   */
  @NonNull
  public static DialogFilterWaypointBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.checkAll;
      // findChildViewById searches below rootView, and its generic result is assigned to the
      // declared type here. An id that points at a view of another class would therefore fail at
      // this assignment.
      CheckBox checkAll = ViewBindings.findChildViewById(rootView, id);
      if (checkAll == null) {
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

      id = R.id.imageExpandable;
      ImageView imageExpandable = ViewBindings.findChildViewById(rootView, id);
      if (imageExpandable == null) {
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

      id = R.id.listTags;
      ListView listTags = ViewBindings.findChildViewById(rootView, id);
      if (listTags == null) {
        break missingId;
      }

      id = R.id.search_name;
      EditText searchName = ViewBindings.findChildViewById(rootView, id);
      if (searchName == null) {
        break missingId;
      }

      id = R.id.textApply;
      TextView textApply = ViewBindings.findChildViewById(rootView, id);
      if (textApply == null) {
        break missingId;
      }

      id = R.id.textDialogTitle;
      TextView textDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDialogTitle == null) {
        break missingId;
      }

      id = R.id.textFilterTag;
      TextView textFilterTag = ViewBindings.findChildViewById(rootView, id);
      if (textFilterTag == null) {
        break missingId;
      }

      id = R.id.textReset;
      TextView textReset = ViewBindings.findChildViewById(rootView, id);
      if (textReset == null) {
        break missingId;
      }

      id = R.id.textSubTitle;
      TextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubTitle == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The cast still throws ClassCastException
      // if rootView is not a RelativeLayout.
      return new DialogFilterWaypointBinding((RelativeLayout) rootView, checkAll, imageDivider,
          imageDivider2, imageDivider3, imageExpandable, layoutContent, layoutOptions,
          layoutOptionsButtons, listTags, searchName, textApply, textDialogTitle, textFilterTag,
          textReset, textSubTitle);
    }
    // Turns the numeric id into its package:type/name form, e.g. pt.solnovan.gpsegnos:id/checkAll
    // when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
