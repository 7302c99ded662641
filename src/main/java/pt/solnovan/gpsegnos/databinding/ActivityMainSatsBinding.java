/*
 * Inflates the activity_main_sats layout and holds its expandable list, a RelativeLayout and a
 * text view in final fields. Both inflate overloads end in bind, which finds gpsList, tab2 and
 * textValueGPSList in that order below the root. It builds the binding only when all three exist;
 * the first missing one is named in a NullPointerException. The root must be a ConstraintLayout
 * for the final cast.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class ActivityMainSatsBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ExpandableListView gpsList;

    @NonNull
    public final RelativeLayout tab2;

    @NonNull
    public final TextView textValueGPSList;

    private ActivityMainSatsBinding(
            @NonNull ConstraintLayout rootView, @NonNull ExpandableListView gpsList,
            @NonNull RelativeLayout tab2, @NonNull TextView textValueGPSList) {
        this.rootView = rootView;
        this.gpsList = gpsList;
        this.tab2 = tab2;
        this.textValueGPSList = textValueGPSList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainSatsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainSatsBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false so inflate returns the layout root, with parent used only for layout
        // params; addView then attaches the root, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_main_sats, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainSatsBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so after a break it holds the id that was not found; e.g.
        // R.id.tab2 when only gpsList exists.
        missingId: {
            id = R.id.gpsList;
            ExpandableListView gpsList = ViewBindings.findChildViewById(rootView, id);
            if (gpsList == null) {
                break missingId;
            }

            id = R.id.tab2;
            RelativeLayout tab2 = ViewBindings.findChildViewById(rootView, id);
            if (tab2 == null) {
                break missingId;
            }

            id = R.id.textValueGPSList;
            TextView textValueGPSList = ViewBindings.findChildViewById(rootView, id);
            if (textValueGPSList == null) {
                break missingId;
            }

            return new ActivityMainSatsBinding((ConstraintLayout) rootView, gpsList, tab2,
                    textValueGPSList);
        }
        // getResourceName makes the message name the id instead of printing its number.
        String missingId1 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId1));
    }
}
