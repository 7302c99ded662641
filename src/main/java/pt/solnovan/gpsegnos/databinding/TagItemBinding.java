/*
 * Binds the tag item layout, a LinearLayout root holding an ImageView and a TextView, to typed,
 * final fields. inflate builds the tree from R.layout.tag_item and passes it to bind. bind looks
 * up checkView and then textTagItem and builds the binding, throwing if either is missing.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class TagItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView checkView;

    @NonNull
    public final TextView textTagItem;

    /**
     * Private, reached only from bind once both children were found.
     */
    private TagItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView checkView, @NonNull TextView textTagItem) {
        this.rootView = rootView;
        this.checkView = checkView;
        this.textTagItem = textTagItem;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TagItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TagItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching returns the layout's own root for bind. parent must not be
        // null if attachToParent is true.
        View root = inflater.inflate(R.layout.tag_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TagItemBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so a failure names the missing view; if checkView is
        // absent, textTagItem is never searched.
        int id;
        missingId: {
            id = R.id.checkView;
            ImageView checkView = ViewBindings.findChildViewById(rootView, id);
            if (checkView == null) {
                break missingId;
            }

            id = R.id.textTagItem;
            TextView textTagItem = ViewBindings.findChildViewById(rootView, id);
            if (textTagItem == null) {
                break missingId;
            }

            // Throws ClassCastException if the root given to bind is not a LinearLayout.
            return new TagItemBinding((LinearLayout) rootView, checkView, textTagItem);
        }
        // Turns the stored id into its full resource name for the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
