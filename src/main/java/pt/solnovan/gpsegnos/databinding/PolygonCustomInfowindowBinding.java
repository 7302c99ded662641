/*
 * Holds typed, final references to the ten child views of the polygon info window and to its
 * LinearLayout root. The inflate overloads create the tree from R.layout.polygon_custom_infowindow
 * and delegate to bind. bind resolves each child by id, in declaration order, and then calls the
 * private constructor. Any absent id makes bind throw before a binding exists, so a returned
 * instance always has every field set.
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
 * View binding for the polygon map info window.
 */
public final class PolygonCustomInfowindowBinding implements ViewBinding {
    /**
     * Exposed only through getRoot; bind casts the incoming root to LinearLayout before it reaches
     * this field.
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
    public final TextView textArea;

    @NonNull
    public final TextView textPerimeter;

    @NonNull
    public final TextView textTags;

    @NonNull
    public final TextView textTime;

    @NonNull
    public final TextView title;

    /**
     * Private, so bind is the only way to build an instance, and bind has already rejected any
     * null child.
     */
    private PolygonCustomInfowindowBinding(@NonNull LinearLayout rootView, @NonNull TextView bubbleDescription, @NonNull TextView bubbleDescription2, @NonNull ImageView bubbleImage, @NonNull Button bubbleMoreinfo, @NonNull TextView bubbleSubdescription, @NonNull TextView textArea, @NonNull TextView textPerimeter, @NonNull TextView textTags, @NonNull TextView textTime, @NonNull TextView title) {
        this.rootView = rootView;
        this.bubbleDescription = bubbleDescription;
        this.bubbleDescription2 = bubbleDescription2;
        this.bubbleImage = bubbleImage;
        this.bubbleMoreinfo = bubbleMoreinfo;
        this.bubbleSubdescription = bubbleSubdescription;
        this.textArea = textArea;
        this.textPerimeter = textPerimeter;
        this.textTags = textTags;
        this.textTime = textTime;
        this.title = title;
    }

    /**
     * Gives back the exact root bind was called with, not a copy or a parent; when attachToParent
     * was false, the caller still has to place it in a hierarchy.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument form with a null parent and no attachment, so the root has no
     * container-derived layout params.
     */
    @NonNull
    public static PolygonCustomInfowindowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PolygonCustomInfowindowBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false keeps the returned view as the layout's own root,
        // which bind requires, while a non-null parent still supplies fitting layout params.
        View root = inflater.inflate(R.layout.polygon_custom_infowindow, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws NullPointerException here, so
            // callers must pass a parent whenever they ask for attachment.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PolygonCustomInfowindowBinding bind(@NonNull View rootView) {
        // Updated before every lookup so that after a failed lookup it names the view that was not
        // found.
        int id;
        // A break from this labeled block skips the return and reaches the throw. For instance, if
        // textPerimeter is missing, the first six lookups succeed, id keeps R.id.textPerimeter,
        // and no further ids are checked.
        missingId: {
            id = R.id.bubble_description;
            // findChildViewById returns null rather than throwing when no child of rootView has
            // the id.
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

            id = R.id.textArea;
            TextView textArea = ViewBindings.findChildViewById(rootView, id);
            if (textArea == null) {
                break missingId;
            }

            id = R.id.textPerimeter;
            TextView textPerimeter = ViewBindings.findChildViewById(rootView, id);
            if (textPerimeter == null) {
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

            // Runs only when all ten lookups found a view, and it throws ClassCastException if the
            // given root is not a LinearLayout.
            return new PolygonCustomInfowindowBinding((LinearLayout) rootView, bubbleDescription,
                    bubbleDescription2, bubbleImage, bubbleMoreinfo, bubbleSubdescription, textArea,
                    textPerimeter, textTags, textTime, title);
        }
        // getResourceName maps the stored id back to its full resource name for the error text.
        String missingId = rootView.getResources().getResourceName(id);
        // Uses NullPointerException as the failure type, so a layout missing a required view
        // surfaces as that exception from bind and from both inflate methods.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
