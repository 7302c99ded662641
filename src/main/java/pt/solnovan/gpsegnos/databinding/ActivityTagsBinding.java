package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

/**
 * Binding classe for layout {@code activity_tags.xml}.
 */
public final class ActivityTagsBinding implements ViewBinding {

    /**
     * Root element of the binded layout. In this case it's {@link DrawerLayout}.
     */
    @NonNull
    private final DrawerLayout rootView;

    /**
     * Each public view field below is filled only by bind after its lookup succeeded, so none is
     * null while a binding exists.
     */
    @NonNull
    public final Button buttonAddTag;

    @NonNull
    public final Button buttonExport;

    @NonNull
    public final Button buttonLocalThemes;

    @NonNull
    public final ListView distanceList;

    /**
     * This is the root view itself, cast in bind, not a child found by ID; it is the same object
     * that getRoot returns.
     */
    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final LinearLayout layoutOptions;

    @NonNull
    public final ListView leftDrawer;

    @NonNull
    public final RelativeLayout mainlayout;
    
    private ActivityTagsBinding(@NonNull DrawerLayout rootView,
            Button buttonAddTag, Button buttonExport, Button buttonLocalThemes, ListView distanceList,
            DrawerLayout drawerLayout, LinearLayout layoutOptions, ListView leftDrawer,
            RelativeLayout mainlayout ) {
        this.rootView = rootView;
        this.buttonAddTag = buttonAddTag;
        this.buttonExport = buttonExport;
        this.buttonLocalThemes = buttonLocalThemes;
        this.distanceList = distanceList;
        this.drawerLayout = drawerLayout;
        this.layoutOptions = layoutOptions;
        this.leftDrawer = leftDrawer;
        this.mainlayout = mainlayout;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates {@link ActivityTagsBinding} of layout {@code activity_tags.xml}.
     *
     * @param inflater The inflater used to inflate the binding.
     * @return New instance of {@link ActivityTagsBinding} layout.
     */
    @NonNull
    public static ActivityTagsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates {@link ActivityTagsBinding} of layout {@code activity_tags.xml} and
     * attaches it to {@code root} view if {@code attachToRoot} set to {@code true}.
     *
     * @param inflater The inflater used to inflate the binding.
     * @param root The view group used as parent if {@code attachToRoot} is set to {@code true}.
     * @param attachToRoot Indicates whether {@code root} view should be parent of returned binding.
     * @return New instance of {@link ActivityTagsBinding} layout.
     */
    @NonNull
    public static ActivityTagsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflating against root with attachToRoot false lets root supply layout parameters, while
        // attaching is left to the explicit addView below.
        View rootView = inflater.inflate(R.layout.activity_tags, root, false);
        // When attachToRoot is true, root must be non-null, otherwise addView throws a
        // NullPointerException.
        if (attachToRoot) {
            root.addView(rootView);
        }
        return bind(rootView);
    }

    /**
     * Binds view and it's children to {@link ActivityTagsBinding}.
     *
     * @param rootView Root view to bind {@link ActivityTagsBinding} to.
     * @return New instance of {@link ActivityTagsBinding} layout.
     */
    @NonNull
    public static ActivityTagsBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress, so after a break it names the first view that
        // was not found.
        int id;
        missingId: {
            id = R.id.buttonAddTag;
            Button buttonAddTag = ViewBindings.findChildViewById(rootView, id);
            if (buttonAddTag == null) {
                break missingId;
            }

            id = R.id.buttonExport;
            Button buttonExport = ViewBindings.findChildViewById(rootView, id);
            if (buttonExport == null) {
                break missingId;
            }

            id = R.id.buttonLocalThemes;
            Button buttonLocalThemes = ViewBindings.findChildViewById(rootView, id);
            if (buttonLocalThemes == null) {
                break missingId;
            }

            id = R.id.distanceList;
            ListView distanceList = ViewBindings.findChildViewById(rootView, id);
            if (distanceList == null) {
                break missingId;
            }

            // A root that is not a DrawerLayout fails here with ClassCastException rather than
            // with the missing-ID error below.
            DrawerLayout drawerLayout = (DrawerLayout) rootView;

            id = R.id.layoutOptions;
            LinearLayout layoutOptions = ViewBindings.findChildViewById(rootView, id);
            if (layoutOptions == null) {
                break missingId;
            }

            id = R.id.left_drawer;
            ListView leftDrawer = ViewBindings.findChildViewById(rootView, id);
            if (leftDrawer == null) {
                break missingId;
            }

            id = R.id.mainlayout;
            RelativeLayout mainlayout = ViewBindings.findChildViewById(rootView, id);
            if (mainlayout == null) {
                break missingId;
            }

            return new ActivityTagsBinding((DrawerLayout) rootView, buttonAddTag, buttonExport,
                    buttonLocalThemes, distanceList, drawerLayout, layoutOptions, leftDrawer,
                    mainlayout);
        }
        // Views are checked in field order, so when several are missing only the first one is
        // reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
