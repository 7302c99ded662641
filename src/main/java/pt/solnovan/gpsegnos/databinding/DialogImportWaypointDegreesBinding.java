/*
 * Gives typed access to every view of the dialog_import_waypoint_degrees layout, so callers use
 * fields instead of looking views up by id. Control runs from either inflate overload into bind.
 * bind looks up each required id under the root in a fixed order, and either builds the binding
 * through the private constructor or throws at the first id it cannot find. Every field is final
 * and set once in that constructor, so a binding always holds a full, non-null set of views. The
 * layout root is exposed through getRoot.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * Holds one final reference per view id in the layout, plus the root. Implementing ViewBinding
 * lets generic code reach the root through getRoot without knowing this type. Instances come only
 * from bind, because the constructor is private.
 */
public final class DialogImportWaypointDegreesBinding implements ViewBinding {
    /**
     * This is the same object that bind received, cast to RelativeLayout. It is private and read
     * only through getRoot, so callers cannot swap the root after binding.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * A ListView is reached directly here. The binding sets no adapter or listener on it, so
     * filling it and reacting to taps rest entirely with the caller.
     */
    @NonNull
    public final ListView addressList;

    @NonNull
    public final Button buttonGetCoords;

    /**
     * This field is typed as ImageView, not Button, so any click listener attached to it goes on
     * an ImageView.
     */
    @NonNull
    public final ImageView buttonSwapCoord;

    /**
     * Declared as plain View, so bind accepts a view of any class under this id. The typed fields,
     * by contrast, need an exact type match.
     */
    @NonNull
    public final View dummyView1;

    /**
     * editLatitude, editLatitudeDegrees, editLatitudeMinutes, editLatitudeMinutesDDM and
     * editLatitudeSeconds are five separate EditText views with their own ids. Nothing here keeps
     * their contents in step, so any conversion or syncing between them is up to the caller.
     */
    @NonNull
    public final EditText editLatitude;

    @NonNull
    public final EditText editLatitudeDegrees;

    @NonNull
    public final EditText editLatitudeMinutes;

    @NonNull
    public final EditText editLatitudeMinutesDDM;

    @NonNull
    public final EditText editLatitudeSeconds;

    @NonNull
    public final EditText editLongitude;

    /**
     * The field keeps the exact spelling of its id, R.id.editLongitudeDdmMinutues. Renaming the id
     * in the layout breaks the lookup in bind unless this field and the lookup change with it.
     */
    @NonNull
    public final EditText editLongitudeDdmMinutues;

    @NonNull
    public final EditText editLongitudeDegrees;

    @NonNull
    public final EditText editLongitudeMinutes;

    @NonNull
    public final EditText editLongitudeSeconds;

    @NonNull
    public final EditText editSearchAddress;

    /**
     * The four numbered dividers and imageDividerAddress are separate ImageView references. Each
     * needs its own id in the layout, or bind fails.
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
    public final ImageView imageDividerAddress;

    /**
     * These container fields are ViewGroups. Changing the visibility of one of them affects
     * everything it contains at once, without touching each child field.
     */
    @NonNull
    public final RelativeLayout layoutCoordTitle;

    @NonNull
    public final LinearLayout layoutDividerAddress;

    @NonNull
    public final LinearLayout layoutLatitude;

    @NonNull
    public final LinearLayout layoutLatitudeDecimal;

    @NonNull
    public final LinearLayout layoutLatitudeDegrees;

    @NonNull
    public final LinearLayout layoutLongitude;

    @NonNull
    public final LinearLayout layoutLongitudeDecimal;

    @NonNull
    public final LinearLayout layoutLongitudeDegrees;

    @NonNull
    public final RelativeLayout layoutOptions;

    @NonNull
    public final LinearLayout layoutOptionsButtons;

    /**
     * textApply, textClose and textImportFromFile are plain TextViews. The binding attaches no
     * listeners, so any click handling on them is added by the caller.
     */
    @NonNull
    public final TextView textApply;

    @NonNull
    public final TextView textClose;

    @NonNull
    public final TextView textDialogTitle;

    @NonNull
    public final TextView textImportFromFile;

    @NonNull
    public final TextView textLabelLatitude;

    @NonNull
    public final TextView textLabelLongitude;

    @NonNull
    public final TextView textLatitudeDegreeMarks;

    @NonNull
    public final TextView textLatitudeDegreesSign;

    @NonNull
    public final TextView textLatitudeSign;

    @NonNull
    public final TextView textLongitudeDegreeMarks;

    @NonNull
    public final TextView textLongitudeDegreesSign;

    @NonNull
    public final TextView textLongitudeSign;

