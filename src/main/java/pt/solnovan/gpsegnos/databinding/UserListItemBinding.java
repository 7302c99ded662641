/*
 * Binds the user list item layout, a LinearLayout root with email and role TextViews, to typed,
 * final fields. Either inflate overload builds the tree from R.layout.user_list_item and passes it
 * to bind. bind finds both children and builds the binding, and throws if either is missing, so
 * callers never see a null field.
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
 * View binding for the user list item layout.
 */
public final class UserListItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView email;

    @NonNull
    public final TextView role;

    /**
     * Private, so bind, which checks both children for null first, is the only way to create an
     * instance.
     */
    private UserListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView email, @NonNull TextView role) {
        this.rootView = rootView;
        this.email = email;
        this.role = role;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UserListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UserListItemBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so bind receives the layout's root rather than parent; attachToParent
        // true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.user_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserListItemBinding bind(@NonNull View rootView) {
        // Tracks the id being searched. If email is missing, role is never looked up and the
        // message names R.id.email.
        int id;
        missingId: {
            id = R.id.email;
            TextView email = ViewBindings.findChildViewById(rootView, id);
            if (email == null) {
                break missingId;
            }

            id = R.id.role;
            TextView role = ViewBindings.findChildViewById(rootView, id);
            if (role == null) {
                break missingId;
            }

            // Throws ClassCastException if the root passed to bind is not a LinearLayout.
            return new UserListItemBinding((LinearLayout) rootView, email, role);
        }
        // Maps the missing id to its resource name for the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
