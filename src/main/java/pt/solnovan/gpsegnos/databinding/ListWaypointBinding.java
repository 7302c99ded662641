/*
 * Wraps the list_waypoint layout, whose root is a LinearLayout, and holds one typed, non-null
 * reference for each child view that bind looks up. Callers either inflate the layout through one
 * of the two inflate methods, both of which end in bind, or pass an already inflated tree straight
 * to bind. bind looks up every child by ID in a fixed order and builds an instance only when all
 * of them are found. The first view that is absent ends the search with an exception naming that
 * view's resource. After construction no field changes, so an instance stays tied to the single
 * view tree it was built from.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

/**
 * Implements ViewBinding so that code handling any binding can reach the inflated root through
 * getRoot.
 */
public final class ListWaypointBinding implements ViewBinding {
  /**
   * The root passed to bind; kept private and exposed only through getRoot, which narrows the
   * return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and is set once in the constructor with a view that bind has
   * already checked for null, so callers can use these fields without null checks.
   */
  @NonNull
  public final ImageButton buttonEdit;

  @NonNull
  public final ImageButton buttonGetMeThere;

  @NonNull
  public final ImageButton buttonShare;

  @NonNull
  public final Button calculateEPSGCode;

  /**
   * Held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View imageDivider;

  @NonNull
  public final ImageView imageExpanded;

  /**
   * These LinearLayouts are containers nested inside the root, separate from rootView itself.
   */
  @NonNull
  public final LinearLayout layoutDetails;

  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final LinearLayout layoutRegionalDatumConversion;

  @NonNull
  public final TextView textAccuracy;

  @NonNull
  public final TextView textAddress;

  @NonNull
  public final TextView textAltitude;

  @NonNull
  public final TextView textAltitudeEllipsoid;

  @NonNull
  public final TextView textAngles;

  @NonNull
  public final TextView textDistance;

  @NonNull
  public final TextView textLabelAccuracy;

  @NonNull
  public final TextView textLabelAddress;

  @NonNull
  public final TextView textLabelAltitude;

  @NonNull
  public final TextView textLabelAltitudeEllipsoid;

  @NonNull
  public final TextView textLabelLatitude;

  @NonNull
  public final TextView textLabelLongitude;

  @NonNull
  public final TextView textLabelPhoto;

  @NonNull
  public final TextView textLabelProvider;

  @NonNull
  public final TextView textLabelTags;

  @NonNull
  public final TextView textLabelTime;

  @NonNull
  public final TextView textLabelUTM;

  @NonNull
  public final TextView textLatitude;

  @NonNull
  public final TextView textLongitude;

  @NonNull
  public final TextView textPhoto;

  @NonNull
  public final TextView textProvider;

  @NonNull
  public final TextView textTags;

  @NonNull
  public final TextView textTime;

  @NonNull
  public final TextView textTitleAngles;

  @NonNull
  public final TextView textUTM;

  @NonNull
  public final TextView textname;

  /**
   * Private, so bind is the only path to an instance. The argument order must match the call at
   * the end of bind. Most arguments share the TextView type, so swapping two of them would still
   * compile but would store the wrong view in each of the two fields.
   */
  private ListWaypointBinding(@NonNull LinearLayout rootView, @NonNull ImageButton buttonEdit,
      @NonNull ImageButton buttonGetMeThere, @NonNull ImageButton buttonShare,
      @NonNull Button calculateEPSGCode, @NonNull View imageDivider,
      @NonNull ImageView imageExpanded, @NonNull LinearLayout layoutDetails,
      @NonNull LinearLayout layoutHeader, @NonNull LinearLayout layoutRegionalDatumConversion,
      @NonNull TextView textAccuracy, @NonNull TextView textAddress, @NonNull TextView textAltitude,
      @NonNull TextView textAltitudeEllipsoid, @NonNull TextView textAngles,
      @NonNull TextView textDistance, @NonNull TextView textLabelAccuracy,
      @NonNull TextView textLabelAddress, @NonNull TextView textLabelAltitude,
      @NonNull TextView textLabelAltitudeEllipsoid, @NonNull TextView textLabelLatitude,
      @NonNull TextView textLabelLongitude, @NonNull TextView textLabelPhoto,
      @NonNull TextView textLabelProvider, @NonNull TextView textLabelTags,
      @NonNull TextView textLabelTime, @NonNull TextView textLabelUTM,
      @NonNull TextView textLatitude, @NonNull TextView textLongitude, @NonNull TextView textPhoto,
      @NonNull TextView textProvider, @NonNull TextView textTags, @NonNull TextView textTime,
      @NonNull TextView textTitleAngles, @NonNull TextView textUTM, @NonNull TextView textname) {
    this.rootView = rootView;
    this.buttonEdit = buttonEdit;
    this.buttonGetMeThere = buttonGetMeThere;
    this.buttonShare = buttonShare;
    this.calculateEPSGCode = calculateEPSGCode;
    this.imageDivider = imageDivider;
    this.imageExpanded = imageExpanded;
    this.layoutDetails = layoutDetails;
    this.layoutHeader = layoutHeader;
    this.layoutRegionalDatumConversion = layoutRegionalDatumConversion;
    this.textAccuracy = textAccuracy;
    this.textAddress = textAddress;
    this.textAltitude = textAltitude;
    this.textAltitudeEllipsoid = textAltitudeEllipsoid;
    this.textAngles = textAngles;
    this.textDistance = textDistance;
    this.textLabelAccuracy = textLabelAccuracy;
    this.textLabelAddress = textLabelAddress;
    this.textLabelAltitude = textLabelAltitude;
    this.textLabelAltitudeEllipsoid = textLabelAltitudeEllipsoid;
    this.textLabelLatitude = textLabelLatitude;
    this.textLabelLongitude = textLabelLongitude;
    this.textLabelPhoto = textLabelPhoto;
    this.textLabelProvider = textLabelProvider;
    this.textLabelTags = textLabelTags;
    this.textLabelTime = textLabelTime;
    this.textLabelUTM = textLabelUTM;
    this.textLatitude = textLatitude;
    this.textLongitude = textLongitude;
    this.textPhoto = textPhoto;
    this.textProvider = textProvider;
    this.textTags = textTags;
    this.textTime = textTime;
    this.textTitleAngles = textTitleAngles;
    this.textUTM = textUTM;
    this.textname = textname;
  }

