/*
 * Gives typed access to the views of the dialog_sort layout, including three radio groups and
 * eight radio buttons for path, sort order and sort type. Either inflate overload creates the view
 * tree and hands its root to bind. bind resolves twenty-five child views by id in a fixed order
 * and stores them in final fields. A missing id aborts bind with an exception naming it, so any
 * returned binding has every field non-null. Which buttons sit inside which group is decided by
 * the layout alone, because this class looks up groups and buttons independently and never links
 * them.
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

public final class DialogSortBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. bind does not check which layout it came from, so
   * any RelativeLayout holding all twenty-five ids would be accepted.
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
  public final LinearLayout layoutPath;

  /**
   * radioGroupPath, layoutPath and textPath exist only in this binding and not in
   * DialogSortTagBinding, so code shared between the two dialogs cannot rely on them.
   */
  @NonNull
  public final RadioGroup radioGroupPath;

  @NonNull
  public final RadioGroup radioGroupSortOrder;

  @NonNull
  public final RadioGroup radioGroupSortType;

  /**
   * The path and sort buttons are plain view references. Their checked state lives on the views
   * themselves, and the binding keeps no copy of it.
   */
  @NonNull
  public final RadioButton radioPathClosest;

  @NonNull
  public final RadioButton radioPathFirst;

  @NonNull
  public final RadioButton radioPathLast;

  @NonNull
  public final RadioButton radioSortAscending;

  @NonNull
  public final RadioButton radioSortDescending;

  @NonNull
  public final RadioButton radioSortName;

  @NonNull
  public final RadioButton radioSortProximity;

  @NonNull
  public final RadioButton radioSortTime;

  @NonNull
  public final TextView textApply;

  @NonNull
  public final TextView textDialogTitle;

  @NonNull
  public final TextView textPath;

  /**
   * textReset appears here, while DialogSortTagBinding has textCancel and no textReset, so a
   * caller handling both dialogs must deal with that difference.
   */
  @NonNull
  public final TextView textReset;

  @NonNull
  public final TextView textSortOrder;

  @NonNull
  public final TextView textSortType;

  @NonNull
  public final TextView textSubTitleSort;

  /**
   * Private, so instances come only from bind after every view was found. Arguments arrive in the
   * same order as the lookups.
   */
  private DialogSortBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageDivider,
      @NonNull ImageView imageDivider2, @NonNull ImageView imageDivider3,
      @NonNull LinearLayout layoutContent, @NonNull RelativeLayout layoutOptions,
      @NonNull LinearLayout layoutOptionsButtons, @NonNull LinearLayout layoutPath,
      @NonNull RadioGroup radioGroupPath, @NonNull RadioGroup radioGroupSortOrder,
      @NonNull RadioGroup radioGroupSortType, @NonNull RadioButton radioPathClosest,
      @NonNull RadioButton radioPathFirst, @NonNull RadioButton radioPathLast,
      @NonNull RadioButton radioSortAscending, @NonNull RadioButton radioSortDescending,
      @NonNull RadioButton radioSortName, @NonNull RadioButton radioSortProximity,
      @NonNull RadioButton radioSortTime, @NonNull TextView textApply,
      @NonNull TextView textDialogTitle, @NonNull TextView textPath, @NonNull TextView textReset,
      @NonNull TextView textSortOrder, @NonNull TextView textSortType,
      @NonNull TextView textSubTitleSort) {
    this.rootView = rootView;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.imageDivider3 = imageDivider3;
    this.layoutContent = layoutContent;
    this.layoutOptions = layoutOptions;
    this.layoutOptionsButtons = layoutOptionsButtons;
    this.layoutPath = layoutPath;
    this.radioGroupPath = radioGroupPath;
    this.radioGroupSortOrder = radioGroupSortOrder;
    this.radioGroupSortType = radioGroupSortType;
    this.radioPathClosest = radioPathClosest;
    this.radioPathFirst = radioPathFirst;
    this.radioPathLast = radioPathLast;
    this.radioSortAscending = radioSortAscending;
    this.radioSortDescending = radioSortDescending;
    this.radioSortName = radioSortName;
    this.radioSortProximity = radioSortProximity;
    this.radioSortTime = radioSortTime;
    this.textApply = textApply;
    this.textDialogTitle = textDialogTitle;
    this.textPath = textPath;
    this.textReset = textReset;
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
  public static DialogSortBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout root; with true, inflate would return parent
    // and bind would search that instead. parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.dialog_sort, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSortBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each search, so breaking out of this block leaves it set to the view
    // that could not be found. The error path below relies on that.
    missingId: {
      id = R.id.imageDivider;
      // R.id.imageDivider is the same constant the other two bindings use. That causes no clash,
      // because each search runs only among the descendants of the root passed in.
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

      id = R.id.layoutPath;
      LinearLayout layoutPath = ViewBindings.findChildViewById(rootView, id);
      if (layoutPath == null) {
        break missingId;
      }

      id = R.id.radioGroupPath;
      // Groups are found like any other view, so a RadioGroup missing from the layout fails here
      // even if its buttons are present.
      RadioGroup radioGroupPath = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupPath == null) {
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

      id = R.id.radioPathClosest;
      RadioButton radioPathClosest = ViewBindings.findChildViewById(rootView, id);
      if (radioPathClosest == null) {
        break missingId;
      }

      id = R.id.radioPathFirst;
      RadioButton radioPathFirst = ViewBindings.findChildViewById(rootView, id);
      if (radioPathFirst == null) {
        break missingId;
      }

      id = R.id.radioPathLast;
      RadioButton radioPathLast = ViewBindings.findChildViewById(rootView, id);
      if (radioPathLast == null) {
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

      id = R.id.radioSortProximity;
      RadioButton radioSortProximity = ViewBindings.findChildViewById(rootView, id);
      if (radioSortProximity == null) {
        break missingId;
      }

      id = R.id.radioSortTime;
      RadioButton radioSortTime = ViewBindings.findChildViewById(rootView, id);
      if (radioSortTime == null) {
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

      id = R.id.textPath;
      TextView textPath = ViewBindings.findChildViewById(rootView, id);
      if (textPath == null) {
        break missingId;
      }

      id = R.id.textReset;
      TextView textReset = ViewBindings.findChildViewById(rootView, id);
      if (textReset == null) {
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

      // Reached only after all twenty-five lookups passed. The cast throws ClassCastException when
      // rootView is not a RelativeLayout. Each call of bind repeats all twenty-five searches, so
      // holding on to the returned object avoids that cost.
      return new DialogSortBinding((RelativeLayout) rootView, imageDivider, imageDivider2,
          imageDivider3, layoutContent, layoutOptions, layoutOptionsButtons, layoutPath,
          radioGroupPath, radioGroupSortOrder, radioGroupSortType, radioPathClosest, radioPathFirst,
          radioPathLast, radioSortAscending, radioSortDescending, radioSortName, radioSortProximity,
          radioSortTime, textApply, textDialogTitle, textPath, textReset, textSortOrder,
          textSortType, textSubTitleSort);
    }
    // Example: if radioSortTime is absent, the seventeen lookups before it pass, id holds
    // R.id.radioSortTime, and getResourceName turns it into its package:id/radioSortTime name for
    // the message. Later views are never checked, so several missing ids surface one per run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
