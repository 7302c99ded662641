/*
 * Wraps the dialog_choose_log layout in an object that holds typed references to its root
 * LinearLayout and thirteen child views, so callers read them as fields instead of repeating
 * lookups. Both inflate variants end in bind. bind looks up each child by id in a fixed order and
 * then either builds the binding or throws, naming the first id it could not find. Every field is
 * final and set once in the private constructor, so each one points into the tree that bind
 * received.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class DialogChooseLogBinding implements ViewBinding {
  /**
   * The root is private and reached only through getRoot, which narrows the ViewBinding return
   * type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonFolderUp;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final ImageView imageDivider4;

  @NonNull
  public final LinearLayout layoutOptions;

  @NonNull
  public final LinearLayout layoutOptionsButtons;

  @NonNull
  public final ListView listFiles;

  @NonNull
  public final TextView textApply;

  @NonNull
  public final TextView textClose;

  @NonNull
  public final TextView textCurrentPath;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textSubTitle;

  @NonNull
  public final TextView textTitle;

  /**
   * Private, so instances come only from bind, and only after every lookup has succeeded; none of
   * these fields can hold null.
   */
  private DialogChooseLogBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonFolderUp, @NonNull ImageView imageDivider,
      @NonNull ImageView imageDivider2, @NonNull ImageView imageDivider4,
      @NonNull LinearLayout layoutOptions, @NonNull LinearLayout layoutOptionsButtons,
      @NonNull ListView listFiles, @NonNull TextView textApply, @NonNull TextView textClose,
      @NonNull TextView textCurrentPath, @NonNull TextView textDescription,
      @NonNull TextView textSubTitle, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonFolderUp = buttonFolderUp;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.imageDivider4 = imageDivider4;
    this.layoutOptions = layoutOptions;
    this.layoutOptionsButtons = layoutOptionsButtons;
    this.listFiles = listFiles;
    this.textApply = textApply;
    this.textClose = textClose;
    this.textCurrentPath = textCurrentPath;
    this.textDescription = textDescription;
    this.textSubTitle = textSubTitle;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view that bind was given, not a parent it may have been added to.
    return rootView;
  }

  @NonNull
  public static DialogChooseLogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container; the caller
    // decides where the view goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params from it. attachToRoot stays
    // false because inflating with true would return the parent, and bind must receive the
    // layout's own root.
    View root = inflater.inflate(R.layout.dialog_choose_log, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseLogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block to the throw below, with id still holding that
    // lookup's id. Reaching the return therefore means all thirteen views were found. For example,
    // if both listFiles and textTitle are absent, the break happens at listFiles, and its name is
    // the one reported.
    missingId: {
      id = R.id.buttonFolderUp;
      ImageButton buttonFolderUp = ViewBindings.findChildViewById(rootView, id);
      if (buttonFolderUp == null) {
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

      id = R.id.imageDivider4;
      ImageView imageDivider4 = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider4 == null) {
        break missingId;
      }

      id = R.id.layoutOptions;
      LinearLayout layoutOptions = ViewBindings.findChildViewById(rootView, id);
      if (layoutOptions == null) {
        break missingId;
      }

      id = R.id.layoutOptionsButtons;
      LinearLayout layoutOptionsButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutOptionsButtons == null) {
        break missingId;
      }

      id = R.id.listFiles;
      ListView listFiles = ViewBindings.findChildViewById(rootView, id);
      if (listFiles == null) {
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

      id = R.id.textCurrentPath;
      TextView textCurrentPath = ViewBindings.findChildViewById(rootView, id);
      if (textCurrentPath == null) {
        break missingId;
      }

      id = R.id.textDescription;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.textSubTitle;
      TextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubTitle == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; a different root type raises
      // ClassCastException here, only after every lookup has passed.
      return new DialogChooseLogBinding((LinearLayout) rootView, buttonFolderUp, imageDivider,
          imageDivider2, imageDivider4, layoutOptions, layoutOptionsButtons, listFiles, textApply,
          textClose, textCurrentPath, textDescription, textSubTitle, textTitle);
    }
    // Converts the numeric id of the failed lookup into its resource name, in the
    // package:type/entry form, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
