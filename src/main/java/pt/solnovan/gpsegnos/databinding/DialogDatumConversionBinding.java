/*
 * Holds typed references to the views of the dialog_datum_conversion layout, so callers reach each
 * view through a field instead of looking it up themselves. Both inflate overloads build the view
 * tree from that layout and pass it to bind. bind looks up every required child by its R.id in a
 * fixed order and stops at the first one it cannot find. When all lookups succeed, bind hands the
 * root and the found views to the private constructor, which only stores them in final fields, so
 * a binding never changes after it is built. When any lookup fails, no binding is returned and
 * bind throws with the resource name of the missing id.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class DialogDatumConversionBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot with the narrower RelativeLayout type; it is the view
   * handed to bind itself, not one found by id.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each LinearLayout row such as this one is bound separately from its label and value TextViews
   * (accuracyLabelText, accuracyText). Removing the row's id from the layout while keeping its
   * children still makes bind fail on the row.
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
   * Declared as ImageButton, so the view with this id must be an ImageButton or a subclass. Any
   * other type makes bind throw ClassCastException at the assignment of the lookup result, not the
   * NullPointerException used for absent views.
   */
  @NonNull
  public final ImageButton buttonDelete;

  @NonNull
  public final TextView currentEPSG;

  @NonNull
  public final TextView currentTarget;

  @NonNull
  public final LinearLayout easting;

  @NonNull
  public final TextView eastingLabelText;

  @NonNull
  public final TextView eastingText;

  /**
   * The four divider ImageViews are required like every other field: removing one from the layout
   * makes bind throw, even though no text or value depends on it.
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

  @NonNull
  public final LinearLayout layoutConversion;

  @NonNull
  public final LinearLayout layoutCurrentTarget;

  /**
   * A RelativeLayout, unlike the LinearLayout rows. Changing its element type in the layout means
   * changing this field, the constructor parameter and the local in bind together, or the lookup
   * assignment fails with ClassCastException.
   */
  @NonNull
  public final RelativeLayout layoutDivider;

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
  public final LinearLayout name;

  @NonNull
  public final TextView nameLabelText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final LinearLayout northing;

  @NonNull
  public final TextView northingLabelText;

  @NonNull
  public final TextView northingText;

  /**
   * Bound from R.id.progress_bar_Datum, so the field name and the layout id are spelled
   * differently; searching the layout for progressBarDatum will not find this view.
   */
  @NonNull
  public final ProgressBar progressBarDatum;

  @NonNull
  public final LinearLayout provider;

  @NonNull
  public final TextView providerLabelText;

  @NonNull
  public final TextView providerText;

  @NonNull
  public final LinearLayout tags;

  @NonNull
  public final TextView tagsLabelText;

  @NonNull
  public final TextView tagsText;

  @NonNull
  public final TextView textAltitude;

  @NonNull
  public final TextView textAltitudeEllipsoid;

  @NonNull
  public final TextView textClose;

  @NonNull
  public final TextView textCurrentDatum;

  @NonNull
  public final TextView textDialogTitle;

  @NonNull
  public final TextView textLabelAltitude;

  @NonNull
  public final TextView textLabelAltitudeEllipsoid;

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
   * valueX and valueY are the last two lookups in bind, so a fault in either is only reported once
   * every earlier view has been found.
   */
  @NonNull
  public final TextView valueX;

  @NonNull
  public final TextView valueY;

  /**
   * Parameter order must match the argument list at the end of bind exactly. Most parameters share
   * the TextView type, so swapping two would still compile and would silently bind one field to
   * another view.
   */
  private DialogDatumConversionBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout accuracy, @NonNull TextView accuracyLabelText,
      @NonNull TextView accuracyText, @NonNull LinearLayout address,
      @NonNull TextView addressLabelText, @NonNull TextView addressText,
      @NonNull LinearLayout altitude, @NonNull ImageButton buttonDelete,
      @NonNull TextView currentEPSG, @NonNull TextView currentTarget, @NonNull LinearLayout easting,
      @NonNull TextView eastingLabelText, @NonNull TextView eastingText,
      @NonNull ImageView imageDivider, @NonNull ImageView imageDivider2,
      @NonNull ImageView imageDivider3, @NonNull ImageView imageDivider4,
      @NonNull LinearLayout latitude, @NonNull TextView latitudeLabelText,
      @NonNull TextView latitudeText, @NonNull LinearLayout layoutConversion,
      @NonNull LinearLayout layoutCurrentTarget, @NonNull RelativeLayout layoutDivider,
      @NonNull RelativeLayout layoutOptions, @NonNull LinearLayout layoutOptionsButtons,
      @NonNull LinearLayout longitude, @NonNull TextView longitudeLabelText,
      @NonNull TextView longitudeText, @NonNull LinearLayout name,
      @NonNull TextView nameLabelText, @NonNull TextView nameText,
      @NonNull LinearLayout northing, @NonNull TextView northingLabelText,
      @NonNull TextView northingText, @NonNull ProgressBar progressBarDatum,
      @NonNull LinearLayout provider, @NonNull TextView providerLabelText,
      @NonNull TextView providerText, @NonNull LinearLayout tags, @NonNull TextView tagsLabelText,
      @NonNull TextView tagsText, @NonNull TextView textAltitude,
      @NonNull TextView textAltitudeEllipsoid, @NonNull TextView textClose,
      @NonNull TextView textCurrentDatum, @NonNull TextView textDialogTitle,
      @NonNull TextView textLabelAltitude, @NonNull TextView textLabelAltitudeEllipsoid,
      @NonNull LinearLayout time, @NonNull TextView timeLabelText, @NonNull TextView timeText,
      @NonNull LinearLayout utm, @NonNull TextView utmLabelText, @NonNull TextView utmText,
      @NonNull TextView valueX, @NonNull TextView valueY) {
    // Plain assignments only: the constructor does no null checks of its own and relies on bind
    // having rejected every null before it is called.
    this.rootView = rootView;
    this.accuracy = accuracy;
    this.accuracyLabelText = accuracyLabelText;
    this.accuracyText = accuracyText;
    this.address = address;
    this.addressLabelText = addressLabelText;
    this.addressText = addressText;
    this.altitude = altitude;
    this.buttonDelete = buttonDelete;
    this.currentEPSG = currentEPSG;
    this.currentTarget = currentTarget;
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
    this.layoutConversion = layoutConversion;
    this.layoutCurrentTarget = layoutCurrentTarget;
    this.layoutDivider = layoutDivider;
    this.layoutOptions = layoutOptions;
    this.layoutOptionsButtons = layoutOptionsButtons;
    this.longitude = longitude;
    this.longitudeLabelText = longitudeLabelText;
    this.longitudeText = longitudeText;
    this.name = name;
    this.nameLabelText = nameLabelText;
    this.nameText = nameText;
    this.northing = northing;
    this.northingLabelText = northingLabelText;
    this.northingText = northingText;
    this.progressBarDatum = progressBarDatum;
    this.provider = provider;
    this.providerLabelText = providerLabelText;
    this.providerText = providerText;
    this.tags = tags;
    this.tagsLabelText = tagsLabelText;
    this.tagsText = tagsText;
    this.textAltitude = textAltitude;
    this.textAltitudeEllipsoid = textAltitudeEllipsoid;
    this.textClose = textClose;
    this.textCurrentDatum = textCurrentDatum;
    this.textDialogTitle = textDialogTitle;
    this.textLabelAltitude = textLabelAltitude;
    this.textLabelAltitudeEllipsoid = textLabelAltitudeEllipsoid;
    this.time = time;
    this.timeLabelText = timeLabelText;
    this.timeText = timeText;
    this.utm = utm;
    this.utmLabelText = utmLabelText;
    this.utmText = utmText;
    this.valueX = valueX;
    this.valueY = valueY;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout instance that was passed to bind, so its parent is whatever
    // inflate or the caller attached it to.
    return rootView;
  }

  @NonNull
  public static DialogDatumConversionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and attachToParent false. The root is therefore inflated without layout
    // params from any parent, and it is left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  /**
   * When given, the parent is used by LayoutInflater.inflate only to turn the root's layout_
   * attributes into layout params of the parent's type. Attaching happens afterwards through
   * addView, so parent must be non-null whenever attachToParent is true.
   */
  @NonNull
  public static DialogDatumConversionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than parent, and that
    // root is what bind expects to cast and search.
    View root = inflater.inflate(R.layout.dialog_datum_conversion, parent, false);
    // Adding here, instead of through inflate, keeps root pointing at the layout root. The view
    // has no parent yet at this point, which addView requires.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a view is absent the exception is thrown with root already
    // added to parent.
    return bind(root);
  }

  /**
   * Can also be called directly on a tree inflated elsewhere, provided rootView is a
   * RelativeLayout and every required id exists below it. id is reassigned before each lookup, so
   * at any point it names the view currently being checked.
   */
  @NonNull
  public static DialogDatumConversionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On a null result, each lookup leaves this labeled block with break. That skips every
    // remaining lookup and the constructor call, so only the first absent view is ever reported,
    // even if several are absent.
    missingId: {
      // R.id constants span all of the app's resources, so this line fails to compile only if no
      // resource defines the id at all. A runtime null means the id exists somewhere but not under
      // rootView.
      id = R.id.accuracy;
      // ViewBindings.findChildViewById searches below rootView; a view whose id matches only on
      // rootView itself is not returned here.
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

      id = R.id.buttonDelete;
      ImageButton buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.currentEPSG;
      TextView currentEPSG = ViewBindings.findChildViewById(rootView, id);
      if (currentEPSG == null) {
        break missingId;
      }

      id = R.id.currentTarget;
      TextView currentTarget = ViewBindings.findChildViewById(rootView, id);
      if (currentTarget == null) {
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

      id = R.id.layoutConversion;
      LinearLayout layoutConversion = ViewBindings.findChildViewById(rootView, id);
      if (layoutConversion == null) {
        break missingId;
      }

      id = R.id.layoutCurrentTarget;
      LinearLayout layoutCurrentTarget = ViewBindings.findChildViewById(rootView, id);
      if (layoutCurrentTarget == null) {
        break missingId;
      }

      id = R.id.layoutDivider;
      RelativeLayout layoutDivider = ViewBindings.findChildViewById(rootView, id);
      if (layoutDivider == null) {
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

      id = R.id.name;
      LinearLayout name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nameLabelText;
      TextView nameLabelText = ViewBindings.findChildViewById(rootView, id);
      if (nameLabelText == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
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

      id = R.id.progress_bar_Datum;
      ProgressBar progressBarDatum = ViewBindings.findChildViewById(rootView, id);
      if (progressBarDatum == null) {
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

      id = R.id.tags;
      LinearLayout tags = ViewBindings.findChildViewById(rootView, id);
      if (tags == null) {
        break missingId;
      }

      id = R.id.tagsLabelText;
      TextView tagsLabelText = ViewBindings.findChildViewById(rootView, id);
      if (tagsLabelText == null) {
        break missingId;
      }

      id = R.id.tagsText;
      TextView tagsText = ViewBindings.findChildViewById(rootView, id);
      if (tagsText == null) {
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

      id = R.id.textClose;
      TextView textClose = ViewBindings.findChildViewById(rootView, id);
      if (textClose == null) {
        break missingId;
      }

      id = R.id.textCurrentDatum;
      TextView textCurrentDatum = ViewBindings.findChildViewById(rootView, id);
      if (textCurrentDatum == null) {
        break missingId;
      }

      id = R.id.textDialogTitle;
      TextView textDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDialogTitle == null) {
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

      id = R.id.utmText;
      TextView utmText = ViewBindings.findChildViewById(rootView, id);
      if (utmText == null) {
        break missingId;
      }

      id = R.id.valueX;
      TextView valueX = ViewBindings.findChildViewById(rootView, id);
      if (valueX == null) {
        break missingId;
      }

      id = R.id.valueY;
      TextView valueY = ViewBindings.findChildViewById(rootView, id);
      if (valueY == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only after all lookups succeed. A tree whose root is
      // another ViewGroup type passes every lookup and then throws ClassCastException here instead
      // of the NullPointerException below.
      return new DialogDatumConversionBinding((RelativeLayout) rootView, accuracy,
          accuracyLabelText, accuracyText, address, addressLabelText, addressText, altitude,
          buttonDelete, currentEPSG, currentTarget, easting, eastingLabelText, eastingText,
          imageDivider, imageDivider2, imageDivider3, imageDivider4, latitude, latitudeLabelText,
          latitudeText, layoutConversion, layoutCurrentTarget, layoutDivider, layoutOptions,
          layoutOptionsButtons, longitude, longitudeLabelText, longitudeText, name, nameLabelText,
          nameText, northing, northingLabelText, northingText, progressBarDatum, provider,
          providerLabelText, providerText, tags, tagsLabelText, tagsText, textAltitude,
          textAltitudeEllipsoid, textClose, textCurrentDatum, textDialogTitle, textLabelAltitude,
          textLabelAltitudeEllipsoid, time, timeLabelText, timeText, utm, utmLabelText, utmText,
          valueX, valueY);
    }
    // This is reached only through a break, so id is the first missing view. getResourceName gives
    // the full name, for example "pt.solnovan.gpsegnos:id/valueY", which makes the message
    // "Missing required view with ID: pt.solnovan.gpsegnos:id/valueY".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException, so callers that catch by type must catch
    // that class. getResourceName itself throws Resources.NotFoundException if the id has no name
    // in rootView's resources.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
