/*
 * Connects the dialog_maps_change_basemap layout to typed fields, so callers reach its title
 * texts, dividers, radio group, radio buttons, descriptive texts and two buttons without repeated
 * lookups. Either inflate overload inflates the layout and hands the root to bind. bind looks up
 * sixteen required children by id in a fixed order and builds the instance through the private
 * constructor only when every lookup succeeds. The first lookup that fails stops the search and is
 * reported as a NullPointerException naming that id. Every field is final and set once, and
 * getRoot hands back the root that bind received.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

/**
 * View binding for the dialog to change the maps base layer
 */
public final class DialogMapsChangeBasemapBinding implements ViewBinding {

    /**
     * The layout root passed to bind, kept so getRoot can return it; bind casts it to
     * RelativeLayout, so a root of any other type fails with ClassCastException before this is
     * ever set.
     */
    @NonNull
    private final RelativeLayout rootView;

    // -------------------------------------------------------------------------

    @NonNull
    public final TextView textDialogTitle;
    @NonNull
    public final TextView textDialogSubTitle;
    @NonNull
    public final ImageView imageDivider;
    @NonNull
    public final RadioGroup radioGroupBaseMap;
    @NonNull
    public final RadioButton radioBasemapOpenTopo;
    @NonNull
    public final RadioButton radioBasemapOsm;
    @NonNull
    public final RadioButton radioUsgsGlobalSatMap;
    @NonNull
    public final RadioButton radioUsgsGlobalTopoImagery;
    @NonNull
    public final Button buttonCancel;
    @NonNull
    public final Button buttonSelect;

    @NonNull
    public final TextView textOSM;
    @NonNull
    public final ImageView imageDivider2;
    @NonNull
    public final TextView textOpenTopo;
    @NonNull
    public final ImageView imageDivider3;

    public final TextView textUsgsGlobalTopoImagery;
    public final TextView textUsgsGlobalSatMap;

    // -------------------------------------------------------------------------

    private DialogMapsChangeBasemapBinding(@NonNull RelativeLayout view,
                                           @NonNull Button buttonCancel,
                                           @NonNull Button buttonSelect,
                                           @NonNull ImageView imageDivider,
                                           @NonNull ImageView imageDivider2,
                                           @NonNull ImageView imageDivider3,
                                           @NonNull RadioButton radioBasemapOpenTopo,
                                           @NonNull RadioButton radioBasemapOsm,
                                           @NonNull RadioGroup radioGroupBaseMap,
                                           @NonNull RadioButton radioUsgsGlobalSatMap,
                                           @NonNull RadioButton radioUsgsGlobalTopoImagery,
                                           @NonNull TextView textDialogSubTitle,
                                           @NonNull TextView textDialogTitle,
                                           @NonNull TextView textOSM,
                                           @NonNull TextView textOpenTopo,
                                           @NonNull TextView textUsgsGlobalSatMap,
                                           @NonNull TextView textUsgsGlobalTopoImagery) {

        // Parameters arrive in alphabetical id order rather than field order and are stored as
        // given; several share a type, so swapping two same-typed arguments in bind would compile
        // and bind the wrong views.
        this.rootView = view;
        this.buttonCancel = buttonCancel;
        this.buttonSelect = buttonSelect;
        this.imageDivider = imageDivider;
        this.imageDivider2 = imageDivider2;
        this.imageDivider3 = imageDivider3;
        this.radioBasemapOpenTopo = radioBasemapOpenTopo;
        this.radioBasemapOsm = radioBasemapOsm;
        this.radioGroupBaseMap = radioGroupBaseMap;
        this.radioUsgsGlobalSatMap = radioUsgsGlobalSatMap;
        this.radioUsgsGlobalTopoImagery = radioUsgsGlobalTopoImagery;
        this.textDialogSubTitle = textDialogSubTitle;
        this.textDialogTitle = textDialogTitle;
        this.textOSM = textOSM;
        this.textOpenTopo = textOpenTopo;
        this.textUsgsGlobalSatMap = textUsgsGlobalSatMap;
        this.textUsgsGlobalTopoImagery = textUsgsGlobalTopoImagery;
    }

