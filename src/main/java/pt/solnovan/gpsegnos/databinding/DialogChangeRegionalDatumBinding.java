/*
 * Binds the views of the dialog_change_regional_datum layout to typed fields so callers can reach
 * them without repeated lookups. Either inflate method inflates that layout, optionally adds it to
 * a parent, and hands the root to bind. bind looks up each required child by id in a fixed order
 * and casts it to its field type. Only when every lookup succeeds does bind call the private
 * constructor, so an instance never holds a null view. The first missing view stops binding with a
 * NullPointerException naming its resource id, and a root that is not a RelativeLayout fails the
 * cast instead.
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

/**
 * Holds one public final reference per required view plus the root. Instances come only from bind,
 * called through either inflate or directly, and the references stay fixed for the object's life.
 * Implementing ViewBinding lets code that only knows that interface reach the root through
 * getRoot.
 */
public final class DialogChangeRegionalDatumBinding implements ViewBinding {
    /**
     * The inflated or supplied root, kept private and typed as RelativeLayout because bind casts
     * the root to that type before constructing; getRoot is the only way to read it.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Several fields here are LinearLayouts like this one, easting and utm, each found under the
     * id of the same name. The TextViews near them are separate lookups, and any one of them
     * missing fails the whole bind.
     */
    @NonNull
    public final LinearLayout accuracy;

    @NonNull
    public final TextView accuracyLabelText;

    @NonNull
    public final TextView accuracyText;

    @NonNull
    public final LinearLayout altitude;

    /**
     * The only ImageButton in this binding. If the view under R.id.buttonDelete has another type,
     * bind fails with a ClassCastException, because the generic lookup result is cast when it is
     * assigned.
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
     * All four divider ImageViews are required lookups, so removing any of them from the layout
     * makes bind throw even if no caller uses that field.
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
     * layoutDivider and layoutOptions are RelativeLayouts. Changing either view's type in the
     * layout means changing this field type and its lookup in bind together.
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
    public final LinearLayout northing;

    @NonNull
    public final TextView northingLabelText;

    @NonNull
    public final TextView northingText;

    /**
     * Looked up under R.id.progress_bar_Datum, the only field whose id spelling differs from its
     * field name, so renaming either side must keep the pair matched in bind.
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
     * valueX and valueY come last in the lookup order in bind, so they are reported as missing
     * only after every earlier view has been found.
     */
    @NonNull
    public final TextView valueX;

    @NonNull
    public final TextView valueY;

