/*
 * Holds direct references to every widget of the map filter dialog layout, so callers never repeat
 * their own lookups. Either call inflate, which inflates the layout and hands the new root to
 * bind, or call bind on a root inflated elsewhere. bind resolves each child id in a fixed order
 * and builds an instance only when all of them are found. Each reference is a final field set once
 * by the private constructor, and getRoot returns the RelativeLayout at the top of the dialog
 * content.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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

/**
 * The constructor is private, so bind is the only way to get an instance, and no caller ever holds
 * a binding with a missing view.
 */
public final class DialogFilterMapBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, as the ViewBinding interface requires; its type is
   * narrowed to RelativeLayout because bind casts the root to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public widget field is non-null once construction succeeds, because bind refuses a
   * layout that lacks any of them, so callers can use them without null checks.
   */
  @NonNull
  public final Button buttonSelectAll;

  @NonNull
  public final Button buttonUnselectAll;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final LinearLayout checkGroup;

  @NonNull
  public final CheckBox checkPaths;

  @NonNull
  public final CheckBox checkPolygons;

  @NonNull
  public final CheckBox checkWaypoints;

  @NonNull
  public final CheckBox checkboxColorPerAccuracy;

  @NonNull
  public final CheckBox checkboxColorPerTag;

  /**
   * The dividers are required like any other id: a layout that drops one of them makes bind throw
   * instead of leaving the field empty.
   */
  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider1;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final ImageView imageDivider3;

  @NonNull
  public final TextView labelGeoData;

  @NonNull
  public final TextView labelTags;

  @NonNull
  public final LinearLayout layoutColorPins;

  @NonNull
  public final RelativeLayout layoutOptions;

  @NonNull
  public final LinearLayout layoutOptionsButtons;

  @NonNull
  public final ListView listTags;

  @NonNull
  public final TextView textApply;

  @NonNull
  public final TextView textClose;

  @NonNull
  public final TextView textDialogTitle;

  @NonNull
  public final TextView textReset;

  /**
   * Only stores its arguments, since all checks happen in bind first. Many parameters share a
   * type, so an argument swapped in bind's call would still compile and bind the wrong widget.
   */
  private DialogFilterMapBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonSelectAll, @NonNull Button buttonUnselectAll,
      @NonNull LinearLayout buttons, @NonNull LinearLayout checkGroup,
      @NonNull CheckBox checkPaths, @NonNull CheckBox checkPolygons,
      @NonNull CheckBox checkWaypoints, @NonNull CheckBox checkboxColorPerAccuracy,
      @NonNull CheckBox checkboxColorPerTag, @NonNull ImageView imageDivider,
      @NonNull ImageView imageDivider1, @NonNull ImageView imageDivider2,
      @NonNull ImageView imageDivider3, @NonNull TextView labelGeoData,
      @NonNull TextView labelTags, @NonNull LinearLayout layoutColorPins,
      @NonNull RelativeLayout layoutOptions, @NonNull LinearLayout layoutOptionsButtons,
      @NonNull ListView listTags, @NonNull TextView textApply, @NonNull TextView textClose,
      @NonNull TextView textDialogTitle, @NonNull TextView textReset) {
    this.rootView = rootView;
    this.buttonSelectAll = buttonSelectAll;
    this.buttonUnselectAll = buttonUnselectAll;
    this.buttons = buttons;
    this.checkGroup = checkGroup;
    this.checkPaths = checkPaths;
    this.checkPolygons = checkPolygons;
    this.checkWaypoints = checkWaypoints;
    this.checkboxColorPerAccuracy = checkboxColorPerAccuracy;
    this.checkboxColorPerTag = checkboxColorPerTag;
    this.imageDivider = imageDivider;
    this.imageDivider1 = imageDivider1;
    this.imageDivider2 = imageDivider2;
    this.imageDivider3 = imageDivider3;
    this.labelGeoData = labelGeoData;
    this.labelTags = labelTags;
    this.layoutColorPins = layoutColorPins;
    this.layoutOptions = layoutOptions;
    this.layoutOptionsButtons = layoutOptionsButtons;
    this.listTags = listTags;
    this.textApply = textApply;
    this.textClose = textClose;
    this.textDialogTitle = textDialogTitle;
    this.textReset = textReset;
  }

  /**
   * Returns the same view that was passed to bind, which is the view to place in the dialog.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's own layout attributes get no container to supply their
   * layout params, and nothing is attached.
   */
  @NonNull
  public static DialogFilterMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFilterMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false lets the inflater build layout params suited to parent while still
    // returning the inflated root; with true it would return parent itself, which bind could not
    // use as the root.
    View root = inflater.inflate(R.layout.dialog_filter_map, parent, false);
    // Attachment is done by hand after inflation; parent must be non-null when attachToParent is
    // true, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Never returns null. A missing view ends in a NullPointerException, and a rootView that is not
   * a RelativeLayout ends in a ClassCastException at construction.
   */
  @NonNull
  public static DialogFilterMapBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup just failed.
    int id;
    // Each lookup leaves this block at the first absent view, skipping construction and landing on
    // the throw below. Example: if buttonSelectAll is found but buttonUnselectAll is not, id
    // equals R.id.buttonUnselectAll on exit and no later id is looked up.
    missingId: {
      id = R.id.buttonSelectAll;
      // findChildViewById searches beneath rootView and returns null when no view carries the id;
      // the result is assigned straight to the expected widget type.
      Button buttonSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (buttonSelectAll == null) {
        break missingId;
      }

      id = R.id.buttonUnselectAll;
      Button buttonUnselectAll = ViewBindings.findChildViewById(rootView, id);
      if (buttonUnselectAll == null) {
        break missingId;
      }

      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.checkGroup;
      LinearLayout checkGroup = ViewBindings.findChildViewById(rootView, id);
      if (checkGroup == null) {
        break missingId;
      }

      id = R.id.checkPaths;
      CheckBox checkPaths = ViewBindings.findChildViewById(rootView, id);
      if (checkPaths == null) {
        break missingId;
      }

      id = R.id.checkPolygons;
      CheckBox checkPolygons = ViewBindings.findChildViewById(rootView, id);
      if (checkPolygons == null) {
        break missingId;
      }

      id = R.id.checkWaypoints;
      CheckBox checkWaypoints = ViewBindings.findChildViewById(rootView, id);
      if (checkWaypoints == null) {
        break missingId;
      }

      id = R.id.checkboxColorPerAccuracy;
      CheckBox checkboxColorPerAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (checkboxColorPerAccuracy == null) {
        break missingId;
      }

      id = R.id.checkboxColorPerTag;
      CheckBox checkboxColorPerTag = ViewBindings.findChildViewById(rootView, id);
      if (checkboxColorPerTag == null) {
        break missingId;
      }

      id = R.id.imageDivider;
      ImageView imageDivider = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider == null) {
        break missingId;
      }

      id = R.id.imageDivider1;
      ImageView imageDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider1 == null) {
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

      id = R.id.labelGeoData;
      TextView labelGeoData = ViewBindings.findChildViewById(rootView, id);
      if (labelGeoData == null) {
        break missingId;
      }

      id = R.id.labelTags;
      TextView labelTags = ViewBindings.findChildViewById(rootView, id);
      if (labelTags == null) {
        break missingId;
      }

      id = R.id.layoutColorPins;
      LinearLayout layoutColorPins = ViewBindings.findChildViewById(rootView, id);
      if (layoutColorPins == null) {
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

      id = R.id.textReset;
      TextView textReset = ViewBindings.findChildViewById(rootView, id);
      if (textReset == null) {
        break missingId;
      }

      // Reached only when all 23 lookups returned a view; the cast is the only check made on the
      // root's own type.
      return new DialogFilterMapBinding((RelativeLayout) rootView, buttonSelectAll,
          buttonUnselectAll, buttons, checkGroup, checkPaths, checkPolygons, checkWaypoints,
          checkboxColorPerAccuracy, checkboxColorPerTag, imageDivider, imageDivider1, imageDivider2,
          imageDivider3, labelGeoData, labelTags, layoutColorPins, layoutOptions,
          layoutOptionsButtons, listTags, textApply, textClose, textDialogTitle, textReset);
    }
    // Gives the full name, e.g. "pt.solnovan.gpsegnos:id/textReset", so the message names the
    // view instead of a raw int.
    String missingId = rootView.getResources().getResourceName(id);
    // The same exception type is thrown whichever id is missing, so only the message tells the
    // failures apart.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
