/*
 * Binds the views of the dialog_change_timeout layout to typed fields, in the same way as
 * DialogChangeRegionalDatumBinding. inflate inflates the layout, optionally adds it to a parent,
 * and passes the root to bind. bind looks up the thirteen required children in a fixed order and
 * builds the binding through the private constructor only when all are found. Otherwise it throws
 * a NullPointerException naming the first missing id, and the root must be a RelativeLayout for
 * the final cast to succeed.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class DialogChangeTimeoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imageDivider;

    @NonNull
    public final ImageView imageDivider2;

    @NonNull
    public final ImageView imageDivider4;

    @NonNull
    public final RelativeLayout layoutOptions;

    @NonNull
    public final LinearLayout layoutOptionsButtons;

    @NonNull
    public final LinearLayout layoutPositioningTimeout;

    @NonNull
    public final TextView textApply;

    @NonNull
    public final TextView textClose;

    @NonNull
    public final TextView textDialogTitle;

    @NonNull
    public final TextView textMessage;

    @NonNull
    public final TextView textSubTitle;

    /**
     * The only editable field, an EditText from which code can read what the user typed. If the
     * view under R.id.textValue has another type, bind fails with a ClassCastException.
     */
    @NonNull
    public final EditText textValue;

    @NonNull
    public final TextView textValueLabel;

    /**
     * Private and reached only from bind once every view is non-null. Several neighbouring
     * parameters share the TextView type, so the argument order in bind must match this list.
     */
    private DialogChangeTimeoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageDivider, @NonNull ImageView imageDivider2,
            @NonNull ImageView imageDivider4, @NonNull RelativeLayout layoutOptions, @NonNull LinearLayout layoutOptionsButtons,
            @NonNull LinearLayout layoutPositioningTimeout, @NonNull TextView textApply, @NonNull TextView textClose,
            @NonNull TextView textDialogTitle, @NonNull TextView textMessage, @NonNull TextView textSubTitle, @NonNull EditText textValue,
            @NonNull TextView textValueLabel) {
        this.rootView = rootView;
        this.imageDivider = imageDivider;
        this.imageDivider2 = imageDivider2;
        this.imageDivider4 = imageDivider4;
        this.layoutOptions = layoutOptions;
        this.layoutOptionsButtons = layoutOptionsButtons;
        this.layoutPositioningTimeout = layoutPositioningTimeout;
        this.textApply = textApply;
        this.textClose = textClose;
        this.textDialogTitle = textDialogTitle;
        this.textMessage = textMessage;
        this.textSubTitle = textSubTitle;
        this.textValue = textValue;
        this.textValueLabel = textValueLabel;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogChangeTimeoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates dialog_change_timeout without letting the inflater attach it, then adds it to
     * parent by hand when asked, which needs a non-null parent. The single-argument overload
     * passes null and false.
     */
    @NonNull
    public static DialogChangeTimeoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_change_timeout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any RelativeLayout root whose descendants carry all thirteen ids. The lookups skip
     * the root itself and run in the order below, which decides which id is reported when several
     * are absent.
     */
    @NonNull
    public static DialogChangeTimeoutBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block with the id of the first missing view.
        int id;
        // Success returns from inside this block. Falling out of it through any break goes
        // straight to the throw, with id set to the failing lookup.
        missingId: {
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

            id = R.id.imageDivider4;
            ImageView imageDivider4 = ViewBindings.findChildViewById(rootView, id);
            if (imageDivider4 == null) {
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

            id = R.id.layoutPositioningTimeout;
            LinearLayout layoutPositioningTimeout = ViewBindings.findChildViewById(rootView, id);
            if (layoutPositioningTimeout == null) {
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

            id = R.id.textMessage;
            TextView textMessage = ViewBindings.findChildViewById(rootView, id);
            if (textMessage == null) {
                break missingId;
            }

            id = R.id.textSubTitle;
            TextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (textSubTitle == null) {
                break missingId;
            }

            // Example: if only textValue were absent, the eleven lookups before it would pass. id
            // would become R.id.textValue, and the exception message would end in id/textValue.
            id = R.id.textValue;
            EditText textValue = ViewBindings.findChildViewById(rootView, id);
            if (textValue == null) {
                break missingId;
            }

            id = R.id.textValueLabel;
            TextView textValueLabel = ViewBindings.findChildViewById(rootView, id);
            if (textValueLabel == null) {
                break missingId;
            }

            // Casting rootView here throws ClassCastException for a root that is not a
            // RelativeLayout, but only after all child lookups have passed.
            return new DialogChangeTimeoutBinding((RelativeLayout) rootView, imageDivider, imageDivider2,
                    imageDivider4, layoutOptions, layoutOptionsButtons, layoutPositioningTimeout,
                    textApply, textClose, textDialogTitle, textMessage, textSubTitle, textValue,
                    textValueLabel);
        }
        // The numeric id becomes a package:id/entry name so the NullPointerException message
        // identifies the view; only the first missing view is named.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