    @NonNull
    public final TextView textSubTitle;

    @NonNull
    public final TextView textSubtitleCoordinates;

    @NonNull
    public final TextView textTitleCoordinates;

    @NonNull
    public final TextView textView7;

    /**
     * Despite its text prefix, this is an EditText like the coordinate inputs. Its content can be
     * edited, not just displayed.
     */
    @NonNull
    public final EditText textWaypointName;

    /**
     * Only bind calls this, after checking every lookup, so each argument is non-null on entry.
     * Many parameters share a type; the EditTexts, for example, are fourteen of them. A swapped
     * pair in bind's argument list would still compile but wire the wrong view to a field, so the
     * order here and in bind must be kept identical.
     */
    private DialogImportWaypointDegreesBinding(@NonNull RelativeLayout rootView,
            @NonNull ListView addressList, @NonNull Button buttonGetCoords,
            @NonNull ImageView buttonSwapCoord, @NonNull View dummyView1,
            @NonNull EditText editLatitude, @NonNull EditText editLatitudeDegrees,
            @NonNull EditText editLatitudeMinutes, @NonNull EditText editLatitudeMinutesDDM,
            @NonNull EditText editLatitudeSeconds, @NonNull EditText editLongitude,
            @NonNull EditText editLongitudeDdmMinutues, @NonNull EditText editLongitudeDegrees,
            @NonNull EditText editLongitudeMinutes, @NonNull EditText editLongitudeSeconds,
            @NonNull EditText editSearchAddress, @NonNull ImageView imageDivider,
            @NonNull ImageView imageDivider2, @NonNull ImageView imageDivider3,
            @NonNull ImageView imageDivider4, @NonNull ImageView imageDividerAddress,
            @NonNull RelativeLayout layoutCoordTitle, @NonNull LinearLayout layoutDividerAddress,
            @NonNull LinearLayout layoutLatitude, @NonNull LinearLayout layoutLatitudeDecimal,
            @NonNull LinearLayout layoutLatitudeDegrees, @NonNull LinearLayout layoutLongitude,
            @NonNull LinearLayout layoutLongitudeDecimal,
            @NonNull LinearLayout layoutLongitudeDegrees, @NonNull RelativeLayout layoutOptions,
            @NonNull LinearLayout layoutOptionsButtons, @NonNull TextView textApply,
            @NonNull TextView textClose, @NonNull TextView textDialogTitle,
            @NonNull TextView textImportFromFile, @NonNull TextView textLabelLatitude,
            @NonNull TextView textLabelLongitude, @NonNull TextView textLatitudeDegreeMarks,
            @NonNull TextView textLatitudeDegreesSign, @NonNull TextView textLatitudeSign,
            @NonNull TextView textLongitudeDegreeMarks, @NonNull TextView textLongitudeDegreesSign,
            @NonNull TextView textLongitudeSign, @NonNull TextView textSubTitle,
            @NonNull TextView textSubtitleCoordinates, @NonNull TextView textTitleCoordinates,
            @NonNull TextView textView7, @NonNull EditText textWaypointName) {
        // Each field is assigned exactly once, and the fields are final, so the references cannot
        // change for the life of the binding.
        this.rootView = rootView;
        this.addressList = addressList;
        this.buttonGetCoords = buttonGetCoords;
        this.buttonSwapCoord = buttonSwapCoord;
        this.dummyView1 = dummyView1;
        this.editLatitude = editLatitude;
        this.editLatitudeDegrees = editLatitudeDegrees;
        this.editLatitudeMinutes = editLatitudeMinutes;
        this.editLatitudeMinutesDDM = editLatitudeMinutesDDM;
        this.editLatitudeSeconds = editLatitudeSeconds;
        this.editLongitude = editLongitude;
        this.editLongitudeDdmMinutues = editLongitudeDdmMinutues;
        this.editLongitudeDegrees = editLongitudeDegrees;
        this.editLongitudeMinutes = editLongitudeMinutes;
        this.editLongitudeSeconds = editLongitudeSeconds;
        this.editSearchAddress = editSearchAddress;
        this.imageDivider = imageDivider;
        this.imageDivider2 = imageDivider2;
        this.imageDivider3 = imageDivider3;
        this.imageDivider4 = imageDivider4;
        this.imageDividerAddress = imageDividerAddress;
        this.layoutCoordTitle = layoutCoordTitle;
        this.layoutDividerAddress = layoutDividerAddress;
        this.layoutLatitude = layoutLatitude;
        this.layoutLatitudeDecimal = layoutLatitudeDecimal;
        this.layoutLatitudeDegrees = layoutLatitudeDegrees;
        this.layoutLongitude = layoutLongitude;
        this.layoutLongitudeDecimal = layoutLongitudeDecimal;
        this.layoutLongitudeDegrees = layoutLongitudeDegrees;
        this.layoutOptions = layoutOptions;
        this.layoutOptionsButtons = layoutOptionsButtons;
        this.textApply = textApply;
        this.textClose = textClose;
        this.textDialogTitle = textDialogTitle;
        this.textImportFromFile = textImportFromFile;
        this.textLabelLatitude = textLabelLatitude;
        this.textLabelLongitude = textLabelLongitude;
        this.textLatitudeDegreeMarks = textLatitudeDegreeMarks;
        this.textLatitudeDegreesSign = textLatitudeDegreesSign;
        this.textLatitudeSign = textLatitudeSign;
        this.textLongitudeDegreeMarks = textLongitudeDegreeMarks;
        this.textLongitudeDegreesSign = textLongitudeDegreesSign;
        this.textLongitudeSign = textLongitudeSign;
        this.textSubTitle = textSubTitle;
        this.textSubtitleCoordinates = textSubtitleCoordinates;
        this.textTitleCoordinates = textTitleCoordinates;
        this.textView7 = textView7;
        this.textWaypointName = textWaypointName;
    }

