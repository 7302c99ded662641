/*
 * Gives typed access to the 24 named child views of the dialog_edit_waypoint layout and to its
 * RelativeLayout root. Both inflate methods build the view tree and pass its root to bind. bind
 * looks up every child by id and hands the results to the private constructor, so a binding is
 * only ever built once all the lookups have succeeded. All fields are final and are set once, so
 * each binding stays tied to the single view tree it was built from. Callers read the public
 * fields directly and attach the tree through getRoot().
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

/**
 * The constructor is private, so bind is the only way to get an instance, and the two inflate
 * methods call it too. No field is reassigned after construction.
 */
public final class DialogEditWaypointBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar addressProgress;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final CheckBox addressUse;

  @NonNull
  public final Button buttonAddTag;

  @NonNull
  public final ImageView buttonChangeTheme;

  @NonNull
  public final Button buttonGeo;

  @NonNull
  public final Button buttonPhoto;

  @NonNull
  public final ListView distanceList;

  @NonNull
  public final View dummyView1;

  @NonNull
  public final EditText editTagName;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final ImageView imageDivider3;

  @NonNull
  public final ImageView imageDivider4;

  @NonNull
  public final ImageView imgPhotoThumbnail;

  @NonNull
  public final RelativeLayout layoutOptions;

  @NonNull
  public final LinearLayout layoutOptionsButtons;

  @NonNull
  public final TextView textApply;

  @NonNull
  public final TextView textClose;

  @NonNull
  public final TextView textDelete;

  @NonNull
  public final TextView textDialogTitle;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final EditText wptName;

  private DialogEditWaypointBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar addressProgress, @NonNull TextView addressText,
      @NonNull CheckBox addressUse, @NonNull Button buttonAddTag,
      @NonNull ImageView buttonChangeTheme, @NonNull Button buttonGeo,
      @NonNull Button buttonPhoto, @NonNull ListView distanceList, @NonNull View dummyView1,
      @NonNull EditText editTagName, @NonNull ImageView imageDivider,
      @NonNull ImageView imageDivider2, @NonNull ImageView imageDivider3,
      @NonNull ImageView imageDivider4, @NonNull ImageView imgPhotoThumbnail,
      @NonNull RelativeLayout layoutOptions, @NonNull LinearLayout layoutOptionsButtons,
      @NonNull TextView textApply, @NonNull TextView textClose, @NonNull TextView textDelete,
      @NonNull TextView textDialogTitle, @NonNull TextView textView6, @NonNull TextView textView7,
      @NonNull EditText wptName) {
    this.rootView = rootView;
    this.addressProgress = addressProgress;
    this.addressText = addressText;
    this.addressUse = addressUse;
    this.buttonAddTag = buttonAddTag;
    this.buttonChangeTheme = buttonChangeTheme;
    this.buttonGeo = buttonGeo;
    this.buttonPhoto = buttonPhoto;
    this.distanceList = distanceList;
    this.dummyView1 = dummyView1;
    this.editTagName = editTagName;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.imageDivider3 = imageDivider3;
    this.imageDivider4 = imageDivider4;
    this.imgPhotoThumbnail = imgPhotoThumbnail;
    this.layoutOptions = layoutOptions;
    this.layoutOptionsButtons = layoutOptionsButtons;
    this.textApply = textApply;
    this.textClose = textClose;
    this.textDelete = textDelete;
    this.textDialogTitle = textDialogTitle;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.wptName = wptName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditWaypointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditWaypointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed in so that LayoutInflater can build layout params that suit it. Passing
    // false makes inflate return the layout's own root rather than the parent, and that root is
    // what bind needs.
    View root = inflater.inflate(R.layout.dialog_edit_waypoint, parent, false);
    // Attaching is done here by hand, after the params were applied during inflation. If
    // attachToParent is true and parent is null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditWaypointBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return at its end. The id
    // variable then still holds the id that failed: if addressText is absent, control leaves with
    // id equal to R.id.addressText.
    missingId: {
      id = R.id.addressProgress;
      // findChildViewById is generic, so the cast to ProgressBar happens at the assignment. A view
      // with this id but of another class throws ClassCastException here rather than producing
      // null.
      ProgressBar addressProgress = ViewBindings.findChildViewById(rootView, id);
      if (addressProgress == null) {
        break missingId;
      }

      id = R.id.addressText;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.addressUse;
      CheckBox addressUse = ViewBindings.findChildViewById(rootView, id);
      if (addressUse == null) {
        break missingId;
      }

      id = R.id.buttonAddTag;
      Button buttonAddTag = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddTag == null) {
        break missingId;
      }

      id = R.id.buttonChangeTheme;
      ImageView buttonChangeTheme = ViewBindings.findChildViewById(rootView, id);
      if (buttonChangeTheme == null) {
        break missingId;
      }

      id = R.id.buttonGeo;
      Button buttonGeo = ViewBindings.findChildViewById(rootView, id);
      if (buttonGeo == null) {
        break missingId;
      }

      id = R.id.buttonPhoto;
      Button buttonPhoto = ViewBindings.findChildViewById(rootView, id);
      if (buttonPhoto == null) {
        break missingId;
      }

      id = R.id.distanceList;
      ListView distanceList = ViewBindings.findChildViewById(rootView, id);
      if (distanceList == null) {
        break missingId;
      }

      id = R.id.dummyView1;
      // Because this variable is typed as plain View, any view class carrying this id passes the
      // lookup.
      View dummyView1 = ViewBindings.findChildViewById(rootView, id);
      if (dummyView1 == null) {
        break missingId;
      }

      id = R.id.editTagName;
      EditText editTagName = ViewBindings.findChildViewById(rootView, id);
      if (editTagName == null) {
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

      id = R.id.imgPhotoThumbnail;
      ImageView imgPhotoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imgPhotoThumbnail == null) {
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

      id = R.id.textDelete;
      TextView textDelete = ViewBindings.findChildViewById(rootView, id);
      if (textDelete == null) {
        break missingId;
      }

      id = R.id.textDialogTitle;
      TextView textDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDialogTitle == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.wptName;
      EditText wptName = ViewBindings.findChildViewById(rootView, id);
      if (wptName == null) {
        break missingId;
      }

      // This cast is the one check on the root itself. It throws ClassCastException when rootView
      // is not a RelativeLayout, even after every child was found.
      return new DialogEditWaypointBinding((RelativeLayout) rootView, addressProgress, addressText,
          addressUse, buttonAddTag, buttonChangeTheme, buttonGeo, buttonPhoto, distanceList,
          dummyView1, editTagName, imageDivider, imageDivider2, imageDivider3, imageDivider4,
          imgPhotoThumbnail, layoutOptions, layoutOptionsButtons, textApply, textClose, textDelete,
          textDialogTitle, textView6, textView7, wptName);
    }
    // Turns the numeric id left by the failed lookup into its "package:type/name" resource name,
    // so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