  /**
   * Returns the same view that was given to bind, so a caller that inflated without attaching can
   * add this root to a container itself.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching; with a null parent the inflater does not build
   * layout parameters for the root, so the root's layout_ attributes take effect only once it is
   * placed in a container.
   */
  @NonNull
  public static ListWaypointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so the root's layout parameters are built for it, and the
   * inflater is always told not to attach. The view is then added by addView when attachToParent
   * is true, so a true flag requires a non-null parent. In every case the tree passes through bind
   * before this method returns.
   */
  @NonNull
  public static ListWaypointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_waypoint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds the list_waypoint IDs, not only one produced by inflate.
   * rootView must itself be a LinearLayout, because the cast in the constructor call is reached
   * only after every lookup has succeeded.
   */
  @NonNull
  public static ListWaypointBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call straight to the
    // error path, with id still holding the ID that failed.
    missingId: {
      // Lookups run in this order, so when several views are absent only the first one in this
      // sequence is reported; for example, with both buttonShare and textname missing, the message
      // names buttonShare.
      id = R.id.buttonEdit;
      // The lookup result is cast to the declared type at this assignment, so a view that has the
      // right ID but the wrong class throws ClassCastException here instead of taking the
      // missing-view path.
      ImageButton buttonEdit = ViewBindings.findChildViewById(rootView, id);
      if (buttonEdit == null) {
        break missingId;
      }

      id = R.id.buttonGetMeThere;
      ImageButton buttonGetMeThere = ViewBindings.findChildViewById(rootView, id);
      if (buttonGetMeThere == null) {
        break missingId;
      }

      id = R.id.buttonShare;
      ImageButton buttonShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.calculateEPSGCode;
      Button calculateEPSGCode = ViewBindings.findChildViewById(rootView, id);
      if (calculateEPSGCode == null) {
        break missingId;
      }

      id = R.id.imageDivider;
      // Because the target type is View, any view class carrying this ID passes; only a null
      // result stops the binding.
      View imageDivider = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider == null) {
        break missingId;
      }

      id = R.id.imageExpanded;
      ImageView imageExpanded = ViewBindings.findChildViewById(rootView, id);
      if (imageExpanded == null) {
        break missingId;
      }

