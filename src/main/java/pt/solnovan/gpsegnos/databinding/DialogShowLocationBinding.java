/*
 * Wraps the dialog_show_location layout: inflate builds the view tree from that layout and hands
 * it to bind. bind looks up forty-three child views by id, throws on the first one that is absent,
 * and otherwise returns an instance holding them and the RelativeLayout root in final fields.
 * Callers may also call bind directly on a tree they inflated themselves. An instance holds only
 * these references and nothing in this class changes the views.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class DialogShowLocationBinding implements ViewBinding {
  /**
   * The view passed to bind, kept so getRoot returns that same object; bind casts it to
   * RelativeLayout, so the layout's top element has to be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Like every public field below, this is non-null once constructed, because bind builds no
   * instance while any of the forty-three ids is unresolved.
   */
  @NonNull
  public final LinearLayout accuracy;

  @NonNull
  public final TextView accuracyLabelText;

  @NonNull
  public final TextView accuracyText;

  @NonNull
  public final LinearLayout address;

  @NonNull
  public final TextView addressLabelText;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final LinearLayout altitude;

  /**
   * Looked up with R.id.altitude_ellipsoid; the field drops the underscore, so search the layout
   * for that id rather than the field name.
   */
  @NonNull
  public final LinearLayout altitudeEllipsoid;

  @NonNull
  public final TextView altitudeEllipsoidLabelText;

  @NonNull
  public final TextView altitudeEllipsoidText;

  @NonNull
  public final TextView altitudeLabelText;

  @NonNull
  public final TextView altitudeText;

  @NonNull
  public final LinearLayout easting;

  @NonNull
  public final TextView eastingLabelText;

  @NonNull
  public final TextView eastingText;

  /**
   * The four imageDivider fields are ImageViews looked up with ids spelled exactly like the field
   * names.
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
  public final LinearLayout latitude;

  @NonNull
  public final TextView latitudeLabelText;

  @NonNull
  public final TextView latitudeText;

  /**
   * Typed RelativeLayout, unlike the LinearLayout containers around it; the view under
   * R.id.layoutOptions must be that class or the lookup in bind fails with ClassCastException.
   */
  @NonNull
  public final RelativeLayout layoutOptions;

  @NonNull
  public final LinearLayout layoutOptionsButtons;

  @NonNull
  public final LinearLayout longitude;

  @NonNull
  public final TextView longitudeLabelText;

  @NonNull
  public final TextView longitudeText;

  @NonNull
  public final LinearLayout northing;

  @NonNull
  public final TextView northingLabelText;

  @NonNull
  public final TextView northingText;

  @NonNull
  public final LinearLayout provider;

  @NonNull
  public final TextView providerLabelText;

  @NonNull
  public final TextView providerText;

  /**
   * textApply, textShare and textViewMaps are held as plain TextViews; this class attaches no
   * listeners to them, so any click handling is set up by whoever holds the binding.
   */
  @NonNull
  public final TextView textApply;

  @NonNull
  public final TextView textDialogTitle;

  @NonNull
  public final TextView textShare;

  @NonNull
  public final TextView textViewMaps;

  @NonNull
  public final LinearLayout time;

  @NonNull
  public final TextView timeLabelText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final LinearLayout utm;

  @NonNull
  public final TextView utmLabelText;

  @NonNull
  public final TextView utmText;

  /**
   * Private so every instance comes from bind, which has already checked each argument for null.
   * The parameter order must match the argument list at the end of bind; many neighbours share a
   * type, so a swapped pair would still compile and silently bind the wrong views.
   */
  private DialogShowLocationBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout accuracy, @NonNull TextView accuracyLabelText,
      @NonNull TextView accuracyText, @NonNull LinearLayout address,
      @NonNull TextView addressLabelText, @NonNull TextView addressText,
      @NonNull LinearLayout altitude, @NonNull LinearLayout altitudeEllipsoid,
      @NonNull TextView altitudeEllipsoidLabelText, @NonNull TextView altitudeEllipsoidText,
      @NonNull TextView altitudeLabelText, @NonNull TextView altitudeText,
      @NonNull LinearLayout easting, @NonNull TextView eastingLabelText,
      @NonNull TextView eastingText, @NonNull ImageView imageDivider,
      @NonNull ImageView imageDivider2, @NonNull ImageView imageDivider3,
      @NonNull ImageView imageDivider4, @NonNull LinearLayout latitude,
      @NonNull TextView latitudeLabelText, @NonNull TextView latitudeText,
      @NonNull RelativeLayout layoutOptions, @NonNull LinearLayout layoutOptionsButtons,
      @NonNull LinearLayout longitude, @NonNull TextView longitudeLabelText,
      @NonNull TextView longitudeText, @NonNull LinearLayout northing,
      @NonNull TextView northingLabelText, @NonNull TextView northingText,
      @NonNull LinearLayout provider, @NonNull TextView providerLabelText,
      @NonNull TextView providerText, @NonNull TextView textApply,
      @NonNull TextView textDialogTitle, @NonNull TextView textShare,
      @NonNull TextView textViewMaps, @NonNull LinearLayout time,
      @NonNull TextView timeLabelText, @NonNull TextView timeText, @NonNull LinearLayout utm,
      @NonNull TextView utmLabelText, @NonNull TextView utmText) {
    this.rootView = rootView;
    this.accuracy = accuracy;
    this.accuracyLabelText = accuracyLabelText;
    this.accuracyText = accuracyText;
    this.address = address;
    this.addressLabelText = addressLabelText;
    this.addressText = addressText;
    this.altitude = altitude;
    this.altitudeEllipsoid = altitudeEllipsoid;
    this.altitudeEllipsoidLabelText = altitudeEllipsoidLabelText;
    this.altitudeEllipsoidText = altitudeEllipsoidText;
    this.altitudeLabelText = altitudeLabelText;
    this.altitudeText = altitudeText;
    this.easting = easting;
    this.eastingLabelText = eastingLabelText;
    this.eastingText = eastingText;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.imageDivider3 = imageDivider3;
    this.imageDivider4 = imageDivider4;
    this.latitude = latitude;
    this.latitudeLabelText = latitudeLabelText;
    this.latitudeText = latitudeText;
    this.layoutOptions = layoutOptions;
    this.layoutOptionsButtons = layoutOptionsButtons;
    this.longitude = longitude;
    this.longitudeLabelText = longitudeLabelText;
    this.longitudeText = longitudeText;
    this.northing = northing;
    this.northingLabelText = northingLabelText;
    this.northingText = northingText;
    this.provider = provider;
    this.providerLabelText = providerLabelText;
    this.providerText = providerText;
    this.textApply = textApply;
    this.textDialogTitle = textDialogTitle;
    this.textShare = textShare;
    this.textViewMaps = textViewMaps;
    this.time = time;
    this.timeLabelText = timeLabelText;
    this.timeText = timeText;
    this.utm = utm;
    this.utmLabelText = utmLabelText;
    this.utmText = utmText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the stored root without any lookup; for an instance made by inflate(inflater) this
    // view has no parent until the caller adds it somewhere.
    return rootView;
  }

  /**
   * With a null parent, LayoutInflater creates no LayoutParams for the root, so the root's
   * layout_width and layout_height only take effect once the caller adds it to a container that
   * supplies params.
   */
  @NonNull
  public static DialogShowLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShowLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attachToParent is true. The parent is
    // passed only so LayoutParams are made from the root's layout attributes. Attaching is done by
    // hand below so the returned view stays the layout's root; inflating with attachToRoot true
    // would return the parent instead.
    View root = inflater.inflate(R.layout.dialog_show_location, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    // Any failure in bind propagates from here; when attachToParent was true, the root has already
    // been added to parent by then.
    return bind(root);
  }

  /**
   * Builds the binding from an existing tree. rootView must be a RelativeLayout that contains
   * every required id; on a mismatch this throws rather than returning null.
   */
  @NonNull
  public static DialogShowLocationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The labelled block ends either in the return at its bottom or through a break. Reaching the
    // code after it therefore always means a lookup failed, with id still holding the id being
    // checked.
    missingId: {
      id = R.id.accuracy;
      // The result type is inferred from the variable, so a view with this id but of another class
      // fails with ClassCastException at this assignment rather than coming back null.
      LinearLayout accuracy = ViewBindings.findChildViewById(rootView, id);
      if (accuracy == null) {
        break missingId;
      }

      id = R.id.accuracyLabelText;
      TextView accuracyLabelText = ViewBindings.findChildViewById(rootView, id);
      if (accuracyLabelText == null) {
        break missingId;
      }

      id = R.id.accuracyText;
      TextView accuracyText = ViewBindings.findChildViewById(rootView, id);
      if (accuracyText == null) {
        break missingId;
      }

      id = R.id.address;
      LinearLayout address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.addressLabelText;
      TextView addressLabelText = ViewBindings.findChildViewById(rootView, id);
      if (addressLabelText == null) {
        break missingId;
      }

      id = R.id.addressText;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.altitude;
      LinearLayout altitude = ViewBindings.findChildViewById(rootView, id);
      if (altitude == null) {
        break missingId;
      }

      // The resource id keeps its underscore while the local and field are camel-cased; renaming
      // the id in the layout means changing this reference, not the field.
      id = R.id.altitude_ellipsoid;
      LinearLayout altitudeEllipsoid = ViewBindings.findChildViewById(rootView, id);
      if (altitudeEllipsoid == null) {
        break missingId;
      }

      id = R.id.altitudeEllipsoidLabelText;
      TextView altitudeEllipsoidLabelText = ViewBindings.findChildViewById(rootView, id);
      if (altitudeEllipsoidLabelText == null) {
        break missingId;
      }

      id = R.id.altitudeEllipsoidText;
      TextView altitudeEllipsoidText = ViewBindings.findChildViewById(rootView, id);
      if (altitudeEllipsoidText == null) {
        break missingId;
      }

      id = R.id.altitudeLabelText;
      TextView altitudeLabelText = ViewBindings.findChildViewById(rootView, id);
      if (altitudeLabelText == null) {
        break missingId;
      }

      id = R.id.altitudeText;
      TextView altitudeText = ViewBindings.findChildViewById(rootView, id);
      if (altitudeText == null) {
        break missingId;
      }

      id = R.id.easting;
      LinearLayout easting = ViewBindings.findChildViewById(rootView, id);
      if (easting == null) {
        break missingId;
      }

      id = R.id.eastingLabelText;
      TextView eastingLabelText = ViewBindings.findChildViewById(rootView, id);
      if (eastingLabelText == null) {
        break missingId;
      }

      id = R.id.eastingText;
      TextView eastingText = ViewBindings.findChildViewById(rootView, id);
      if (eastingText == null) {
        break missingId;
      }

      // Dividers are checked in numeric order; each is required, so removing one from the layout
      // breaks bind even though nothing else here refers to them.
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

      id = R.id.latitude;
      LinearLayout latitude = ViewBindings.findChildViewById(rootView, id);
      if (latitude == null) {
        break missingId;
      }

      id = R.id.latitudeLabelText;
      TextView latitudeLabelText = ViewBindings.findChildViewById(rootView, id);
      if (latitudeLabelText == null) {
        break missingId;
      }

      id = R.id.latitudeText;
      TextView latitudeText = ViewBindings.findChildViewById(rootView, id);
      if (latitudeText == null) {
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

      id = R.id.longitude;
      LinearLayout longitude = ViewBindings.findChildViewById(rootView, id);
      if (longitude == null) {
        break missingId;
      }

      id = R.id.longitudeLabelText;
      TextView longitudeLabelText = ViewBindings.findChildViewById(rootView, id);
      if (longitudeLabelText == null) {
        break missingId;
      }

      id = R.id.longitudeText;
      TextView longitudeText = ViewBindings.findChildViewById(rootView, id);
      if (longitudeText == null) {
        break missingId;
      }

      id = R.id.northing;
      LinearLayout northing = ViewBindings.findChildViewById(rootView, id);
      if (northing == null) {
        break missingId;
      }

      id = R.id.northingLabelText;
      TextView northingLabelText = ViewBindings.findChildViewById(rootView, id);
      if (northingLabelText == null) {
        break missingId;
      }

      id = R.id.northingText;
      TextView northingText = ViewBindings.findChildViewById(rootView, id);
      if (northingText == null) {
        break missingId;
      }

      id = R.id.provider;
      LinearLayout provider = ViewBindings.findChildViewById(rootView, id);
      if (provider == null) {
        break missingId;
      }

      id = R.id.providerLabelText;
      TextView providerLabelText = ViewBindings.findChildViewById(rootView, id);
      if (providerLabelText == null) {
        break missingId;
      }

      id = R.id.providerText;
      TextView providerText = ViewBindings.findChildViewById(rootView, id);
      if (providerText == null) {
        break missingId;
      }

      // From here the lookups no longer follow the container, label, value grouping; order only
      // matters for which missing id gets reported first.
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

      id = R.id.textShare;
      TextView textShare = ViewBindings.findChildViewById(rootView, id);
      if (textShare == null) {
        break missingId;
      }

      id = R.id.textViewMaps;
      TextView textViewMaps = ViewBindings.findChildViewById(rootView, id);
      if (textViewMaps == null) {
        break missingId;
      }

      id = R.id.time;
      LinearLayout time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.timeLabelText;
      TextView timeLabelText = ViewBindings.findChildViewById(rootView, id);
      if (timeLabelText == null) {
        break missingId;
      }

      id = R.id.timeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.utm;
      LinearLayout utm = ViewBindings.findChildViewById(rootView, id);
      if (utm == null) {
        break missingId;
      }

      id = R.id.utmLabelText;
      TextView utmLabelText = ViewBindings.findChildViewById(rootView, id);
      if (utmLabelText == null) {
        break missingId;
      }

      // Last lookup; any view after a missing one is never searched for, so only one missing id is
      // reported per call.
      id = R.id.utmText;
      TextView utmText = ViewBindings.findChildViewById(rootView, id);
      if (utmText == null) {
        break missingId;
      }

      // Reached only when all forty-three lookups succeeded. The cast is checked last, so a
      // non-RelativeLayout root with every child present throws ClassCastException here rather
      // than the missing-view error.
      return new DialogShowLocationBinding((RelativeLayout) rootView, accuracy, accuracyLabelText,
          accuracyText, address, addressLabelText, addressText, altitude, altitudeEllipsoid,
          altitudeEllipsoidLabelText, altitudeEllipsoidText, altitudeLabelText, altitudeText,
          easting, eastingLabelText, eastingText, imageDivider, imageDivider2, imageDivider3,
          imageDivider4, latitude, latitudeLabelText, latitudeText, layoutOptions,
          layoutOptionsButtons, longitude, longitudeLabelText, longitudeText, northing,
          northingLabelText, northingText, provider, providerLabelText, providerText, textApply,
          textDialogTitle, textShare, textViewMaps, time, timeLabelText, timeText, utm,
          utmLabelText, utmText);
    }
    // getResourceName gives the package:type/entry form. For example, if both textShare and
    // utmText are absent, R.id.textShare is checked first, so the message names textShare and
    // utmText is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    // A mismatch between layout and binding surfaces as this exception at bind time instead of as
    // a null field used later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
