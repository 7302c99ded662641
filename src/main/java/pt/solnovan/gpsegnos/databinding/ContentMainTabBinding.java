package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import pt.solnovan.gpsegnos.R;

/**
 * Binding classe for layout {@code content_main_tab.xml}.
 */
public final class ContentMainTabBinding implements ViewBinding {

    /**
     * Root element of the binded layout. In this case it's {@link ConstraintLayout}.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The layout has no views with IDs to bind, so the root is the only member.
     */
    private ContentMainTabBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates {@link ContentMainTabBinding} of layout {@code content_main_tab.xml}.
     *
     * @param inflater The inflater used to inflate the binding.
     * @return New instance of {@link ContentMainTabBinding} layout.
     */
    @NonNull
    public static ContentMainTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates {@link ContentMainTabBinding} of layout {@code content_main_tab.xml} and
     * attaches it to {@code root} view if {@code attachToRoot} set to {@code true}.
     *
     * @param inflater The inflater used to inflate the binding.
     * @param root The view group used as parent if {@code attachToRoot} is set to {@code true}.
     * @param attachToRoot Indicates whether {@code root} view should be parent of returned binding.
     * @return New instance of {@link ContentMainTabBinding} layout.
     */
    @NonNull
    public static ContentMainTabBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Root only supplies layout parameters here; attaching is done by addView when requested,
        // which then requires a non-null root.
        View rootView = inflater.inflate(R.layout.content_main_tab, root, false);
        if (attachToRoot) {
            root.addView(rootView);
        }
        return bind(rootView);
    }

    /**
     * Binds view and it's children to {@link ContentMainTabBinding}.
     *
     * @param rootView Root view to bind {@link ContentMainTabBinding} to.
     * @return New instance of {@link ContentMainTabBinding} layout.
     */
    @NonNull
    public static ContentMainTabBinding bind(@NonNull View rootView) {
        // Explicit check because a cast of null succeeds in Java; without it a null root would be
        // stored despite the NonNull contract.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Any non-null view that is not a ConstraintLayout throws ClassCastException here.
        return new ContentMainTabBinding((ConstraintLayout) rootView);
    }
}
