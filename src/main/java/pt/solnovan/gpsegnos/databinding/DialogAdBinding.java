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

/**
 * Binding classe for layout {@code dialog_ad.xml}.
 */
public final class DialogAdBinding implements ViewBinding {

    /**
     * Root element of the binded layout. In this case it's {@link LinearLayout}.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * All seven view fields are assigned only after bind found each one, so none of them is null.
     */
    @NonNull
    public final ImageView adViewInternal;

    @NonNull
    public final ImageView imageDivider;

    @NonNull
    public final LinearLayout layoutAd;

    @NonNull
    public final LinearLayout layoutOptionsButtons;

    @NonNull
    public final TextView textClose;

    @NonNull
    public final TextView textIntro;

    @NonNull
    public final TextView textTitle;
    
    private DialogAdBinding(@NonNull LinearLayout rootView, ImageView adViewInternal,
            ImageView imageDivider, LinearLayout layoutAd, LinearLayout layoutOptionsButtons,
            TextView textClose, TextView textIntro, TextView textTitle) {
        this.rootView = rootView;
        this.adViewInternal = adViewInternal;
        this.imageDivider = imageDivider;
        this.layoutAd = layoutAd;
        this.layoutOptionsButtons = layoutOptionsButtons;
        this.textClose = textClose;
        this.textIntro = textIntro;
        this.textTitle = textTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates {@link DialogAdBinding} of layout {@code dialog_ad.xml}.
     *
     * @param inflater The inflater used to inflate the binding.
     * @return New instance of {@link DialogAdBinding} layout.
     */
    @NonNull
    public static DialogAdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates {@link DialogAdBinding} of layout {@code dialog_ad.xml} and
     * attaches it to {@code root} view if {@code attachToRoot} set to {@code true}.
     *
     * @param inflater The inflater used to inflate the binding.
     * @param root The view group used as parent if {@code attachToRoot} is set to {@code true}.
     * @param attachToRoot Indicates whether {@code root} view should be parent of returned binding.
     * @return New instance of {@link DialogAdBinding} layout.
     */
    @NonNull
    public static DialogAdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflated unattached; when attachToRoot is true the view is added to root afterwards, so
        // root must then be non-null.
        View rootView = inflater.inflate(R.layout.dialog_ad, root, false);
        if (attachToRoot) {
            root.addView(rootView);
        }
        return bind(rootView);
    }

    /**
     * Binds view and it's children to {@link DialogAdBinding}.
     *
     * @param rootView Root view to bind {@link DialogAdBinding} to.
     * @return New instance of {@link DialogAdBinding} layout.
     */
    @NonNull
    public static DialogAdBinding bind(@NonNull View rootView) {
        // Tracks the ID currently being looked up; a break leaves it pointing at the first missing
        // view.
        int id;
        missingId: {
            id = R.id.adViewInternal;
            ImageView adViewInternal = ViewBindings.findChildViewById(rootView, id);
            if (adViewInternal == null) {
                break missingId;
            }

            id = R.id.imageDivider;
            ImageView imageDivider = ViewBindings.findChildViewById(rootView, id);
            if (imageDivider == null) {
                break missingId;
            }

            id = R.id.layoutAd;
            // This LinearLayout is found by ID beneath the root, not taken from the root, even
            // though both share the type.
            LinearLayout layoutAd = ViewBindings.findChildViewById(rootView, id);
            if (layoutAd == null) {
                break missingId;
            }

            id = R.id.layoutOptionsButtons;
            LinearLayout layoutOptionsButtons = ViewBindings.findChildViewById(rootView, id);
            if (layoutOptionsButtons == null) {
                break missingId;
            }

            id = R.id.textClose;
            TextView textClose = ViewBindings.findChildViewById(rootView, id);
            if (textClose == null) {
                break missingId;
            }

            id = R.id.textIntro;
            TextView textIntro = ViewBindings.findChildViewById(rootView, id);
            if (textIntro == null) {
                break missingId;
            }

            id = R.id.textTitle;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            // The root cast comes last, so a missing child is reported before a root of the wrong
            // type would raise ClassCastException.
            return new DialogAdBinding((LinearLayout) rootView, adViewInternal, imageDivider,
                    layoutAd, layoutOptionsButtons, textClose, textIntro, textTitle);
        }
        // The resource name is used because the numeric ID alone would not show which view is
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
