/*
 * Holds direct references to the views of the edit-path dialog layout, so callers don't have to
 * look each one up by id. Both inflate overloads build the view from R.layout.dialog_edit_path and
 * pass the root to bind. bind looks up every required child by id in a fixed order and hands them
 * to the private constructor. The constructor runs only after every lookup succeeds, so each
 * public field is set once and is never null. A layout that lacks one of these ids fails in bind
 * with a NullPointerException naming the first absent id. A root that is not a RelativeLayout
 * fails on the cast instead.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class DialogEditPathBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot; it is the same object that was passed to bind,
   * narrowed to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonAddTag;

  @NonNull
  public final Button buttonTakePhoto;

  @NonNull
  public final Button buttonToViewPhoto;

  @NonNull
  public final LinearLayout calculationsOfPoints;

  @NonNull
  public final CheckBox checkUsePolygon;

  @NonNull
  public final ListView distanceList;

  @NonNull
  public final EditText distancename;

  /**
   * Typed as plain View, so any view class carrying this id passes the lookup in bind.
   */
  @NonNull
  public final View dummyView1;

  /**
   * The layout has four dividers with ids that differ only by suffix, and each field name follows
   * its id exactly.
   */
  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final ImageView imageDivider3;

  @NonNull
  public final ImageView imageDivider4;

  @NonNull
  public final RelativeLayout layoutOptions;

  @NonNull
  public final LinearLayout layoutOptionsButtons;

  @NonNull
  public final TextView numberPoints;

  @NonNull
  public final TextView tagsList;

  @NonNull
  public final TextView textApply;

  @NonNull
  public final TextView textArea;

  @NonNull
  public final TextView textClose;

  @NonNull
  public final TextView textDelete;

  @NonNull
  public final TextView textDialogTitle;

  @NonNull
  public final TextView textDistance;

  @NonNull
  public final TextView textLabelTags;

  @NonNull
  public final TextView textNoPhotoFound;

  @NonNull
  public final TextView textView8;

  /**
   * Private, so bind is the only way to get an instance, and bind passes non-null views only. The
   * parameter order must match the argument list in bind's return statement. Many parameters share
   * a type, so a swapped pair would still compile and wire the wrong views.
   */
  private DialogEditPathBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonAddTag,
      @NonNull Button buttonTakePhoto, @NonNull Button buttonToViewPhoto,
      @NonNull LinearLayout calculationsOfPoints, @NonNull CheckBox checkUsePolygon,
      @NonNull ListView distanceList, @NonNull EditText distancename, @NonNull View dummyView1,
      @NonNull ImageView imageDivider, @NonNull ImageView imageDivider2,
      @NonNull ImageView imageDivider3, @NonNull ImageView imageDivider4,
      @NonNull RelativeLayout layoutOptions, @NonNull LinearLayout layoutOptionsButtons,
      @NonNull TextView numberPoints, @NonNull TextView tagsList, @NonNull TextView textApply,
      @NonNull TextView textArea, @NonNull TextView textClose, @NonNull TextView textDelete,
      @NonNull TextView textDialogTitle, @NonNull TextView textDistance,
      @NonNull TextView textLabelTags, @NonNull TextView textNoPhotoFound,
      @NonNull TextView textView8) {
    this.rootView = rootView;
    this.buttonAddTag = buttonAddTag;
    this.buttonTakePhoto = buttonTakePhoto;
    this.buttonToViewPhoto = buttonToViewPhoto;
    this.calculationsOfPoints = calculationsOfPoints;
    this.checkUsePolygon = checkUsePolygon;
    this.distanceList = distanceList;
    this.distancename = distancename;
    this.dummyView1 = dummyView1;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.imageDivider3 = imageDivider3;
    this.imageDivider4 = imageDivider4;
    this.layoutOptions = layoutOptions;
    this.layoutOptionsButtons = layoutOptionsButtons;
    this.numberPoints = numberPoints;
    this.tagsList = tagsList;
    this.textApply = textApply;
    this.textArea = textArea;
    this.textClose = textClose;
    this.textDelete = textDelete;
    this.textDialogTitle = textDialogTitle;
    this.textDistance = textDistance;
    this.textLabelTags = textLabelTags;
    this.textNoPhotoFound = textNoPhotoFound;
    this.textView8 = textView8;
  }

  /**
   * Narrows ViewBinding's View return type to RelativeLayout, so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not turned into LayoutParams and
   * the view is left detached.
   */
  @NonNull
  public static DialogEditPathBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, or addView throws.
   */
  @NonNull
  public static DialogEditPathBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while telling the inflater not to attach lets it build the root's
    // LayoutParams from the parent's type. The view is then added by hand only when the caller
    // asks for it.
    View root = inflater.inflate(R.layout.dialog_edit_path, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches only the descendants of rootView, not rootView itself. A view that was inflated from
   * this layout some other way can still be bound here.
   */
  @NonNull
  public static DialogEditPathBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.buttonAddTag;
      // findChildViewById infers its result type from the variable. If the view with this id is
      // not a Button, the assignment throws ClassCastException instead of taking the null path.
      Button buttonAddTag = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddTag == null) {
        break missingId;
      }

      // Lookups run in field order, so when several ids are absent the earliest one is reported.
      // For example, if buttonTakePhoto and textView8 are both missing, the message names
      // buttonTakePhoto.
      id = R.id.buttonTakePhoto;
      Button buttonTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (buttonTakePhoto == null) {
        break missingId;
      }

      id = R.id.buttonToViewPhoto;
      Button buttonToViewPhoto = ViewBindings.findChildViewById(rootView, id);
      if (buttonToViewPhoto == null) {
        break missingId;
      }

      id = R.id.calculationsOfPoints;
      LinearLayout calculationsOfPoints = ViewBindings.findChildViewById(rootView, id);
      if (calculationsOfPoints == null) {
        break missingId;
      }

      id = R.id.checkUsePolygon;
      CheckBox checkUsePolygon = ViewBindings.findChildViewById(rootView, id);
      if (checkUsePolygon == null) {
        break missingId;
      }

      id = R.id.distanceList;
      ListView distanceList = ViewBindings.findChildViewById(rootView, id);
      if (distanceList == null) {
        break missingId;
      }

      id = R.id.distancename;
      EditText distancename = ViewBindings.findChildViewById(rootView, id);
      if (distancename == null) {
        break missingId;
      }

      id = R.id.dummyView1;
      View dummyView1 = ViewBindings.findChildViewById(rootView, id);
      if (dummyView1 == null) {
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

      id = R.id.numberPoints;
      TextView numberPoints = ViewBindings.findChildViewById(rootView, id);
      if (numberPoints == null) {
        break missingId;
      }

      id = R.id.tagsList;
      TextView tagsList = ViewBindings.findChildViewById(rootView, id);
      if (tagsList == null) {
        break missingId;
      }

      id = R.id.textApply;
      TextView textApply = ViewBindings.findChildViewById(rootView, id);
      if (textApply == null) {
        break missingId;
      }

      id = R.id.textArea;
      TextView textArea = ViewBindings.findChildViewById(rootView, id);
      if (textArea == null) {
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

      id = R.id.textDistance;
      TextView textDistance = ViewBindings.findChildViewById(rootView, id);
      if (textDistance == null) {
        break missingId;
      }

      id = R.id.textLabelTags;
      TextView textLabelTags = ViewBindings.findChildViewById(rootView, id);
      if (textLabelTags == null) {
        break missingId;
      }

      id = R.id.textNoPhotoFound;
      TextView textNoPhotoFound = ViewBindings.findChildViewById(rootView, id);
      if (textNoPhotoFound == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      // The root cast comes last, so a missing child is reported before a wrong root type.
      return new DialogEditPathBinding((RelativeLayout) rootView, buttonAddTag, buttonTakePhoto,
          buttonToViewPhoto, calculationsOfPoints, checkUsePolygon, distanceList, distancename,
          dummyView1, imageDivider, imageDivider2, imageDivider3, imageDivider4, layoutOptions,
          layoutOptionsButtons, numberPoints, tagsList, textApply, textArea, textClose, textDelete,
          textDialogTitle, textDistance, textLabelTags, textNoPhotoFound, textView8);
    }
    // getResourceName returns the package:type/entry form. A missing textView8 therefore gives a
    // message ending in ":id/textView8".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means that bind and both inflate overloads either return
    // a fully populated binding or return nothing at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