    /**
     * The return type is narrowed from View to RelativeLayout. Callers therefore get
     * RelativeLayout methods without a cast. The object returned is the root that bind received.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the view is inflated detached. With no parent,
     * LayoutInflater ignores the layout_ attributes on the root element, and the container that
     * later receives the root decides its size.
     */
    @NonNull
    public static DialogImportWaypointDegreesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation always runs with attachToRoot false, and attaching, if asked, is done afterwards
     * by hand. This way the value handed to bind is always the layout root, never the parent that
     * LayoutInflater would return when attaching. Precondition: attachToParent true needs a
     * non-null parent, otherwise addView is called on null and throws NullPointerException.
     */
    @NonNull
    public static DialogImportWaypointDegreesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is still passed, even though attachToRoot is false, so that the root's
        // layout_ attributes are turned into layout params that suit that parent.
        View root = inflater.inflate(R.layout.dialog_import_waypoint_degrees, parent, false);
        if (attachToParent) {
            // Attaching happens before bind runs. If bind then throws because an id is missing,
            // the half-usable root stays attached to the parent.
            parent.addView(root);
        }
        // The same root that was inflated and possibly attached is handed on, so the binding and
        // the parent share one view tree.
        return bind(root);
    }

    /**
     * Works on any view that already exists, not only one just inflated here. The lookups search
     * beneath rootView, so rootView must be the layout root or contain all these ids. Either all
     * 48 child lookups succeed and a binding is returned, or the method throws; it never returns
     * null.
     */
    @NonNull
    public static DialogImportWaypointDegreesBinding bind(@NonNull View rootView) {
        // Set before each lookup, so that after a failed lookup it still holds the id that failed.
        // The message after the block relies on this.
        int id;
        // A labeled block stands in for a chain of nested ifs. Each break leaves the block and
        // reaches the throw below. The label and the local String missingId later share a name
        // legally, because Java keeps labels and variables in separate namespaces.
        missingId: {
            id = R.id.addressList;
            // Assigning to a typed local inserts a cast. If a view exists under this id but is not
            // a ListView, a ClassCastException is thrown here rather than the missing-view
            // exception.
            ListView addressList = ViewBindings.findChildViewById(rootView, id);
            if (addressList == null) {
                break missingId;
            }

            id = R.id.buttonGetCoords;
            Button buttonGetCoords = ViewBindings.findChildViewById(rootView, id);
            if (buttonGetCoords == null) {
                break missingId;
            }

            id = R.id.buttonSwapCoord;
            ImageView buttonSwapCoord = ViewBindings.findChildViewById(rootView, id);
            if (buttonSwapCoord == null) {
                break missingId;
            }

            id = R.id.dummyView1;
            // Because the target type is View, this lookup can fail only when the id is absent,
            // never on the type of the view.
            View dummyView1 = ViewBindings.findChildViewById(rootView, id);
            if (dummyView1 == null) {
                break missingId;
            }

            // From here the seven latitude and longitude EditTexts are checked in field order. The
            // first one missing decides the id named in the exception, even if later ones are
            // missing too.
            id = R.id.editLatitude;
            EditText editLatitude = ViewBindings.findChildViewById(rootView, id);
            if (editLatitude == null) {
                break missingId;
            }

            id = R.id.editLatitudeDegrees;
            EditText editLatitudeDegrees = ViewBindings.findChildViewById(rootView, id);
            if (editLatitudeDegrees == null) {
                break missingId;
            }

            id = R.id.editLatitudeMinutes;
            EditText editLatitudeMinutes = ViewBindings.findChildViewById(rootView, id);
            if (editLatitudeMinutes == null) {
                break missingId;
            }

            id = R.id.editLatitudeMinutesDDM;
            EditText editLatitudeMinutesDDM = ViewBindings.findChildViewById(rootView, id);
            if (editLatitudeMinutesDDM == null) {
                break missingId;
            }

            id = R.id.editLatitudeSeconds;
            EditText editLatitudeSeconds = ViewBindings.findChildViewById(rootView, id);
            if (editLatitudeSeconds == null) {
                break missingId;
            }

            id = R.id.editLongitude;
            EditText editLongitude = ViewBindings.findChildViewById(rootView, id);
            if (editLongitude == null) {
                break missingId;
            }

            // The id constant must carry the same spelling as the layout entry. A layout that
            // renames it makes this lookup return null, so bind throws.
            id = R.id.editLongitudeDdmMinutues;
            EditText editLongitudeDdmMinutues = ViewBindings.findChildViewById(rootView, id);
            if (editLongitudeDdmMinutues == null) {
                break missingId;
            }

            id = R.id.editLongitudeDegrees;
            EditText editLongitudeDegrees = ViewBindings.findChildViewById(rootView, id);
            if (editLongitudeDegrees == null) {
                break missingId;
            }

            id = R.id.editLongitudeMinutes;
            EditText editLongitudeMinutes = ViewBindings.findChildViewById(rootView, id);
            if (editLongitudeMinutes == null) {
                break missingId;
            }

            id = R.id.editLongitudeSeconds;
            EditText editLongitudeSeconds = ViewBindings.findChildViewById(rootView, id);
            if (editLongitudeSeconds == null) {
                break missingId;
            }

            id = R.id.editSearchAddress;
            EditText editSearchAddress = ViewBindings.findChildViewById(rootView, id);
            if (editSearchAddress == null) {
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

            id = R.id.imageDividerAddress;
            ImageView imageDividerAddress = ViewBindings.findChildViewById(rootView, id);
            if (imageDividerAddress == null) {
                break missingId;
            }

            // layoutCoordTitle and layoutOptions must be RelativeLayouts, and the other layout
            // lookups must be LinearLayouts. Changing a container's class in the layout without
            // changing the type here throws ClassCastException at this assignment.
            id = R.id.layoutCoordTitle;
            RelativeLayout layoutCoordTitle = ViewBindings.findChildViewById(rootView, id);
            if (layoutCoordTitle == null) {
                break missingId;
            }

            id = R.id.layoutDividerAddress;
            LinearLayout layoutDividerAddress = ViewBindings.findChildViewById(rootView, id);
            if (layoutDividerAddress == null) {
                break missingId;
            }

            id = R.id.layoutLatitude;
            LinearLayout layoutLatitude = ViewBindings.findChildViewById(rootView, id);
            if (layoutLatitude == null) {
                break missingId;
            }

            id = R.id.layoutLatitudeDecimal;
            LinearLayout layoutLatitudeDecimal = ViewBindings.findChildViewById(rootView, id);
            if (layoutLatitudeDecimal == null) {
                break missingId;
            }

            id = R.id.layoutLatitudeDegrees;
            LinearLayout layoutLatitudeDegrees = ViewBindings.findChildViewById(rootView, id);
            if (layoutLatitudeDegrees == null) {
                break missingId;
            }

            id = R.id.layoutLongitude;
            LinearLayout layoutLongitude = ViewBindings.findChildViewById(rootView, id);
            if (layoutLongitude == null) {
                break missingId;
            }

            id = R.id.layoutLongitudeDecimal;
            LinearLayout layoutLongitudeDecimal = ViewBindings.findChildViewById(rootView, id);
            if (layoutLongitudeDecimal == null) {
                break missingId;
            }

            id = R.id.layoutLongitudeDegrees;
            LinearLayout layoutLongitudeDegrees = ViewBindings.findChildViewById(rootView, id);
            if (layoutLongitudeDegrees == null) {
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

            id = R.id.textApply;
            TextView textApply = ViewBindings.findChildViewById(rootView, id);
            if (textApply == null) {
                break missingId;
            }

            id = R.id.textClose;
            TextView textClose = ViewBindings.findChildViewById(rootView, id);
            if (textClose == null) {
                break missingId;
            }

            id = R.id.textDialogTitle;
            TextView textDialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (textDialogTitle == null) {
                break missingId;
            }

            id = R.id.textImportFromFile;
            TextView textImportFromFile = ViewBindings.findChildViewById(rootView, id);
            if (textImportFromFile == null) {
                break missingId;
            }

            id = R.id.textLabelLatitude;
            TextView textLabelLatitude = ViewBindings.findChildViewById(rootView, id);
            if (textLabelLatitude == null) {
                break missingId;
            }

            id = R.id.textLabelLongitude;
            TextView textLabelLongitude = ViewBindings.findChildViewById(rootView, id);
            if (textLabelLongitude == null) {
                break missingId;
            }

            id = R.id.textLatitudeDegreeMarks;
            TextView textLatitudeDegreeMarks = ViewBindings.findChildViewById(rootView, id);
            if (textLatitudeDegreeMarks == null) {
                break missingId;
            }

            id = R.id.textLatitudeDegreesSign;
            TextView textLatitudeDegreesSign = ViewBindings.findChildViewById(rootView, id);
            if (textLatitudeDegreesSign == null) {
                break missingId;
            }

            id = R.id.textLatitudeSign;
            TextView textLatitudeSign = ViewBindings.findChildViewById(rootView, id);
            if (textLatitudeSign == null) {
                break missingId;
            }

            id = R.id.textLongitudeDegreeMarks;
            TextView textLongitudeDegreeMarks = ViewBindings.findChildViewById(rootView, id);
            if (textLongitudeDegreeMarks == null) {
                break missingId;
            }

            id = R.id.textLongitudeDegreesSign;
            TextView textLongitudeDegreesSign = ViewBindings.findChildViewById(rootView, id);
            if (textLongitudeDegreesSign == null) {
                break missingId;
            }

            id = R.id.textLongitudeSign;
            TextView textLongitudeSign = ViewBindings.findChildViewById(rootView, id);
            if (textLongitudeSign == null) {
                break missingId;
            }

            id = R.id.textSubTitle;
            TextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (textSubTitle == null) {
                break missingId;
            }

            id = R.id.textSubtitleCoordinates;
            TextView textSubtitleCoordinates = ViewBindings.findChildViewById(rootView, id);
            if (textSubtitleCoordinates == null) {
                break missingId;
            }

            id = R.id.textTitleCoordinates;
            TextView textTitleCoordinates = ViewBindings.findChildViewById(rootView, id);
            if (textTitleCoordinates == null) {
                break missingId;
            }

            id = R.id.textView7;
            TextView textView7 = ViewBindings.findChildViewById(rootView, id);
            if (textView7 == null) {
                break missingId;
            }

            // This is the last lookup. Only when it succeeds does control reach the return, so an
            // instance is never built from a partial set.
            id = R.id.textWaypointName;
            EditText textWaypointName = ViewBindings.findChildViewById(rootView, id);
            if (textWaypointName == null) {
                break missingId;
            }

            // The root cast comes only after every child lookup has passed. For example, a
            // LinearLayout that holds all 48 ids passes every check and then throws
            // ClassCastException here.
            return new DialogImportWaypointDegreesBinding((RelativeLayout) rootView, addressList,
                    buttonGetCoords, buttonSwapCoord, dummyView1, editLatitude, editLatitudeDegrees,
                    editLatitudeMinutes, editLatitudeMinutesDDM, editLatitudeSeconds, editLongitude,
                    editLongitudeDdmMinutues, editLongitudeDegrees, editLongitudeMinutes,
                    editLongitudeSeconds, editSearchAddress, imageDivider, imageDivider2,
                    imageDivider3, imageDivider4, imageDividerAddress, layoutCoordTitle,
                    layoutDividerAddress, layoutLatitude, layoutLatitudeDecimal,
                    layoutLatitudeDegrees, layoutLongitude, layoutLongitudeDecimal,
                    layoutLongitudeDegrees, layoutOptions, layoutOptionsButtons, textApply,
                    textClose, textDialogTitle, textImportFromFile, textLabelLatitude,
                    textLabelLongitude, textLatitudeDegreeMarks, textLatitudeDegreesSign,
                    textLatitudeSign, textLongitudeDegreeMarks, textLongitudeDegreesSign,
                    textLongitudeSign, textSubTitle, textSubtitleCoordinates, textTitleCoordinates,
                    textView7, textWaypointName);
        }
        // getResourceName turns the int id into a package:type/entry string. For example, a
        // failure at textApply gives "Missing required view with ID:
        // pt.solnovan.gpsegnos:id/textApply". An id that is unknown to the resources would instead
        // throw Resources.NotFoundException from this call.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here instead of returning null keeps bind's @NonNull promise. A layout that
        // does not match this binding fails at bind time, naming the view, rather than later at
        // some field access.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