    /**
     * Returns the same object bind received, which is the view to show in the dialog or add to a
     * parent.
     */
    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut with no parent: the layout is inflated without parent layout params and left
     * unattached, so the caller must place getRoot itself.
     */
    public static DialogMapsChangeBasemapBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogMapsChangeBasemapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                         boolean attachToParent) {

        // Passing parent lets the inflater build layout params from it, while false stops the
        // inflater from attaching and returning the parent; attaching, if asked, happens just
        // below, so bind always sees the inflated root itself.
        View root = inflater.inflate(R.layout.dialog_maps_change_basemap, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // with no check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);

    }

    public static DialogMapsChangeBasemapBinding bind(@NonNull View rootView) {
        // Assigned before each lookup so that, after a break out of the block, it still holds the
        // id that was not found.
        int id;
        // Labeled block used as the single failure exit: any missing view breaks out to the
        // exception after it, and only the full success path reaches the return inside.
        missingId: {
            // Lookups run in alphabetical id order and search below rootView at any depth; the
            // first missing one wins, so if imageDivider2 and textOSM are both absent the error
            // names imageDivider2.
            id = R.id.buttonCancel;
            // findChildViewById is generic, so if the view found under this id is not a Button the
            // implicit cast on assignment throws ClassCastException instead of breaking out.
            Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
            if (buttonCancel == null) {
                break missingId;
            }

            id = R.id.buttonSelect;
            Button buttonSelect = ViewBindings.findChildViewById(rootView, id);
            if (buttonSelect == null) {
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

            id = R.id.radioBasemapOpenTopo;
            RadioButton radioBasemapOpenTopo = ViewBindings.findChildViewById(rootView, id);
            if (radioBasemapOpenTopo == null) {
                break missingId;
            }

            id = R.id.radioBasemapOsm;
            RadioButton radioBasemapOsm = ViewBindings.findChildViewById(rootView, id);
            if (radioBasemapOsm == null) {
                break missingId;
            }

            id = R.id.radioGroupBaseMap;
            RadioGroup radioGroupBaseMap = ViewBindings.findChildViewById(rootView, id);
            if (radioGroupBaseMap == null) {
                break missingId;
            }

            id = R.id.radioUsgsGlobalSatMap;
            RadioButton radioUsgsGlobalSatMap = ViewBindings.findChildViewById(rootView, id);
            if (radioUsgsGlobalSatMap == null) {
                break missingId;
            }

            id = R.id.radioUsgsGlobalTopoImagery;
            RadioButton radioUsgsGlobalTopoImagery = ViewBindings.findChildViewById(rootView, id);
            if (radioUsgsGlobalTopoImagery == null) {
                break missingId;
            }

            id = R.id.textDialogSubTitle;
            TextView textDialogSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (textDialogSubTitle == null) {
                break missingId;
            }

            id = R.id.textDialogTitle;
            TextView textDialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (textDialogTitle == null) {
                break missingId;
            }

            id = R.id.textOSM;
            TextView textOSM = ViewBindings.findChildViewById(rootView, id);
            if (textOSM == null) {
                break missingId;
            }

            id = R.id.textOpenTopo;
            TextView textOpenTopo = ViewBindings.findChildViewById(rootView, id);
            if (textOpenTopo == null) {
                break missingId;
            }

            id = R.id.textUsgsGlobalSatMap;
            TextView textUsgsGlobalSatMap = ViewBindings.findChildViewById(rootView, id);
            if (textUsgsGlobalSatMap == null) {
                break missingId;
            }

            id = R.id.textUsgsGlobalTopoImagery;
            TextView textUsgsGlobalTopoImagery = ViewBindings.findChildViewById(rootView, id);
            if (textUsgsGlobalTopoImagery == null) {
                break missingId;
            }

            // Reached only when all sixteen lookups returned a view; the cast requires the layout
            // root to be a RelativeLayout.
            return new DialogMapsChangeBasemapBinding((RelativeLayout) rootView, buttonCancel, buttonSelect, imageDivider, imageDivider2, imageDivider3,
                    radioBasemapOpenTopo, radioBasemapOsm, radioGroupBaseMap, radioUsgsGlobalSatMap, radioUsgsGlobalTopoImagery,
                    textDialogSubTitle, textDialogTitle, textOSM, textOpenTopo, textUsgsGlobalSatMap, textUsgsGlobalTopoImagery);
        }
        // Turns the integer id left by the failed lookup into its full resource name, so the
        // message says which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        // A layout lacking any required id therefore fails at bind time with this exception and
        // never yields a binding with null fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
