/*
 * Binds the purchase product item layout, a LinearLayout root with six TextViews, to typed, final
 * fields. inflate builds the tree from R.layout.purchase_product_item and passes it to bind. bind
 * finds each text view by id and passes them to the private constructor. The first id without a
 * matching view makes bind throw, so a returned binding has every field set.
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
 * Instances are immutable views into one inflated tree; changing text goes through the public
 * TextView fields, not through this class.
 */
public final class PurchaseProductItemBinding implements ViewBinding {
    /**
     * Private and exposed via getRoot; bind casts the given root to LinearLayout before storing
     * it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView textProductItemLocation;

    @NonNull
    public final TextView textProductItemSensingDate;

    @NonNull
    public final TextView textProductTypeProcessing;

    @NonNull
    public final TextView textProductURL;

    @NonNull
    public final TextView textPurchaseItem;

    @NonNull
    public final TextView textPurchaseItemDate;

    /**
     * Private, so bind, which has already checked every child for null, is the only creator.
     */
    private PurchaseProductItemBinding(@NonNull LinearLayout rootView, @NonNull TextView textProductItemLocation, @NonNull TextView textProductItemSensingDate, @NonNull TextView textProductTypeProcessing, @NonNull TextView textProductURL, @NonNull TextView textPurchaseItem, @NonNull TextView textPurchaseItemDate) {
        this.rootView = rootView;
        this.textProductItemLocation = textProductItemLocation;
        this.textProductItemSensingDate = textProductItemSensingDate;
        this.textProductTypeProcessing = textProductTypeProcessing;
        this.textProductURL = textProductURL;
        this.textPurchaseItem = textPurchaseItem;
        this.textPurchaseItemDate = textPurchaseItemDate;
    }

    /**
     * Returns the view given to bind itself, which stays detached unless inflate attached it.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Uses a null parent and no attachment, so the root gets no parent-derived layout params.
     */
    @NonNull
    public static PurchaseProductItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PurchaseProductItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false here so the call returns the layout's root for bind rather than parent,
        // while parent still supplies layout params.
        View root = inflater.inflate(R.layout.purchase_product_item, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PurchaseProductItemBinding bind(@NonNull View rootView) {
        // Records the id being looked up so that, after a failed lookup, the throw below can name
        // it.
        int id;
        // A break skips the return and goes to the throw. If textProductURL is missing, the first
        // three lookups succeed and id is left as R.id.textProductURL.
        missingId: {
            id = R.id.textProductItemLocation;
            // findChildViewById returns null when no child of rootView has this id.
            TextView textProductItemLocation = ViewBindings.findChildViewById(rootView, id);
            if (textProductItemLocation == null) {
                break missingId;
            }

            id = R.id.textProductItemSensingDate;
            TextView textProductItemSensingDate = ViewBindings.findChildViewById(rootView, id);
            if (textProductItemSensingDate == null) {
                break missingId;
            }

            id = R.id.textProductTypeProcessing;
            TextView textProductTypeProcessing = ViewBindings.findChildViewById(rootView, id);
            if (textProductTypeProcessing == null) {
                break missingId;
            }

            id = R.id.textProductURL;
            TextView textProductURL = ViewBindings.findChildViewById(rootView, id);
            if (textProductURL == null) {
                break missingId;
            }

            id = R.id.textPurchaseItem;
            TextView textPurchaseItem = ViewBindings.findChildViewById(rootView, id);
            if (textPurchaseItem == null) {
                break missingId;
            }

            id = R.id.textPurchaseItemDate;
            TextView textPurchaseItemDate = ViewBindings.findChildViewById(rootView, id);
            if (textPurchaseItemDate == null) {
                break missingId;
            }

            // Throws ClassCastException if the root given to bind is not a LinearLayout, even
            // though all six lookups succeeded.
            return new PurchaseProductItemBinding((LinearLayout) rootView, textProductItemLocation,
                    textProductItemSensingDate, textProductTypeProcessing, textProductURL,
                    textPurchaseItem, textPurchaseItemDate);
        }
        // Maps the failing id to its full resource name so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as NullPointerException from bind and from both inflate
        // methods.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