    /**
     * Private so that only bind, after finding every view, can create an instance. The parameter
     * order must match the argument list in bind exactly, because many neighbouring parameters
     * share a type and a swapped pair would still compile.
     */
    private DialogChangeRegionalDatumBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout accuracy,
            @NonNull TextView accuracyLabelText, @NonNull TextView accuracyText, @NonNull LinearLayout altitude,
            @NonNull ImageButton buttonDelete,
            @NonNull TextView currentEPSG,
            @NonNull TextView currentTarget,
            @NonNull LinearLayout easting, @NonNull TextView eastingLabelText, @NonNull TextView eastingText,
            @NonNull ImageView imageDivider, @NonNull ImageView imageDivider2, @NonNull ImageView imageDivider3,
            @NonNull ImageView imageDivider4,
            @NonNull LinearLayout latitude, @NonNull TextView latitudeLabelText, @NonNull TextView latitudeText,
            @NonNull LinearLayout layoutConversion, @NonNull LinearLayout layoutCurrentTarget,
            @NonNull RelativeLayout layoutDivider,
            @NonNull RelativeLayout layoutOptions, @NonNull LinearLayout layoutOptionsButtons,
            @NonNull LinearLayout longitude, @NonNull TextView longitudeLabelText, @NonNull TextView longitudeText,
            @NonNull LinearLayout northing, @NonNull TextView northingLabelText, @NonNull TextView northingText,
            @NonNull ProgressBar progressBarDatum, @NonNull LinearLayout provider, @NonNull TextView providerLabelText,
            @NonNull TextView providerText,
            @NonNull TextView textAltitude, @NonNull TextView textAltitudeEllipsoid,
            @NonNull TextView textClose,
            @NonNull TextView textCurrentDatum, @NonNull TextView textDialogTitle,
            @NonNull TextView textLabelAltitude, @NonNull TextView textLabelAltitudeEllipsoid,
            @NonNull LinearLayout time, @NonNull TextView timeLabelText, @NonNull TextView timeText,
            @NonNull LinearLayout utm, @NonNull TextView utmLabelText, @NonNull TextView utmText,
            @NonNull TextView valueX, @NonNull TextView valueY) {
        // Plain reference assignment: the fields point at the views found in the hierarchy, not at
        // copies of them.
        this.rootView = rootView;
        this.accuracy = accuracy;
        this.accuracyLabelText = accuracyLabelText;
        this.accuracyText = accuracyText;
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
        this.northing = northing;
        this.northingLabelText = northingLabelText;
        this.northingText = northingText;
        this.progressBarDatum = progressBarDatum;
        this.provider = provider;
        this.providerLabelText = providerLabelText;
        this.providerText = providerText;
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

    /**
     * Returns the root given to bind, already typed as RelativeLayout; every call yields the same
     * object.
     */
    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for inflating with no parent and no attaching. With a null parent the inflater has
     * nothing to build the root's layout parameters against, so the root's layout_ attributes are
     * not applied.
     */
    @NonNull
    public static DialogChangeRegionalDatumBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Both overloads end here and then in bind, so every instance, however created, passes the
     * same full set of lookups.
     */
    @NonNull
    public static DialogChangeRegionalDatumBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false and passes the parent only so the root's layout
        // parameters are built for it. Attaching is done by hand below, so bind always receives
        // the layout's own root rather than the parent, which inflate returns when it attaches.
        View root = inflater.inflate(R.layout.dialog_change_regional_datum, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly; when it is false, parent may be null.
        if (attachToParent) {
            parent.addView(root);
        }
        // Because addView runs first, a failure in bind leaves the inflated root already added to
        // the parent.
        return bind(root);
    }

    /**
     * Also usable on a view inflated elsewhere, provided it is a RelativeLayout with every
     * required id among its descendants. Each view is found with ViewBindings.findChildViewById,
     * which searches the root's children rather than matching the root itself.
     */
    @NonNull
    public static DialogChangeRegionalDatumBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block with the id of the first missing view.
        int id;
        // The labelled block replaces a chain of nested ifs. Any null lookup breaks out to the
        // throw below with id still holding the failing id, and success returns from inside the
        // block, so the code after the block runs only on failure.
        missingId: {
            // Example: if the layout lacked only accuracyText, the accuracy and accuracyLabelText
            // lookups would pass. id would then become R.id.accuracyText, that lookup would return
            // null, and the exception would name accuracyText.
            id = R.id.accuracy;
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

            // Reached only with all 47 views non-null. The cast of rootView throws
            // ClassCastException if the root is not a RelativeLayout, and that check happens only
            // after every child lookup has succeeded.
            return new DialogChangeRegionalDatumBinding((RelativeLayout) rootView, accuracy,
                    accuracyLabelText, accuracyText, altitude, buttonDelete,
                    currentEPSG,
                    currentTarget,
                    easting, eastingLabelText, eastingText, imageDivider, imageDivider2, imageDivider3,
                    imageDivider4,
                    latitude, latitudeLabelText, latitudeText, layoutConversion, layoutCurrentTarget,
                    layoutDivider, layoutOptions,
                    layoutOptionsButtons, longitude, longitudeLabelText, longitudeText, northing,
                    northingLabelText, northingText, progressBarDatum, provider, providerLabelText,
                    providerText,
                    textAltitude, textAltitudeEllipsoid, textClose,
                    textCurrentDatum,
                    textDialogTitle, textLabelAltitude, textLabelAltitudeEllipsoid, time,
                    timeLabelText, timeText, utm,
                    utmLabelText, utmText, valueX, valueY);
        }
        // getResourceName turns the numeric id into a name of the form package:id/entry, so the
        // message names the view rather than printing a number.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never receive a partial binding. The
        // message carries only the first missing id, even if several are absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
