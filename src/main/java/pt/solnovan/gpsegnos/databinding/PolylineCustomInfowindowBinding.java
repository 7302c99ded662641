/*
 * Wraps the polyline info window layout in typed, final references to its LinearLayout root and
 * ten children. Calls flow from either inflate overload, which builds the tree from
 * R.layout.polyline_custom_infowindow, into bind. bind fetches each child by id and passes them to
 * the private constructor. A tree inflated elsewhere can go straight to bind. A missing id stops
 * bind at the first absent view with an exception, so callers never receive a binding with null
 * fields.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

/**
 * View binding for the polyline map info window.
 */
public final class PolylineCustomInfowindowBinding implements ViewBinding {
    /**
     * Not public; getRoot is the only accessor, and bind guarantees by casting that it is a
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView bubbleDescription;

    @NonNull
    public final TextView bubbleDescription2;

    @NonNull
    public final ImageView bubbleImage;

    @NonNull
    public final Button bubbleMoreinfo;

    @NonNull
    public final TextView bubbleSubdescription;

    @NonNull
    public final TextView textEndTime;

    @NonNull
    public final TextView textStartTime;

    @NonNull
    public final TextView textTags;

    @NonNull
    public final TextView textTotalDistance;

    @NonNull
    public final TextView title;

    /**
     * Only bind calls this, after confirming each child is non-null.
     */
    private PolylineCustomInfowindowBinding(@NonNull LinearLayout rootView, @NonNull TextView bubbleDescription, @NonNull TextView bubbleDescription2, @NonNull ImageView bubbleImage, @NonNull Button bubbleMoreinfo, @NonNull TextView bubbleSubdescription, @NonNull TextView textEndTime, @NonNull TextView textStartTime, @NonNull TextView textTags, @NonNull TextView textTotalDistance, @NonNull TextView title) {
        this.rootView = rootView;
        this.bubbleDescription = bubbleDescription;
        this.bubbleDescription2 = bubbleDescription2;
        this.bubbleImage = bubbleImage;
        this.bubbleMoreinfo = bubbleMoreinfo;
        this.bubbleSubdescription = bubbleSubdescription;
        this.textEndTime = textEndTime;
        this.textStartTime = textStartTime;
        this.textTags = textTags;
        this.textTotalDistance = textTotalDistance;
        this.title = title;
    }

    /**
     * Returns the very view handed to bind; a tree inflated with attachToParent false is not in
     * any hierarchy until the caller adds it.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and no attachment, so the root is inflated without a parent's
     * layout params.
     */
    @NonNull
    public static PolylineCustomInfowindowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PolylineCustomInfowindowBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false returns the layout's own root, which is what bind must receive.
        // Attachment is then done separately so parent can still shape the root's layout params.
        View root = inflater.inflate(R.layout.polyline_custom_infowindow, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null; otherwise this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PolylineCustomInfowindowBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress; after a failed lookup it is the id reported in
        // the exception.
        int id;
        // Each failed lookup breaks out and bypasses the return. With a layout missing
        // textStartTime, the lookups through textEndTime succeed, id stays R.id.textStartTime, and
        // the remaining ids are never tried.
        missingId: {
            id = R.id.bubble_description;
            // Null here means no child of rootView has the id; findChildViewById does not throw in
            // that case.
            TextView bubbleDescription = ViewBindings.findChildViewById(rootView, id);
            if (bubbleDescription == null) {
                break missingId;
            }

            id = R.id.bubble_description_2;
            TextView bubbleDescription2 = ViewBindings.findChildViewById(rootView, id);
            if (bubbleDescription2 == null) {
                break missingId;
            }

            id = R.id.bubble_image;
            ImageView bubbleImage = ViewBindings.findChildViewById(rootView, id);
            if (bubbleImage == null) {
                break missingId;
            }

            id = R.id.bubble_moreinfo;
            Button bubbleMoreinfo = ViewBindings.findChildViewById(rootView, id);
            if (bubbleMoreinfo == null) {
                break missingId;
            }

            id = R.id.bubble_subdescription;
            TextView bubbleSubdescription = ViewBindings.findChildViewById(rootView, id);
            if (bubbleSubdescription == null) {
                break missingId;
            }

            id = R.id.textEndTime;
            TextView textEndTime = ViewBindings.findChildViewById(rootView, id);
            if (textEndTime == null) {
                break missingId;
            }

            id = R.id.textStartTime;
            TextView textStartTime = ViewBindings.findChildViewById(rootView, id);
            if (textStartTime == null) {
                break missingId;
            }

            id = R.id.textTags;
            TextView textTags = ViewBindings.findChildViewById(rootView, id);
            if (textTags == null) {
                break missingId;
            }

            id = R.id.textTotalDistance;
            TextView textTotalDistance = ViewBindings.findChildViewById(rootView, id);
            if (textTotalDistance == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Reached only once all ten children were found, and it throws ClassCastException if
            // the root passed to bind is not a LinearLayout.
            return new PolylineCustomInfowindowBinding((LinearLayout) rootView, bubbleDescription,
                    bubbleDescription2, bubbleImage, bubbleMoreinfo, bubbleSubdescription,
                    textEndTime, textStartTime, textTags, textTotalDistance, title);
        }
        // Turns the integer id into its full resource name so the message identifies the layout
        // entry that is missing.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view surfaces as NullPointerException from bind and from both inflate methods
        // that call it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
