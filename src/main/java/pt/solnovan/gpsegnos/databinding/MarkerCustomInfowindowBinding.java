/*
 * Gives code typed, final references to the thirteen child views of the marker info window layout
 * and to its LinearLayout root. Either inflate overload builds the view tree from
 * R.layout.marker_custom_infowindow and passes it to bind. bind looks up each child by id and
 * hands them all to the private constructor, and it can also wrap a tree that was inflated
 * elsewhere. Every reference is fixed at construction, so views added or replaced in the tree
 * later are not reflected. A layout lacking any of the required ids makes bind throw instead of
 * returning a partial binding.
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
 * View binding for the marker map info window.
 */
public final class MarkerCustomInfowindowBinding implements ViewBinding {
    /**
     * Private and reached only through getRoot; bind casts the view it receives to LinearLayout
     * before storing it here.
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

    /**
     * This is the only child bound as a LinearLayout rather than a TextView, ImageView or Button,
     * so the view under R.id.hasPhoto must be of that type or the assignment in bind fails with
     * ClassCastException.
     */
    @NonNull
    public final LinearLayout hasPhoto;

    @NonNull
    public final TextView textAccuracy;

    @NonNull
    public final TextView textAltitudeMSL;

    @NonNull
    public final TextView textPhoto;

    @NonNull
    public final TextView textProvider;

    @NonNull
    public final TextView textTags;

    @NonNull
    public final TextView textTime;

    @NonNull
    public final TextView title;

    /**
     * Private, so instances come only from bind, which has already checked that none of the child
     * arguments is null.
     */
    private MarkerCustomInfowindowBinding(@NonNull LinearLayout rootView, @NonNull TextView bubbleDescription, @NonNull TextView bubbleDescription2, @NonNull ImageView bubbleImage, @NonNull Button bubbleMoreinfo, @NonNull TextView bubbleSubdescription, @NonNull LinearLayout hasPhoto, @NonNull TextView textAccuracy, @NonNull TextView textAltitudeMSL, @NonNull TextView textPhoto, @NonNull TextView textProvider, @NonNull TextView textTags, @NonNull TextView textTime, @NonNull TextView title) {
        this.rootView = rootView;
        this.bubbleDescription = bubbleDescription;
        this.bubbleDescription2 = bubbleDescription2;
        this.bubbleImage = bubbleImage;
        this.bubbleMoreinfo = bubbleMoreinfo;
        this.bubbleSubdescription = bubbleSubdescription;
        this.hasPhoto = hasPhoto;
        this.textAccuracy = textAccuracy;
        this.textAltitudeMSL = textAltitudeMSL;
        this.textPhoto = textPhoto;
        this.textProvider = textProvider;
        this.textTags = textTags;
        this.textTime = textTime;
        this.title = title;
    }

    /**
     * Returns the same view that bind received. If the binding was made with attachToParent false,
     * this root is not yet in any hierarchy and the caller must add it.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and stays
     * detached.
     */
    @NonNull
    public static MarkerCustomInfowindowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MarkerCustomInfowindowBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater create layout params suited to parent
        // without attaching. That matters because inflating with attach set to true would return
        // parent instead of the layout's root, and bind needs the layout's root.
        View root = inflater.inflate(R.layout.marker_custom_infowindow, parent, false);
        if (attachToParent) {
            // parent may be null only when attachToParent is false; with true and a null parent
            // this call throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MarkerCustomInfowindowBinding bind(@NonNull View rootView) {
        // Set just before each lookup, so when a lookup fails it still holds the id that was not
        // found, and the code after the block turns it into the message.
        int id;
        // Any break jumps past the return straight to the throw below. Lookups run in a fixed
        // order and stop at the first missing view. For example, if the layout lacks bubble_image,
        // the first two lookups succeed, id is left as R.id.bubble_image, and the message names
        // that id.
        missingId: {
            id = R.id.bubble_description;
            // findChildViewById searches the children of rootView and returns null when no view
            // carries this id.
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

            id = R.id.hasPhoto;
            LinearLayout hasPhoto = ViewBindings.findChildViewById(rootView, id);
            if (hasPhoto == null) {
                break missingId;
            }

            id = R.id.textAccuracy;
            TextView textAccuracy = ViewBindings.findChildViewById(rootView, id);
            if (textAccuracy == null) {
                break missingId;
            }

            id = R.id.textAltitudeMSL;
            TextView textAltitudeMSL = ViewBindings.findChildViewById(rootView, id);
            if (textAltitudeMSL == null) {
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

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The cast runs only after all thirteen lookups succeed, and it throws
            // ClassCastException if the root handed to bind is not a LinearLayout.
            return new MarkerCustomInfowindowBinding((LinearLayout) rootView, bubbleDescription,
                    bubbleDescription2, bubbleImage, bubbleMoreinfo, bubbleSubdescription,
                    hasPhoto, textAccuracy, textAltitudeMSL, textPhoto, textProvider, textTags,
                    textTime, title);
        }
        // Converts the numeric id into its full resource name so the message is readable rather
        // than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Reported as NullPointerException, so a caller catching that type also catches a layout
        // that lacks a required view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
