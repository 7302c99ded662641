/*
 * Binds the dialog_path_end layout, which holds many TextViews plus an EditText, a CheckBox, a
 * ListView, a button, four divider images, two nested layouts and a plain View. Callers get an
 * instance from an inflate overload or from bind on an existing root. bind resolves twenty-six
 * required children by id in alphabetical order and builds the binding only when each is found,
 * otherwise it throws a NullPointerException naming the first missing id. All fields are final and
 * set once by the private constructor, so the binding is a fixed set of views from one inflated
 * tree.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

/**
 * View binding for the dialog shown at the end of a path
 */
public final class DialogPathEndBinding implements ViewBinding {

    /**
     * The root passed to bind after its cast to RelativeLayout; getRoot returns this object.
     */
    @NonNull
    private final RelativeLayout rootView;

    // -------------------------------------------------------------------------

    @NonNull
    public final RelativeLayout layoutOptions;

    @NonNull
    public final LinearLayout layoutOptionsButtons;

    @NonNull
    public final TextView textDelete;

    @NonNull
    public final TextView textClose;

    @NonNull
    public final TextView textApply;

    @NonNull
    public final TextView textDialogTitle;

    @NonNull
    public final TextView textSubTitle;

    /**
     * Typed as EditText in bind, so a layout that puts a different widget under this id fails
     * there with ClassCastException.
     */
    @NonNull
    public final EditText distancename;

    @NonNull
    public final CheckBox checkUsePolygon;

    /**
     * A ListView; nothing in this binding sets an adapter on it.
     */
    @NonNull
    public final ListView distanceList;

    @NonNull
    public final TextView textStartTime;

    @NonNull
    public final TextView textEndTime;

    @NonNull
    public final TextView textDuration;

    @NonNull
    public final TextView textDistance;

    @NonNull
    public final TextView textArea;

    @NonNull
    public final TextView textMinAltitude;

    @NonNull
    public final TextView textMaxAltitude;

    @NonNull
    public final TextView textView8;

    @NonNull
    public final TextView tagsList;

    @NonNull
    public final TextView textLabelTags;

    @NonNull
    public final Button buttonAddTag;

    @NonNull
    public final ImageView imageDivider;

    @NonNull
    public final ImageView imageDivider2;

    @NonNull
    public final ImageView imageDivider3;

    @NonNull
    public final ImageView imageDivider4;

    /**
     * Declared as a plain View, so any widget type under this id satisfies bind; only its presence
     * is required.
     */
    @NonNull
    public final View dummyView1;

    // -------------------------------------------------------------------------

    private DialogPathEndBinding(@NonNull RelativeLayout rootView,
                                 @NonNull Button buttonAddTag,
                                 @NonNull CheckBox checkUsePolygon,
                                 @NonNull ListView distanceList,
                                 @NonNull EditText distancename,
                                 @NonNull View dummyView1,
                                 @NonNull ImageView imageDivider,
                                 @NonNull ImageView imageDivider2,
                                 @NonNull ImageView imageDivider3,
                                 @NonNull ImageView imageDivider4,
                                 @NonNull RelativeLayout layoutOptions,
                                 @NonNull LinearLayout layoutOptionsButtons,
                                 @NonNull TextView tagsList,
                                 @NonNull TextView textApply,
                                 @NonNull TextView textArea,
                                 @NonNull TextView textClose,
                                 @NonNull TextView textDelete,
                                 @NonNull TextView textDialogTitle,
                                 @NonNull TextView textDistance,
                                 @NonNull TextView textDuration,
                                 @NonNull TextView textEndTime,
                                 @NonNull TextView textLabelTags,
                                 @NonNull TextView textMaxAltitude,
                                 @NonNull TextView textMinAltitude,
                                 @NonNull TextView textStartTime,
                                 @NonNull TextView textSubTitle,
                                 @NonNull TextView textView8) {

        // Arguments are stored in the alphabetical id order bind passes them, which differs from
        // field declaration order; many share the TextView type, so misordered arguments would
        // compile and bind the wrong views.
        this.rootView = rootView;
        this.buttonAddTag = buttonAddTag;
        this.checkUsePolygon = checkUsePolygon;
        this.distanceList = distanceList;
        this.distancename = distancename;
        this.dummyView1 = dummyView1;
        this.imageDivider = imageDivider;
        this.imageDivider2 = imageDivider2;
        this.imageDivider3 = imageDivider3;
        this.imageDivider4 = imageDivider4;
        this.layoutOptions = layoutOptions;
        this.layoutOptionsButtons = layoutOptionsButtons;
        this.tagsList = tagsList;
        this.textApply = textApply;
        this.textArea = textArea;
        this.textClose = textClose;
        this.textDelete = textDelete;
        this.textDialogTitle = textDialogTitle;
        this.textDistance = textDistance;
        this.textDuration = textDuration;
        this.textEndTime = textEndTime;
        this.textLabelTags = textLabelTags;
        this.textMaxAltitude = textMaxAltitude;
        this.textMinAltitude = textMinAltitude;
        this.textStartTime = textStartTime;
        this.textSubTitle = textSubTitle;
        this.textView8 = textView8;
    }

