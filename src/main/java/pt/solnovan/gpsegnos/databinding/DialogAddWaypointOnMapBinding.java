/*
 * Holds typed references to the 30 named child views of an inflated dialog_add_waypoint_on_map
 * layout: text inputs, labels, dividers, sub-layouts and a RecyclerView. inflate builds the view
 * tree and passes it to bind, and bind can also wrap a tree created elsewhere. bind resolves every
 * child in one fixed sequence and calls the private constructor only after the last lookup
 * succeeds. If a lookup fails, it throws at once, naming that view's resource, so the caller never
 * receives a partly filled binding. The fields stay fixed after construction, and getRoot hands
 * back the RelativeLayout passed to bind.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

/**
 * As a ViewBinding, it gives code that only knows the interface access to the root through
 * getRoot.
 */
public final class DialogAddWaypointOnMapBinding implements ViewBinding {
  /**
   * Reachable only through getRoot, which returns it as a RelativeLayout rather than the plain
   * View the interface declares.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * All view fields are final and assigned once by the constructor; because bind checks each
   * lookup for null first, none of them is ever null on a constructed instance.
   */
  @NonNull
  public final Button buttonAddTag;

  @NonNull
  public final ImageView buttonChangeTheme;

  /**
   * Typed as View only, so a caller needing widget methods has to cast it.
   */
  @NonNull
  public final View dummyView1;

  /**
   * editAltitude, editLatitude and editLongitude are EditTexts, so their contents come back as
   * text; any numeric reading of them is left to the caller.
   */
  @NonNull
  public final EditText editAltitude;

  @NonNull
  public final EditText editLatitude;

  @NonNull
  public final EditText editLongitude;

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
  public final ImageView imageDividerAddress;

  @NonNull
  public final LinearLayout layoutAltitude;

  @NonNull
  public final LinearLayout layoutCoordinates;

  @NonNull
  public final LinearLayout layoutDividerAddress;

  @NonNull
  public final RelativeLayout layoutOptions;

  @NonNull
  public final LinearLayout layoutOptionsButtons;

  /**
   * The binding sets no adapter and no layout manager on this RecyclerView; a RecyclerView without
   * a layout manager lays out no items, so the caller has to supply both.
   */
  @NonNull
  public final RecyclerView recycleViewTags;

  @NonNull
  public final TextView textApply;

  @NonNull
  public final TextView textBackToMap;

  @NonNull
  public final TextView textClose;

  @NonNull
  public final TextView textDialogTitle;

  @NonNull
  public final TextView textLabelLatitude;

  @NonNull
  public final TextView textLabelLongitude;

  @NonNull
  public final TextView textSubTitle;

  @NonNull
  public final TextView textSubtitleCoordinates;

  @NonNull
  public final TextView textSubtitleTypeCoordinates;

  @NonNull
  public final TextView textTitleName;

  @NonNull
  public final TextView textView6;

  /**
   * Declared as an EditText even though its name starts with text, so it accepts input like the
   * edit fields and not like the TextView labels around it.
   */
  @NonNull
  public final EditText textWaypointName;

