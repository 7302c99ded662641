/*
 * Inflates the activity_main_info layout and exposes its views as final fields: a table, a compass
 * image and a custom CompassView, paired table rows for distances, latitude/longitude and UTM, and
 * label and value text views. The two inflate overloads delegate to bind, which resolves each of
 * the 34 views below the root in declaration order and constructs the binding only after all are
 * found. A missing view ends the search at the first gap and raises a NullPointerException naming
 * that id. The root must be a ConstraintLayout, or the final cast fails.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.common.CompassView;

/**
 * Classe de binding para o layout "activity_main_info".
 *
 * Usada para substituir findViewById e fornecer acesso direto a todos os elementos do layout.
 */
public final class ActivityMainInfoBinding implements ViewBinding {

    // Root principal do layout
    @NonNull
    private final ConstraintLayout rootView;

    // Tabela principal de informação GPS
    @NonNull
    public final TableLayout Info;

    // Elementos da bússola
    @NonNull
    public final ImageView compassCircle;
    /**
     * Typed as the app's own CompassView; the lookup in bind infers this type from the assignment,
     * so a view of another class under the compassView id fails with a ClassCastException there.
     */
    @NonNull
    public final CompassView compassView;

    // Linhas da secção de distâncias
    @NonNull
    public final TableRow rowDistances1;
    /**
     * Each section has two rows, and bind requires both of each pair, so removing either row from
     * the layout makes bind throw; changing a row's visibility does not affect the lookup.
     */
    @NonNull
    public final TableRow rowDistances2;

    // Linhas da secção de latitude/longitude
    @NonNull
    public final TableRow rowLatLon1;
    @NonNull
    public final TableRow rowLatLon2;

    // Linhas da secção de coordenadas UTM
    @NonNull
    public final TableRow rowUtm1;
    @NonNull
    public final TableRow rowUtm2;

    /**
     * Found as a descendant of the root rather than being the root, so tab1 and the view returned
     * by getRoot are different views.
     */
    @NonNull
    public final ScrollView tab1;

    @NonNull
    public final TextView textInterference;      // Aviso de interferência GPS

    // Labels e valores
    @NonNull
    public final TextView textLabelAccuracy;
    /**
     * The eleven label views mirror the value views below, which number twelve because
     * textValueProvider has no matching label.
     */
    @NonNull
    public final TextView textLabelAltitude;
    @NonNull
    public final TextView textLabelBearing;
    @NonNull
    public final TextView textLabelDistances;
    @NonNull
    public final TextView textLabelLastUpdate;
    @NonNull
    public final TextView textLabelLatitude;
    @NonNull
    public final TextView textLabelLongitude;
    @NonNull
    public final TextView textLabelSpeed;
    @NonNull
    public final TextView textLabelUtmEasting;
    @NonNull
    public final TextView textLabelUtmNorthing;
    @NonNull
    public final TextView textLabelUtmZone;

    @NonNull
    public final TextView textValueAccuracy;
    @NonNull
    public final TextView textValueAltitude;
    @NonNull
    public final TextView textValueBearing;
    @NonNull
    public final TextView textValueDistances;
    @NonNull
    public final TextView textValueLastUpdate;
    @NonNull
    public final TextView textValueLatitude;
    @NonNull
    public final TextView textValueLongitude;
    @NonNull
    public final TextView textValueProvider;
    @NonNull
    public final TextView textValueSpeed;
    @NonNull
    public final TextView textValueUtmEasting;
    @NonNull
    public final TextView textValueUtmNorthing;
    @NonNull
    public final TextView textValueUtmZone;

