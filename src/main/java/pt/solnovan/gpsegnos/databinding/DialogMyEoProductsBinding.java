/*
 * Binds the dialog_my_eo_products layout: a title TextView, two divider images, a cancel button, a
 * LinearLayout and a RecyclerView. inflate builds the layout and passes its root to bind, which
 * resolves six required children by id and only then constructs the binding; the first missing id
 * aborts with a NullPointerException. The RecyclerView is exposed as found, since nothing here
 * sets a layout manager or adapter on it.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

/**
 * View binding for the dialog showing the list of EO products.
 */
public final class DialogMyEoProductsBinding implements ViewBinding {

    /**
     * Declared ahead of the field it reads; returns the root bind was given, typed as the
     * RelativeLayout it was cast to.
     */
    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Set only by the private constructor from the cast root, so it is non-null on every instance.
     */
    @NonNull
    private final RelativeLayout rootView;

    // -------------------------------------------------------------------------

    @NonNull
    public final TextView textDialogTitle;

    @NonNull
    public final ImageView imageDivider;

    @NonNull
    public final ImageView imageDivider4;

    @NonNull
    public final Button buttonCancel;

    @NonNull
    public final LinearLayout contentListOfEoProducts;

    @NonNull
    public final RecyclerView eoProductList;


    // -------------------------------------------------------------------------

    private DialogMyEoProductsBinding(@NonNull RelativeLayout rootView,
                                      @NonNull Button buttonCancel,
                                      @NonNull LinearLayout contentListOfEoProducts,
                                      @NonNull RecyclerView eoProductList,
                                      @NonNull ImageView imageDivider,
                                      @NonNull ImageView imageDivider4,
                                      @NonNull TextView textDialogTitle) {

        // Each argument is stored unchanged; parameter order follows the ids alphabetically, which
        // is the order bind passes them in.
        this.rootView = rootView;
        this.buttonCancel = buttonCancel;
        this.contentListOfEoProducts = contentListOfEoProducts;
        this.eoProductList = eoProductList;
        this.imageDivider = imageDivider;
        this.imageDivider4 = imageDivider4;
        this.textDialogTitle = textDialogTitle;
    }

    /**
     * Inflate a new instance of the view layout
     */
    @NonNull
    public static DialogMyEoProductsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means no parent layout params and no attachment; the caller adds getRoot
        // wherever it is needed.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogMyEoProductsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {

        // Inflates with attach false even when attaching is requested, so the view returned here
        // is the layout root and not the parent.
        View root = inflater.inflate(R.layout.dialog_my_eo_products, parent, false);
        // parent must not be null when this is true, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogMyEoProductsBinding bind(@NonNull View rootView) {
        int id;
        // Any failed lookup breaks out of this block and skips the return, leaving id on the value
        // that names the missing view below.
        missingId: {
            id = R.id.buttonCancel;
            Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
            if (buttonCancel == null) {
                break missingId;
            }

            id = R.id.contentListOfEoProducts;
            LinearLayout contentListOfEoProducts = ViewBindings.findChildViewById(rootView, id);
            if (contentListOfEoProducts == null) {
                break missingId;
            }

            // Lookups search below the root at any depth, so this view need not be a direct child
            // of the root.
            id = R.id.eoProductList;
            RecyclerView eoProductList = ViewBindings.findChildViewById(rootView, id);
            if (eoProductList == null) {
                break missingId;
            }

            id = R.id.imageDivider;
            ImageView imageDivider = ViewBindings.findChildViewById(rootView, id);
            if (imageDivider == null) {
                break missingId;
            }

            id = R.id.imageDivider4;
            ImageView imageDivider4 = ViewBindings.findChildViewById(rootView, id);
            if (imageDivider4 == null) {
                break missingId;
            }

            id = R.id.textDialogTitle;
            TextView textDialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (textDialogTitle == null) {
                break missingId;
            }

            // Reached only after all six lookups succeed; the cast throws ClassCastException if
            // the layout root is not a RelativeLayout.
            return new DialogMyEoProductsBinding((RelativeLayout) rootView, buttonCancel, contentListOfEoProducts, eoProductList, imageDivider,
                    imageDivider4, textDialogTitle);
        }
        // Converts the integer left in id into its resource name, so a layout lacking
        // eoProductList fails with a message naming eoProductList.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