  /**
   * Private, so bind is the only way in. The argument list at the end of bind must keep this exact
   * order: there are eleven TextViews, five EditTexts and six ImageViews among the parameters, and
   * a swap within one type would compile and quietly attach the wrong widget to a field.
   */
  private DialogAddWaypointOnMapBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonAddTag, @NonNull ImageView buttonChangeTheme,
      @NonNull View dummyView1, @NonNull EditText editAltitude, @NonNull EditText editLatitude,
      @NonNull EditText editLongitude, @NonNull EditText editTagName,
      @NonNull ImageView imageDivider, @NonNull ImageView imageDivider2,
      @NonNull ImageView imageDivider3, @NonNull ImageView imageDivider4,
      @NonNull ImageView imageDividerAddress, @NonNull LinearLayout layoutAltitude,
      @NonNull LinearLayout layoutCoordinates, @NonNull LinearLayout layoutDividerAddress,
      @NonNull RelativeLayout layoutOptions, @NonNull LinearLayout layoutOptionsButtons,
      @NonNull RecyclerView recycleViewTags, @NonNull TextView textApply,
      @NonNull TextView textBackToMap, @NonNull TextView textClose,
      @NonNull TextView textDialogTitle, @NonNull TextView textLabelLatitude,
      @NonNull TextView textLabelLongitude, @NonNull TextView textSubTitle,
      @NonNull TextView textSubtitleCoordinates, @NonNull TextView textSubtitleTypeCoordinates,
      @NonNull TextView textTitleName, @NonNull TextView textView6, @NonNull EditText textWaypointName) {
    this.rootView = rootView;
    this.buttonAddTag = buttonAddTag;
    this.buttonChangeTheme = buttonChangeTheme;
    this.dummyView1 = dummyView1;
    this.editAltitude = editAltitude;
    this.editLatitude = editLatitude;
    this.editLongitude = editLongitude;
    this.editTagName = editTagName;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.imageDivider3 = imageDivider3;
    this.imageDivider4 = imageDivider4;
    this.imageDividerAddress = imageDividerAddress;
    this.layoutAltitude = layoutAltitude;
    this.layoutCoordinates = layoutCoordinates;
    this.layoutDividerAddress = layoutDividerAddress;
    this.layoutOptions = layoutOptions;
    this.layoutOptionsButtons = layoutOptionsButtons;
    this.recycleViewTags = recycleViewTags;
    this.textApply = textApply;
    this.textBackToMap = textBackToMap;
    this.textClose = textClose;
    this.textDialogTitle = textDialogTitle;
    this.textLabelLatitude = textLabelLatitude;
    this.textLabelLongitude = textLabelLongitude;
    this.textSubTitle = textSubTitle;
    this.textSubtitleCoordinates = textSubtitleCoordinates;
    this.textSubtitleTypeCoordinates = textSubtitleTypeCoordinates;
    this.textTitleName = textTitleName;
    this.textView6 = textView6;
    this.textWaypointName = textWaypointName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddWaypointOnMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the XML root's layout_ attributes are not turned into layout params, so
    // the caller or whatever later adds the root must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddWaypointOnMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false in every case so root is always the layout's own
    // RelativeLayout; parent is passed only so that layout params suited to it are generated.
    View root = inflater.inflate(R.layout.dialog_add_waypoint_on_map, parent, false);
    // Adding the view by hand keeps the return value the same whether or not it is attached; when
    // attachToParent is true, parent must not be null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the root of this same layout; a root that is not a RelativeLayout fails the cast at
   * the constructor call with a ClassCastException, even if every child is found.
   */
  @NonNull
  public static DialogAddWaypointOnMapBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Every lookup stores its id before searching, so leaving the block early keeps the failing id
    // for the error path. For example, if the layout lacked editLatitude, the block would exit
    // with id equal to R.id.editLatitude after buttonAddTag, buttonChangeTheme, dummyView1 and
    // editAltitude had been found. Only the first missing view is ever reported; later ones are
    // not checked.
    missingId: {
      id = R.id.buttonAddTag;
      // The generic result is cast at this assignment, so a view with the right id but the wrong
      // class throws ClassCastException here rather than taking the missing-view path.
      Button buttonAddTag = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddTag == null) {
        break missingId;
      }

      id = R.id.buttonChangeTheme;
      ImageView buttonChangeTheme = ViewBindings.findChildViewById(rootView, id);
      if (buttonChangeTheme == null) {
        break missingId;
      }

      id = R.id.dummyView1;
      View dummyView1 = ViewBindings.findChildViewById(rootView, id);
      if (dummyView1 == null) {
        break missingId;
      }

      id = R.id.editAltitude;
      EditText editAltitude = ViewBindings.findChildViewById(rootView, id);
      if (editAltitude == null) {
        break missingId;
      }

      id = R.id.editLatitude;
      EditText editLatitude = ViewBindings.findChildViewById(rootView, id);
      if (editLatitude == null) {
        break missingId;
      }

      id = R.id.editLongitude;
      EditText editLongitude = ViewBindings.findChildViewById(rootView, id);
      if (editLongitude == null) {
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

      id = R.id.imageDividerAddress;
      ImageView imageDividerAddress = ViewBindings.findChildViewById(rootView, id);
      if (imageDividerAddress == null) {
        break missingId;
      }

      id = R.id.layoutAltitude;
      LinearLayout layoutAltitude = ViewBindings.findChildViewById(rootView, id);
      if (layoutAltitude == null) {
        break missingId;
      }

      id = R.id.layoutCoordinates;
      LinearLayout layoutCoordinates = ViewBindings.findChildViewById(rootView, id);
      if (layoutCoordinates == null) {
        break missingId;
      }

      id = R.id.layoutDividerAddress;
      LinearLayout layoutDividerAddress = ViewBindings.findChildViewById(rootView, id);
      if (layoutDividerAddress == null) {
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

      id = R.id.recycleViewTags;
      // Typed as RecyclerView, so this lookup only succeeds if the view in the layout is a
      // RecyclerView or a subclass of it.
      RecyclerView recycleViewTags = ViewBindings.findChildViewById(rootView, id);
      if (recycleViewTags == null) {
        break missingId;
      }

      id = R.id.textApply;
      TextView textApply = ViewBindings.findChildViewById(rootView, id);
      if (textApply == null) {
        break missingId;
      }

      id = R.id.textBackToMap;
      TextView textBackToMap = ViewBindings.findChildViewById(rootView, id);
      if (textBackToMap == null) {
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

      id = R.id.textLabelLatitude;
      TextView textLabelLatitude = ViewBindings.findChildViewById(rootView, id);
      if (textLabelLatitude == null) {
        break missingId;
      }

      id = R.id.textLabelLongitude;
      TextView textLabelLongitude = ViewBindings.findChildViewById(rootView, id);
      if (textLabelLongitude == null) {
        break missingId;
      }

      id = R.id.textSubTitle;
      TextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubTitle == null) {
        break missingId;
      }

      id = R.id.textSubtitleCoordinates;
      TextView textSubtitleCoordinates = ViewBindings.findChildViewById(rootView, id);
      if (textSubtitleCoordinates == null) {
        break missingId;
      }

      id = R.id.textSubtitleTypeCoordinates;
      TextView textSubtitleTypeCoordinates = ViewBindings.findChildViewById(rootView, id);
      if (textSubtitleTypeCoordinates == null) {
        break missingId;
      }

      id = R.id.textTitleName;
      TextView textTitleName = ViewBindings.findChildViewById(rootView, id);
      if (textTitleName == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textWaypointName;
      EditText textWaypointName = ViewBindings.findChildViewById(rootView, id);
      if (textWaypointName == null) {
        break missingId;
      }

      // Reached only when all 30 lookups have returned views, so every argument here is non-null.
      return new DialogAddWaypointOnMapBinding((RelativeLayout) rootView, buttonAddTag,
          buttonChangeTheme, dummyView1, editAltitude, editLatitude, editLongitude, editTagName,
          imageDivider, imageDivider2, imageDivider3, imageDivider4, imageDividerAddress,
          layoutAltitude, layoutCoordinates, layoutDividerAddress, layoutOptions,
          layoutOptionsButtons, recycleViewTags, textApply, textBackToMap, textClose,
          textDialogTitle, textLabelLatitude, textLabelLongitude, textSubTitle,
          textSubtitleCoordinates, textSubtitleTypeCoordinates, textTitleName, textView6,
          textWaypointName);
    }
    // getResourceName turns the saved integer id into its full resource name, so the message says
    // which view is absent instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException with that name appended; no binding object exists when this
    // happens.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
