/*
 * Holds typed references to the 23 named child views of an inflated dialog_add_waypoint layout, so
 * callers can reach each widget without repeated id lookups. Both inflate overloads build the view
 * tree and then hand it to bind, and bind can also be called directly on a tree that is already
 * inflated. bind looks up every required child in a fixed order and builds the object only when
 * all of them are present; otherwise it throws, naming the first missing id. The fields never
 * change after construction, and getRoot returns the RelativeLayout that bind received.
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
 * Implementing ViewBinding lets generic code get the root through getRoot without knowing which
 * layout this is.
 */
public final class DialogAddWaypointBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, whose return type narrows ViewBinding's View to
   * RelativeLayout.
   */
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

  /**
   * A ListView gets its rows from whatever adapter the caller sets; the binding only holds the
   * reference.
   */
  @NonNull
  public final ListView distanceList;

  @NonNull
  public final EditText distancename;

  /**
   * Held as a plain View, so widget-specific calls need a cast by the caller.
   */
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
  public final TextView textDialogTitle;

  @NonNull
  public final TextView textSubTitle;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  /**
   * Private, so instances only come from bind. The parameter order must match the call at the end
   * of bind exactly: many parameters share a type, such as the six TextViews, and swapping two of
   * them would still compile while wiring the wrong widget to a field.
   */
  private DialogAddWaypointBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar addressProgress, @NonNull TextView addressText,
      @NonNull CheckBox addressUse, @NonNull Button buttonAddTag, @NonNull ImageView buttonChangeTheme,
      @NonNull Button buttonGeo, @NonNull Button buttonPhoto, @NonNull ListView distanceList,
      @NonNull EditText distancename, @NonNull View dummyView1, @NonNull EditText editTagName,
      @NonNull ImageView imageDivider, @NonNull ImageView imageDivider2,
      @NonNull ImageView imageDivider3, @NonNull ImageView imgPhotoThumbnail,
      @NonNull RelativeLayout layoutOptions, @NonNull LinearLayout layoutOptionsButtons,
      @NonNull TextView textApply, @NonNull TextView textClose, @NonNull TextView textDialogTitle,
      @NonNull TextView textSubTitle, @NonNull TextView textView6, @NonNull TextView textView7) {
    this.rootView = rootView;
    this.addressProgress = addressProgress;
    this.addressText = addressText;
    this.addressUse = addressUse;
    this.buttonAddTag = buttonAddTag;
    this.buttonChangeTheme = buttonChangeTheme;
    this.buttonGeo = buttonGeo;
    this.buttonPhoto = buttonPhoto;
    this.distanceList = distanceList;
    this.distancename = distancename;
    this.dummyView1 = dummyView1;
    this.editTagName = editTagName;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.imageDivider3 = imageDivider3;
    this.imgPhotoThumbnail = imgPhotoThumbnail;
    this.layoutOptions = layoutOptions;
    this.layoutOptionsButtons = layoutOptionsButtons;
    this.textApply = textApply;
    this.textClose = textClose;
    this.textDialogTitle = textDialogTitle;
    this.textSubTitle = textSubTitle;
    this.textView6 = textView6;
    this.textView7 = textView7;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attachment, so LayoutInflater has no parent to build layout params
   * from, and the layout_ attributes on the XML root are not applied.
   */
  @NonNull
  public static DialogAddWaypointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddWaypointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches by hand below, so root is the layout's
    // own RelativeLayout rather than parent; parent is still passed so the root's layout params
    // are created for that container.
    View root = inflater.inflate(R.layout.dialog_add_waypoint, parent, false);
    // attachToParent true with a null parent calls addView on null and throws a
    // NullPointerException, so it must be paired with a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of this layout and must be a RelativeLayout; otherwise the cast
   * before the constructor call throws a ClassCastException.
   */
  @NonNull
  public static DialogAddWaypointBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // On any failed lookup, the labelled block jumps past the constructor to the error path with
    // id still holding the id that failed. For example, if addressUse is absent, the block is left
    // with id equal to R.id.addressUse, and the views found before it are discarded.
    missingId: {
      id = R.id.addressProgress;
      // findChildViewById is generic, so the assignment itself casts the result: a view that
      // exists but has another type fails here with ClassCastException, not with the missing-view
      // error below.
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

      id = R.id.textDialogTitle;
      TextView textDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDialogTitle == null) {
        break missingId;
      }

      id = R.id.textSubTitle;
      TextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubTitle == null) {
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

      // Reached only when all 23 lookups returned non-null views.
      return new DialogAddWaypointBinding((RelativeLayout) rootView, addressProgress, addressText,
          addressUse, buttonAddTag, buttonChangeTheme, buttonGeo, buttonPhoto, distanceList,
          distancename, dummyView1, editTagName, imageDivider, imageDivider2, imageDivider3,
          imgPhotoThumbnail, layoutOptions, layoutOptionsButtons, textApply, textClose,
          textDialogTitle, textSubTitle, textView6, textView7);
    }
    // Turns the numeric id of the first missing view into its resource name, so the exception
    // message names the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
