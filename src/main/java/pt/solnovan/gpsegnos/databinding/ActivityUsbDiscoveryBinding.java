package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import pt.solnovan.gpsegnos.R;

/**
 * Binding classe for layout {@code activity_usb_discovery.xml}.
 */
public final class ActivityUsbDiscoveryBinding implements ViewBinding {

    /**
     * Root element of the binded layout. In this case it's {@link RelativeLayout}.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Assigned only through bind after the lookup succeeded, so it is never null once a binding
     * exists.
     */
    @NonNull
    public final ViewPager container;
    
    private ActivityUsbDiscoveryBinding(@NonNull RelativeLayout rootView, ViewPager container) {
        this.rootView = rootView;
        this.container = container;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates {@link ActivityUsbDiscoveryBinding} of layout {@code activity_usb_discovery.xml}.
     *
     * @param inflater The inflater used to inflate the binding.
     * @return New instance of {@link ActivityUsbDiscoveryBinding} layout.
     */
    @NonNull
    public static ActivityUsbDiscoveryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates {@link ActivityUsbDiscoveryBinding} of layout {@code activity_usb_discovery.xml} and
     * attaches it to {@code root} view if {@code attachToRoot} set to {@code true}.
     *
     * @param inflater The inflater used to inflate the binding.
     * @param root The view group used as parent if {@code attachToRoot} is set to {@code true}.
     * @param attachToRoot Indicates whether {@code root} view should be parent of returned binding.
     * @return New instance of {@link ActivityUsbDiscoveryBinding} layout.
     */
    @NonNull
    public static ActivityUsbDiscoveryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflated without attaching so that any attach happens through addView below; root may be
        // null only when attachToRoot is false.
        View rootView = inflater.inflate(R.layout.activity_usb_discovery, root, false);
        if (attachToRoot) {
            root.addView(rootView);
        }
        return bind(rootView);
    }

    /**
     * Binds view and it's children to {@link ActivityUsbDiscoveryBinding}.
     *
     * @param rootView Root view to bind {@link ActivityUsbDiscoveryBinding} to.
     * @return New instance of {@link ActivityUsbDiscoveryBinding} layout.
     */
    @NonNull
    public static ActivityUsbDiscoveryBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The ID is kept in id so that the exception below can name the view if this lookup
            // fails.
            id = R.id.container;
            ViewPager container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            // A root that is not a RelativeLayout throws ClassCastException here, after the child
            // lookup has already succeeded.
            return new ActivityUsbDiscoveryBinding((RelativeLayout) rootView, container);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