    /**
     * Returns the cast root from bind, the view to place in the dialog.
     */
    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Without a parent the root gets no parent layout params and stays unattached.
     */
    public static DialogPathEndBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogPathEndBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // Attach is always false here; attaching is done explicitly below, so bind receives the
        // inflated root itself rather than the parent the inflater would return when attaching.
        View root = inflater.inflate(R.layout.dialog_path_end, parent, false);
        // Requires a non-null parent when true, since addView is invoked on it with no check.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after any attachment, so a missing id throws only after the root has
        // already been added to parent.
        return bind(root);
    }

    public static DialogPathEndBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress; after a break it still names the view that was
        // absent.
        int id;
        // Labeled block with one success exit at its end; each break jumps past that return to the
        // exception.
        missingId: {
            // Lookups go in alphabetical id order, so with both textArea and dummyView1 absent the
            // error reports dummyView1, the earlier one.
            id = R.id.buttonAddTag;
            Button buttonAddTag = ViewBindings.findChildViewById(rootView, id);
            if (buttonAddTag == null) {
                break missingId;
            }

            id = R.id.checkUsePolygon;
            CheckBox checkUsePolygon = ViewBindings.findChildViewById(rootView, id);
            if (checkUsePolygon == null) {
                break missingId;
            }

            id = R.id.distanceList;
            ListView distanceList = ViewBindings.findChildViewById(rootView, id);
            if (distanceList == null) {
                break missingId;
            }

            id = R.id.distancename;
            EditText distancename = ViewBindings.findChildViewById(rootView, id);
            if (distancename == null) {
                break missingId;
            }

            id = R.id.dummyView1;
            View dummyView1 = ViewBindings.findChildViewById(rootView, id);
            if (dummyView1 == null) {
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

            // This and the next lookup fetch container layouts the same way as leaf views,
            // searching at any depth below the root.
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

            id = R.id.tagsList;
            TextView tagsList = ViewBindings.findChildViewById(rootView, id);
            if (tagsList == null) {
                break missingId;
            }

            id = R.id.textApply;
            TextView textApply = ViewBindings.findChildViewById(rootView, id);
            if (textApply == null) {
                break missingId;
            }

            id = R.id.textArea;
            TextView textArea = ViewBindings.findChildViewById(rootView, id);
            if (textArea == null) {
                break missingId;
            }

            id = R.id.textClose;
            TextView textClose = ViewBindings.findChildViewById(rootView, id);
            if (textClose == null) {
                break missingId;
            }

            id = R.id.textDelete;
            TextView textDelete = ViewBindings.findChildViewById(rootView, id);
            if (textDelete == null) {
                break missingId;
            }

            id = R.id.textDialogTitle;
            TextView textDialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (textDialogTitle == null) {
                break missingId;
            }

            id = R.id.textDistance;
            TextView textDistance = ViewBindings.findChildViewById(rootView, id);
            if (textDistance == null) {
                break missingId;
            }

            id = R.id.textDuration;
            TextView textDuration = ViewBindings.findChildViewById(rootView, id);
            if (textDuration == null) {
                break missingId;
            }

            id = R.id.textEndTime;
            TextView textEndTime = ViewBindings.findChildViewById(rootView, id);
            if (textEndTime == null) {
                break missingId;
            }

            id = R.id.textLabelTags;
            TextView textLabelTags = ViewBindings.findChildViewById(rootView, id);
            if (textLabelTags == null) {
                break missingId;
            }

            id = R.id.textMaxAltitude;
            TextView textMaxAltitude = ViewBindings.findChildViewById(rootView, id);
            if (textMaxAltitude == null) {
                break missingId;
            }

            id = R.id.textMinAltitude;
            TextView textMinAltitude = ViewBindings.findChildViewById(rootView, id);
            if (textMinAltitude == null) {
                break missingId;
            }

            id = R.id.textStartTime;
            TextView textStartTime = ViewBindings.findChildViewById(rootView, id);
            if (textStartTime == null) {
                break missingId;
            }

            id = R.id.textSubTitle;
            TextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (textSubTitle == null) {
                break missingId;
            }

            // Last of the twenty-six lookups; getting past it means every required view exists.
            id = R.id.textView8;
            TextView textView8 = ViewBindings.findChildViewById(rootView, id);
            if (textView8 == null) {
                break missingId;
            }

            // The cast to RelativeLayout throws ClassCastException if the layout root is of
            // another type; the argument list must follow the constructor's alphabetical parameter
            // order.
            return new DialogPathEndBinding((RelativeLayout) rootView, buttonAddTag, checkUsePolygon, distanceList, distancename, dummyView1,
                    imageDivider, imageDivider2, imageDivider3, imageDivider4, layoutOptions, layoutOptionsButtons, tagsList, textApply,
                    textArea, textClose, textDelete, textDialogTitle, textDistance, textDuration, textEndTime, textLabelTags, textMaxAltitude,
                    textMinAltitude, textStartTime, textSubTitle, textView8);
        }
        // getResourceName turns the leftover integer id into its full resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        // Missing views surface as this exception at bind time, so callers never receive a binding
        // with null fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