    // Construtor privado (usado no método bind)
    private ActivityMainInfoBinding(
            @NonNull ConstraintLayout rootView, @NonNull TableLayout Info,
            @NonNull ImageView compassCircle,
            @NonNull CompassView compassView,
            @NonNull TableRow rowDistances1, @NonNull TableRow rowDistances2,
            @NonNull TableRow rowLatLon1, @NonNull TableRow rowLatLon2,
            @NonNull TableRow rowUtm1, @NonNull TableRow rowUtm2,
            @NonNull ScrollView tab1, @NonNull TextView textInterference,
            @NonNull TextView textLabelAccuracy, @NonNull TextView textLabelAltitude,
            @NonNull TextView textLabelBearing, @NonNull TextView textLabelDistances,
            @NonNull TextView textLabelLastUpdate, @NonNull TextView textLabelLatitude,
            @NonNull TextView textLabelLongitude, @NonNull TextView textLabelSpeed,
            @NonNull TextView textLabelUtmEasting, @NonNull TextView textLabelUtmNorthing,
            @NonNull TextView textLabelUtmZone, @NonNull TextView textValueAccuracy,
            @NonNull TextView textValueAltitude, @NonNull TextView textValueBearing,
            @NonNull TextView textValueDistances, @NonNull TextView textValueLastUpdate,
            @NonNull TextView textValueLatitude, @NonNull TextView textValueLongitude,
            @NonNull TextView textValueProvider, @NonNull TextView textValueSpeed,
            @NonNull TextView textValueUtmEasting, @NonNull TextView textValueUtmNorthing,
            @NonNull TextView textValueUtmZone) {
        // Plain assignment of views that bind has already verified; the constructor is private, so
        // no instance can exist with a null field.
        this.rootView = rootView;
        this.Info = Info;
        this.compassCircle = compassCircle;
        this.compassView = compassView;
        this.rowDistances1 = rowDistances1;
        this.rowDistances2 = rowDistances2;
        this.rowLatLon1 = rowLatLon1;
        this.rowLatLon2 = rowLatLon2;
        this.rowUtm1 = rowUtm1;
        this.rowUtm2 = rowUtm2;
        this.tab1 = tab1;
        this.textInterference = textInterference;
        this.textLabelAccuracy = textLabelAccuracy;
        this.textLabelAltitude = textLabelAltitude;
        this.textLabelBearing = textLabelBearing;
        this.textLabelDistances = textLabelDistances;
        this.textLabelLastUpdate = textLabelLastUpdate;
        this.textLabelLatitude = textLabelLatitude;
        this.textLabelLongitude = textLabelLongitude;
        this.textLabelSpeed = textLabelSpeed;
        this.textLabelUtmEasting = textLabelUtmEasting;
        this.textLabelUtmNorthing = textLabelUtmNorthing;
        this.textLabelUtmZone = textLabelUtmZone;
        this.textValueAccuracy = textValueAccuracy;
        this.textValueAltitude = textValueAltitude;
        this.textValueBearing = textValueBearing;
        this.textValueDistances = textValueDistances;
        this.textValueLastUpdate = textValueLastUpdate;
        this.textValueLatitude = textValueLatitude;
        this.textValueLongitude = textValueLongitude;
        this.textValueProvider = textValueProvider;
        this.textValueSpeed = textValueSpeed;
        this.textValueUtmEasting = textValueUtmEasting;
        this.textValueUtmNorthing = textValueUtmNorthing;
        this.textValueUtmZone = textValueUtmZone;
    }

