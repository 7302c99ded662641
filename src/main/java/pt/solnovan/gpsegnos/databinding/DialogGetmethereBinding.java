/*
 * Binds the views of the "get me there" dialog layout to typed fields, including two CompassView
 * instances, two radio groups with their buttons, and text views for distance, bearing and
 * accuracy. Either inflate overload creates the view tree and forwards it to bind, and bind can
 * also be used on a tree inflated elsewhere. bind resolves twenty-three required children one
 * after another and creates the object only if all exist, so every public field is non-null once
 * construction finishes. The whole tree hangs under a RelativeLayout returned by getRoot. Callers
 * read and wire the fields; the class holds no other state.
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
import pt.solnovan.gpsegnos.common.CompassView;

public final class DialogGetmethereBinding implements ViewBinding {
  /**
   * Private, and returned unchanged by getRoot on every call. Typed as RelativeLayout because bind
   * casts its argument to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as the app's own CompassView. bind assigns the lookup result to this class, so a layout
   * entry of another type under this id would fail there with ClassCastException.
   */
  @NonNull
  public final CompassView imageCompass;

  /**
   * A second, separate CompassView instance, found by its own id. It is a different object from
   * imageCompass.
   */
  @NonNull
  public final CompassView imageCompassIndicator;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider4;

  @NonNull
  public final ImageView imageDivider5;

  @NonNull
  public final LinearLayout layoutOptions;

  /**
   * Declared as RadioGroup even though its name reads like a plain layout. The three radioPath
   * buttons are bound as separate fields, so callers can reach each button directly without going
   * through the group.
   */
  @NonNull
  public final RadioGroup layoutPath;

  @NonNull
  public final RadioButton radioGpsCompass;

  /**
   * Same pattern as layoutPath: the group and its two compass buttons are looked up separately by
   * id, so a missing button is reported on its own even when the group exists.
   */
  @NonNull
  public final RadioGroup radioGroupCompass;

  @NonNull
  public final RadioButton radioMagneticCompass;

  @NonNull
  public final RadioButton radioPathClosest;

  @NonNull
  public final RadioButton radioPathFirst;

  @NonNull
  public final RadioButton radioPathLast;

  @NonNull
  public final TextView textAccuracy;

  @NonNull
  public final TextView textBearing;

  @NonNull
  public final TextView textClose;

  @NonNull
  public final TextView textDialogTitle;

  @NonNull
  public final TextView textDistance;

  @NonNull
  public final TextView textDriveMeMaps;

  @NonNull
  public final TextView textIndicatorDegrees;

  @NonNull
  public final TextView textLabelName;

  @NonNull
  public final TextView textLabelPath;

  @NonNull
  public final TextView textViewMaps;

  /**
   * Private, so the only way to obtain an instance is bind, after every argument has been checked
   * for null there. Arguments follow the same order as the fields and the lookups.
   */
  private DialogGetmethereBinding(@NonNull RelativeLayout rootView,
      @NonNull CompassView imageCompass, @NonNull CompassView imageCompassIndicator,
      @NonNull ImageView imageDivider, @NonNull ImageView imageDivider4,
      @NonNull ImageView imageDivider5, @NonNull LinearLayout layoutOptions,
      @NonNull RadioGroup layoutPath, @NonNull RadioButton radioGpsCompass,
      @NonNull RadioGroup radioGroupCompass, @NonNull RadioButton radioMagneticCompass,
      @NonNull RadioButton radioPathClosest, @NonNull RadioButton radioPathFirst,
      @NonNull RadioButton radioPathLast, @NonNull TextView textAccuracy,
      @NonNull TextView textBearing, @NonNull TextView textClose, @NonNull TextView textDialogTitle,
      @NonNull TextView textDistance, @NonNull TextView textDriveMeMaps,
      @NonNull TextView textIndicatorDegrees, @NonNull TextView textLabelName,
      @NonNull TextView textLabelPath, @NonNull TextView textViewMaps) {
    this.rootView = rootView;
    this.imageCompass = imageCompass;
    this.imageCompassIndicator = imageCompassIndicator;
    this.imageDivider = imageDivider;
    this.imageDivider4 = imageDivider4;
    this.imageDivider5 = imageDivider5;
    this.layoutOptions = layoutOptions;
    this.layoutPath = layoutPath;
    this.radioGpsCompass = radioGpsCompass;
    this.radioGroupCompass = radioGroupCompass;
    this.radioMagneticCompass = radioMagneticCompass;
    this.radioPathClosest = radioPathClosest;
    this.radioPathFirst = radioPathFirst;
    this.radioPathLast = radioPathLast;
    this.textAccuracy = textAccuracy;
    this.textBearing = textBearing;
    this.textClose = textClose;
    this.textDialogTitle = textDialogTitle;
    this.textDistance = textDistance;
    this.textDriveMeMaps = textDriveMeMaps;
    this.textIndicatorDegrees = textIndicatorDegrees;
    this.textLabelName = textLabelName;
    this.textLabelPath = textLabelPath;
    this.textViewMaps = textViewMaps;
  }

  /**
   * Returns the RelativeLayout root passed to bind. Each bound field is a descendant of this view.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false. The caller receives an unattached root
   * that it must place itself.
   */
  @NonNull
  public static DialogGetmethereBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching and then calls addView by hand when asked, so the view handed to
   * bind is the layout's root and not the parent. When attachToParent is true, parent must be
   * non-null.
   */
  @NonNull
  public static DialogGetmethereBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_getmethere, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, and the first miss ends the search. For example, if imageCompass
   * is absent, no later view is looked up and that id is the one reported.
   */
  @NonNull
  public static DialogGetmethereBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.imageCompass;
      // findChildViewById looks only below rootView, not at rootView itself, so the root must not
      // be the view expected here.
      CompassView imageCompass = ViewBindings.findChildViewById(rootView, id);
      if (imageCompass == null) {
        break missingId;
      }

      id = R.id.imageCompassIndicator;
      CompassView imageCompassIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imageCompassIndicator == null) {
        break missingId;
      }

      id = R.id.imageDivider;
      ImageView imageDivider = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider == null) {
        break missingId;
      }

      id = R.id.imageDivider4;
      ImageView imageDivider4 = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider4 == null) {
        break missingId;
      }

      id = R.id.imageDivider5;
      ImageView imageDivider5 = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider5 == null) {
        break missingId;
      }

      id = R.id.layoutOptions;
      LinearLayout layoutOptions = ViewBindings.findChildViewById(rootView, id);
      if (layoutOptions == null) {
        break missingId;
      }

      id = R.id.layoutPath;
      RadioGroup layoutPath = ViewBindings.findChildViewById(rootView, id);
      if (layoutPath == null) {
        break missingId;
      }

      id = R.id.radioGpsCompass;
      RadioButton radioGpsCompass = ViewBindings.findChildViewById(rootView, id);
      if (radioGpsCompass == null) {
        break missingId;
      }

      id = R.id.radioGroupCompass;
      RadioGroup radioGroupCompass = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupCompass == null) {
        break missingId;
      }

      id = R.id.radioMagneticCompass;
      RadioButton radioMagneticCompass = ViewBindings.findChildViewById(rootView, id);
      if (radioMagneticCompass == null) {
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

      id = R.id.textAccuracy;
      TextView textAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (textAccuracy == null) {
        break missingId;
      }

      id = R.id.textBearing;
      TextView textBearing = ViewBindings.findChildViewById(rootView, id);
      if (textBearing == null) {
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

      id = R.id.textDistance;
      TextView textDistance = ViewBindings.findChildViewById(rootView, id);
      if (textDistance == null) {
        break missingId;
      }

      id = R.id.textDriveMeMaps;
      TextView textDriveMeMaps = ViewBindings.findChildViewById(rootView, id);
      if (textDriveMeMaps == null) {
        break missingId;
      }

      id = R.id.textIndicatorDegrees;
      TextView textIndicatorDegrees = ViewBindings.findChildViewById(rootView, id);
      if (textIndicatorDegrees == null) {
        break missingId;
      }

      id = R.id.textLabelName;
      TextView textLabelName = ViewBindings.findChildViewById(rootView, id);
      if (textLabelName == null) {
        break missingId;
      }

      id = R.id.textLabelPath;
      TextView textLabelPath = ViewBindings.findChildViewById(rootView, id);
      if (textLabelPath == null) {
        break missingId;
      }

      id = R.id.textViewMaps;
      TextView textViewMaps = ViewBindings.findChildViewById(rootView, id);
      if (textViewMaps == null) {
        break missingId;
      }

      // Runs only after all twenty-three lookups succeeded. The cast throws ClassCastException
      // when the root is not a RelativeLayout, even with every child present.
      return new DialogGetmethereBinding((RelativeLayout) rootView, imageCompass,
          imageCompassIndicator, imageDivider, imageDivider4, imageDivider5, layoutOptions,
          layoutPath, radioGpsCompass, radioGroupCompass, radioMagneticCompass, radioPathClosest,
          radioPathFirst, radioPathLast, textAccuracy, textBearing, textClose, textDialogTitle,
          textDistance, textDriveMeMaps, textIndicatorDegrees, textLabelName, textLabelPath,
          textViewMaps);
    }
    // The id is resolved to a name only on this failure path, so a successful bind does no name
    // lookup at all.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, e.g. pt.solnovan.gpsegnos:id/textViewMaps when
    // that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
