/*
 * Provides typed, final access to the survey stats item layout, a LinearLayout root with three
 * TextViews. inflate creates the tree from R.layout.survey_stats_item and passes it to bind. bind
 * finds path_qty, surveyor_name and waypoint_qty in that order, then calls the private
 * constructor. If any of the three is absent, bind throws.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

/**
 * View binding for the survey stats item layout.
 */
public final class SurveyStatsItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView pathQty;

    @NonNull
    public final TextView surveyorName;

    @NonNull
    public final TextView waypointQty;

    /**
     * Private; bind is the only caller, after checking that each child is non-null.
     */
    private SurveyStatsItemBinding(@NonNull LinearLayout rootView, @NonNull TextView pathQty, @NonNull TextView surveyorName, @NonNull TextView waypointQty) {
        this.rootView = rootView;
        this.pathQty = pathQty;
        this.surveyorName = surveyorName;
        this.waypointQty = waypointQty;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SurveyStatsItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SurveyStatsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so this returns the layout's root, not parent. A true attachToParent
        // requires a non-null parent for the addView below.
        View root = inflater.inflate(R.layout.survey_stats_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SurveyStatsItemBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up. If surveyor_name is missing, path_qty is found
        // first, then id stays R.id.surveyor_name and waypoint_qty is never checked.
        int id;
        missingId: {
            id = R.id.path_qty;
            TextView pathQty = ViewBindings.findChildViewById(rootView, id);
            if (pathQty == null) {
                break missingId;
            }

            id = R.id.surveyor_name;
            TextView surveyorName = ViewBindings.findChildViewById(rootView, id);
            if (surveyorName == null) {
                break missingId;
            }

            id = R.id.waypoint_qty;
            TextView waypointQty = ViewBindings.findChildViewById(rootView, id);
            if (waypointQty == null) {
                break missingId;
            }

            // Throws ClassCastException if the root passed to bind is not a LinearLayout.
            return new SurveyStatsItemBinding((LinearLayout) rootView, pathQty, surveyorName,
                    waypointQty);
        }
        // Converts the failing id to its resource name, then throws it as a NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