      id = R.id.layoutDetails;
      LinearLayout layoutDetails = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetails == null) {
        break missingId;
      }

      id = R.id.layoutHeader;
      LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.layoutRegionalDatumConversion;
      LinearLayout layoutRegionalDatumConversion = ViewBindings.findChildViewById(rootView, id);
      if (layoutRegionalDatumConversion == null) {
        break missingId;
      }

      id = R.id.textAccuracy;
      TextView textAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (textAccuracy == null) {
        break missingId;
      }

      id = R.id.textAddress;
      TextView textAddress = ViewBindings.findChildViewById(rootView, id);
      if (textAddress == null) {
        break missingId;
      }

      id = R.id.textAltitude;
      TextView textAltitude = ViewBindings.findChildViewById(rootView, id);
      if (textAltitude == null) {
        break missingId;
      }

      id = R.id.textAltitudeEllipsoid;
      TextView textAltitudeEllipsoid = ViewBindings.findChildViewById(rootView, id);
      if (textAltitudeEllipsoid == null) {
        break missingId;
      }

      id = R.id.textAngles;
      TextView textAngles = ViewBindings.findChildViewById(rootView, id);
      if (textAngles == null) {
        break missingId;
      }

      id = R.id.textDistance;
      TextView textDistance = ViewBindings.findChildViewById(rootView, id);
      if (textDistance == null) {
        break missingId;
      }

      id = R.id.textLabelAccuracy;
      TextView textLabelAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (textLabelAccuracy == null) {
        break missingId;
      }

      id = R.id.textLabelAddress;
      TextView textLabelAddress = ViewBindings.findChildViewById(rootView, id);
      if (textLabelAddress == null) {
        break missingId;
      }

      id = R.id.textLabelAltitude;
      TextView textLabelAltitude = ViewBindings.findChildViewById(rootView, id);
      if (textLabelAltitude == null) {
        break missingId;
      }

      id = R.id.textLabelAltitudeEllipsoid;
      TextView textLabelAltitudeEllipsoid = ViewBindings.findChildViewById(rootView, id);
      if (textLabelAltitudeEllipsoid == null) {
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

      id = R.id.textLabelPhoto;
      TextView textLabelPhoto = ViewBindings.findChildViewById(rootView, id);
      if (textLabelPhoto == null) {
        break missingId;
      }

      id = R.id.textLabelProvider;
      TextView textLabelProvider = ViewBindings.findChildViewById(rootView, id);
      if (textLabelProvider == null) {
        break missingId;
      }

      id = R.id.textLabelTags;
      TextView textLabelTags = ViewBindings.findChildViewById(rootView, id);
      if (textLabelTags == null) {
        break missingId;
      }

      id = R.id.textLabelTime;
      TextView textLabelTime = ViewBindings.findChildViewById(rootView, id);
      if (textLabelTime == null) {
        break missingId;
      }

      id = R.id.textLabelUTM;
      TextView textLabelUTM = ViewBindings.findChildViewById(rootView, id);
      if (textLabelUTM == null) {
        break missingId;
      }

      id = R.id.textLatitude;
      TextView textLatitude = ViewBindings.findChildViewById(rootView, id);
      if (textLatitude == null) {
        break missingId;
      }

      id = R.id.textLongitude;
      TextView textLongitude = ViewBindings.findChildViewById(rootView, id);
      if (textLongitude == null) {
        break missingId;
      }

      id = R.id.textPhoto;
      TextView textPhoto = ViewBindings.findChildViewById(rootView, id);
      if (textPhoto == null) {
        break missingId;
      }

      id = R.id.textProvider;
      TextView textProvider = ViewBindings.findChildViewById(rootView, id);
      if (textProvider == null) {
        break missingId;
      }

      id = R.id.textTags;
      TextView textTags = ViewBindings.findChildViewById(rootView, id);
      if (textTags == null) {
        break missingId;
      }

      id = R.id.textTime;
      TextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      id = R.id.textTitleAngles;
      TextView textTitleAngles = ViewBindings.findChildViewById(rootView, id);
      if (textTitleAngles == null) {
        break missingId;
      }

      id = R.id.textUTM;
      TextView textUTM = ViewBindings.findChildViewById(rootView, id);
      if (textUTM == null) {
        break missingId;
      }

      // This is the last required view, so passing this check means every field about to be set
      // holds a non-null view.
      id = R.id.textname;
      TextView textname = ViewBindings.findChildViewById(rootView, id);
      if (textname == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout, even though every child was
      // found.
      return new ListWaypointBinding((LinearLayout) rootView, buttonEdit, buttonGetMeThere,
          buttonShare, calculateEPSGCode, imageDivider, imageExpanded, layoutDetails, layoutHeader,
          layoutRegionalDatumConversion, textAccuracy, textAddress, textAltitude,
          textAltitudeEllipsoid, textAngles, textDistance, textLabelAccuracy, textLabelAddress,
          textLabelAltitude, textLabelAltitudeEllipsoid, textLabelLatitude, textLabelLongitude,
          textLabelPhoto, textLabelProvider, textLabelTags, textLabelTime, textLabelUTM,
          textLatitude, textLongitude, textPhoto, textProvider, textTags, textTime,
          textTitleAngles, textUTM, textname);
    }
    // Reached only through a break. getResourceName turns the numeric ID into a name of the form
    // package:id/entry, so a missing textLatitude produces a message ending in id/textLatitude. If
    // rootView's resources have no name for the ID, Resources.NotFoundException is thrown here
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is signalled with NullPointerException, so code catching this case must catch
    // that type, and only the message tells which view was absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