    // Devolve a raiz do layout
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the view bind received and cast, so after inflate it is the inflated layout root
        // whether or not it was attached to a parent.
        return rootView;
    }

    // Cria uma instância sem parent
    @NonNull
    public static ActivityMainInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach, so the layout root comes back detached and the
        // caller decides where it goes.
        return inflate(inflater, null, false);
    }

    // Cria a view e, se pedido, anexa-a ao parent
    @NonNull
    public static ActivityMainInfoBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // Attach stays false so inflate returns the layout root and not the parent; passing parent
        // only gives the root layout params generated for that parent.
        View root = inflater.inflate(R.layout.activity_main_info, parent, false);
        // When attachToParent is true, a null parent throws a NullPointerException here.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    // Liga os IDs do layout aos atributos da classe
    @NonNull
    public static ActivityMainInfoBinding bind(@NonNull View rootView) {
        // The labeled block works as a jump target. A failed lookup breaks out to the error path
        // below, and a full pass returns from inside the block, so code after the block runs only
        // on failure. id must be assigned before each lookup for the message to name the right
        // view.
        int id;
        missingId:
        {
            // Lookups run in field declaration order, so when several views are missing the error
            // reports only the earliest; e.g. if Info and compassCircle are both absent, only Info
            // is named.
            id = R.id.Info;
            TableLayout Info = ViewBindings.findChildViewById(rootView, id);
            if (Info == null) break missingId;

            id = R.id.compassCircle;
            ImageView compassCircle = ViewBindings.findChildViewById(rootView, id);
            if (compassCircle == null) break missingId;

            id = R.id.compassView;
            CompassView compassView = ViewBindings.findChildViewById(rootView, id);
            if (compassView == null) break missingId;

            id = R.id.rowDistances1;
            TableRow rowDistances1 = ViewBindings.findChildViewById(rootView, id);
            if (rowDistances1 == null) break missingId;

            id = R.id.rowDistances2;
            TableRow rowDistances2 = ViewBindings.findChildViewById(rootView, id);
            if (rowDistances2 == null) break missingId;

            id = R.id.rowLatLon1;
            TableRow rowLatLon1 = ViewBindings.findChildViewById(rootView, id);
            if (rowLatLon1 == null) break missingId;

            id = R.id.rowLatLon2;
            TableRow rowLatLon2 = ViewBindings.findChildViewById(rootView, id);
            if (rowLatLon2 == null) break missingId;

            id = R.id.rowUtm1;
            TableRow rowUtm1 = ViewBindings.findChildViewById(rootView, id);
            if (rowUtm1 == null) break missingId;

            id = R.id.rowUtm2;
            TableRow rowUtm2 = ViewBindings.findChildViewById(rootView, id);
            if (rowUtm2 == null) break missingId;

            // The search covers every descendant of the root, so views nested inside tab1 are
            // found the same way as direct children.
            id = R.id.tab1;
            ScrollView tab1 = ViewBindings.findChildViewById(rootView, id);
            if (tab1 == null) break missingId;

            // textInterference is required like every other view, so a layout without it makes
            // bind throw even if the view is never used.
            id = R.id.textInterference;
            TextView textInterference = ViewBindings.findChildViewById(rootView, id);
            if (textInterference == null) break missingId;

            // Label lookups all come before value lookups, following field order rather than
            // label–value pairs.
            id = R.id.textLabelAccuracy;
            TextView textLabelAccuracy = ViewBindings.findChildViewById(rootView, id);
            if (textLabelAccuracy == null) break missingId;

            id = R.id.textLabelAltitude;
            TextView textLabelAltitude = ViewBindings.findChildViewById(rootView, id);
            if (textLabelAltitude == null) break missingId;

            id = R.id.textLabelBearing;
            TextView textLabelBearing = ViewBindings.findChildViewById(rootView, id);
            if (textLabelBearing == null) break missingId;

            id = R.id.textLabelDistances;
            TextView textLabelDistances = ViewBindings.findChildViewById(rootView, id);
            if (textLabelDistances == null) break missingId;

            id = R.id.textLabelLastUpdate;
            TextView textLabelLastUpdate = ViewBindings.findChildViewById(rootView, id);
            if (textLabelLastUpdate == null) break missingId;

            id = R.id.textLabelLatitude;
            TextView textLabelLatitude = ViewBindings.findChildViewById(rootView, id);
            if (textLabelLatitude == null) break missingId;

            id = R.id.textLabelLongitude;
            TextView textLabelLongitude = ViewBindings.findChildViewById(rootView, id);
            if (textLabelLongitude == null) break missingId;

            id = R.id.textLabelSpeed;
            TextView textLabelSpeed = ViewBindings.findChildViewById(rootView, id);
            if (textLabelSpeed == null) break missingId;

            id = R.id.textLabelUtmEasting;
            TextView textLabelUtmEasting = ViewBindings.findChildViewById(rootView, id);
            if (textLabelUtmEasting == null) break missingId;

            id = R.id.textLabelUtmNorthing;
            TextView textLabelUtmNorthing = ViewBindings.findChildViewById(rootView, id);
            if (textLabelUtmNorthing == null) break missingId;

            id = R.id.textLabelUtmZone;
            TextView textLabelUtmZone = ViewBindings.findChildViewById(rootView, id);
            if (textLabelUtmZone == null) break missingId;

            id = R.id.textValueAccuracy;
            TextView textValueAccuracy = ViewBindings.findChildViewById(rootView, id);
            if (textValueAccuracy == null) break missingId;

            id = R.id.textValueAltitude;
            TextView textValueAltitude = ViewBindings.findChildViewById(rootView, id);
            if (textValueAltitude == null) break missingId;

            id = R.id.textValueBearing;
            TextView textValueBearing = ViewBindings.findChildViewById(rootView, id);
            if (textValueBearing == null) break missingId;

            id = R.id.textValueDistances;
            TextView textValueDistances = ViewBindings.findChildViewById(rootView, id);
            if (textValueDistances == null) break missingId;

            id = R.id.textValueLastUpdate;
            TextView textValueLastUpdate = ViewBindings.findChildViewById(rootView, id);
            if (textValueLastUpdate == null) break missingId;

            id = R.id.textValueLatitude;
            TextView textValueLatitude = ViewBindings.findChildViewById(rootView, id);
            if (textValueLatitude == null) break missingId;

            id = R.id.textValueLongitude;
            TextView textValueLongitude = ViewBindings.findChildViewById(rootView, id);
            if (textValueLongitude == null) break missingId;

            id = R.id.textValueProvider;
            TextView textValueProvider = ViewBindings.findChildViewById(rootView, id);
            if (textValueProvider == null) break missingId;

            id = R.id.textValueSpeed;
            TextView textValueSpeed = ViewBindings.findChildViewById(rootView, id);
            if (textValueSpeed == null) break missingId;

            id = R.id.textValueUtmEasting;
            TextView textValueUtmEasting = ViewBindings.findChildViewById(rootView, id);
            if (textValueUtmEasting == null) break missingId;

            id = R.id.textValueUtmNorthing;
            TextView textValueUtmNorthing = ViewBindings.findChildViewById(rootView, id);
            if (textValueUtmNorthing == null) break missingId;

            // Last lookup; passing it means all 34 views exist, so the constructor below cannot
            // receive a null.
            id = R.id.textValueUtmZone;
            TextView textValueUtmZone = ViewBindings.findChildViewById(rootView, id);
            if (textValueUtmZone == null) break missingId;

            // Arguments must follow the constructor's parameter order exactly; swapping two views
            // of the same type, such as two TextViews, would still compile but bind the wrong
            // fields.
            return new ActivityMainInfoBinding((ConstraintLayout) rootView, Info, compassCircle,
                    compassView, rowDistances1, rowDistances2, rowLatLon1, rowLatLon2, rowUtm1,
                    rowUtm2, tab1, textInterference, textLabelAccuracy, textLabelAltitude,
                    textLabelBearing, textLabelDistances, textLabelLastUpdate, textLabelLatitude,
                    textLabelLongitude, textLabelSpeed, textLabelUtmEasting, textLabelUtmNorthing,
                    textLabelUtmZone, textValueAccuracy, textValueAltitude, textValueBearing,
                    textValueDistances, textValueLastUpdate, textValueLatitude, textValueLongitude,
                    textValueProvider, textValueSpeed, textValueUtmEasting, textValueUtmNorthing,
                    textValueUtmZone);
        }
        // The id left from the failed step is turned into its resource name; e.g. a missing
        // textValueSpeed yields a message ending in id/textValueSpeed.
        String missingId = rootView.getResources().getResourceName(id);
        // The missing view is reported as a NullPointerException rather than a resource exception,
        // and nothing here catches it, so it reaches whoever called inflate or bind.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
