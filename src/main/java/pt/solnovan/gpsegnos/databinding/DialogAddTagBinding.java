/*
 * Wraps the view tree of the dialog_add_tag layout so callers get typed, non-null references to
 * its 17 named widgets instead of looking each one up by id. inflate builds the tree from the
 * layout resource, optionally adds it to a parent, and hands it to bind; bind can also be called
 * directly on a tree built elsewhere. bind resolves every id in a fixed order and fails on the
 * first one absent, so an instance exists only once all lookups have succeeded. The fields are
 * final and set once in the private constructor, so the references never change for the life of
 * the binding.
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
 * Binding classe for layout {@code dialog_add_tag.xml}.
 */
public final class DialogAddTagBinding implements ViewBinding {

    /**
     * Root element of the binded layout. In this case it's {@link RelativeLayout}.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Each public field below is assigned only from a successful lookup in bind, which is why the
     * NonNull annotations hold; nothing re-queries the tree later, so replacing a view in the
     * layout at runtime leaves the field pointing at the old object.
     */
    @NonNull
    public final Button buttonAddTag;

    @NonNull
    public final ImageView buttonChangeTheme1;

    /**
     * Typed as plain View, so the lookup accepts whatever widget class the layout declares under
     * this id.
     */
    @NonNull
    public final View dummyView1;

    @NonNull
    public final EditText editTagName;

    @NonNull
    public final ImageView imageDivider;

    @NonNull
    public final ImageView imageDivider2;

    @NonNull
    public final ImageView imageDivider3;

    @NonNull
    public final RelativeLayout layoutOptions;

    @NonNull
    public final LinearLayout layoutOptionsButtons;

    @NonNull
    public final ListView tagsList;

    @NonNull
    public final TextView textApply;

    @NonNull
    public final TextView textClose;

    @NonNull
    public final TextView textDialogTitle;

    @NonNull
    public final TextView textSubTitle;

    @NonNull
    public final TextView textTagsOverwrite;

    @NonNull
    public final TextView textView6;

    @NonNull
    public final TextView textView7;
    
    /**
     * Private, so bind is the only way to build a binding; adding a widget means adding a matching
     * field, parameter, assignment and lookup, kept in the same order as the others.
     */
    private DialogAddTagBinding(@NonNull RelativeLayout rootView, Button buttonAddTag,
            ImageView buttonChangeTheme1, View dummyView1, EditText editTagName, ImageView imageDivider,
            ImageView imageDivider2, ImageView imageDivider3, RelativeLayout layoutOptions,
            LinearLayout layoutOptionsButtons, ListView tagsList, TextView textApply, TextView textClose,
            TextView textDialogTitle, TextView textSubTitle, TextView textTagsOverwrite,
            TextView textView6, TextView textView7) {
        this.rootView = rootView;
        this.buttonAddTag = buttonAddTag;
        this.buttonChangeTheme1 = buttonChangeTheme1;
        this.dummyView1 = dummyView1;
        this.editTagName = editTagName;
        this.imageDivider = imageDivider;
        this.imageDivider2 = imageDivider2;
        this.imageDivider3 = imageDivider3;
        this.layoutOptions = layoutOptions;
        this.layoutOptionsButtons = layoutOptionsButtons;
        this.tagsList = tagsList;
        this.textApply = textApply;
        this.textClose = textClose;
        this.textDialogTitle = textDialogTitle;
        this.textSubTitle = textSubTitle;
        this.textTagsOverwrite = textTagsOverwrite;
        this.textView6 = textView6;
        this.textView7 = textView7;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the same view bind was given, already cast to RelativeLayout.
        return rootView;
    }

    /**
     * Inflates {@link DialogAddTagBinding} of layout {@code dialog_add_tag.xml}.
     *
     * @param inflater The inflater used to inflate the binding.
     * @return New instance of {@link DialogAddTagBinding} layout.
     */
    @NonNull
    public static DialogAddTagBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the layout root gets no LayoutParams derived from a parent
        // and the tree is returned detached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates {@link DialogAddTagBinding} of layout {@code dialog_add_tag.xml} and
     * attaches it to {@code root} view if {@code attachToRoot} set to {@code true}.
     *
     * @param inflater The inflater used to inflate the binding.
     * @param root The view group used as parent if {@code attachToRoot} is set to {@code true}.
     * @param attachToRoot Indicates whether {@code root} view should be parent of returned binding.
     * @return New instance of {@link DialogAddTagBinding} layout.
     */
    @NonNull
    public static DialogAddTagBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Always passes false as the attach flag so inflate returns the layout's own root rather
        // than the parent; root here only supplies LayoutParams for the new view.
        View rootView = inflater.inflate(R.layout.dialog_add_tag, root, false);
        if (attachToRoot) {
            // Attaches after inflation instead; with attachToRoot true and a null root this call
            // throws NullPointerException before bind runs.
            root.addView(rootView);
        }
        return bind(rootView);
    }

    /**
     * Binds view and it's children to {@link DialogAddTagBinding}.
     *
     * @param rootView Root view to bind {@link DialogAddTagBinding} to.
     * @return New instance of {@link DialogAddTagBinding} layout.
     */
    @NonNull
    public static DialogAddTagBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it still names the view that
        // was missing.
        int id;
        // Labeled block: any failed lookup breaks out to the error path below, skipping the
        // remaining lookups and the constructor; reaching the return inside means all 17 views
        // were found.
        missingId: {
            id = R.id.buttonAddTag;
            // Lookups run in field order and the first null wins. For example, if textApply is
            // absent, the ten lookups before it succeed, id is left at R.id.textApply, and the six
            // after it never run.
            Button buttonAddTag = ViewBindings.findChildViewById(rootView, id);
            if (buttonAddTag == null) {
                break missingId;
            }

            id = R.id.buttonChangeTheme1;
            ImageView buttonChangeTheme1 = ViewBindings.findChildViewById(rootView, id);
            if (buttonChangeTheme1 == null) {
                break missingId;
            }

            id = R.id.dummyView1;
            View dummyView1 = ViewBindings.findChildViewById(rootView, id);
            if (dummyView1 == null) {
                break missingId;
            }

            id = R.id.editTagName;
            // The assignment target fixes the generic return type, so a widget of another class
            // under this id throws ClassCastException here rather than reaching the missing-view
            // path.
            EditText editTagName = ViewBindings.findChildViewById(rootView, id);
            if (editTagName == null) {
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

            id = R.id.tagsList;
            ListView tagsList = ViewBindings.findChildViewById(rootView, id);
            if (tagsList == null) {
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

            id = R.id.textSubTitle;
            TextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (textSubTitle == null) {
                break missingId;
            }

            id = R.id.textTagsOverwrite;
            TextView textTagsOverwrite = ViewBindings.findChildViewById(rootView, id);
            if (textTagsOverwrite == null) {
                break missingId;
            }

            id = R.id.textView6;
            TextView textView6 = ViewBindings.findChildViewById(rootView, id);
            if (textView6 == null) {
                break missingId;
            }

            id = R.id.textView7;
            TextView textView7 = ViewBindings.findChildViewById(rootView, id);
            if (textView7 == null) {
                break missingId;
            }

            // Casts the root itself, so bind throws ClassCastException if given a tree whose root
            // is not a RelativeLayout, even when every child was found.
            return new DialogAddTagBinding((RelativeLayout) rootView, buttonAddTag, buttonChangeTheme1,
                    dummyView1, editTagName, imageDivider, imageDivider2, imageDivider3, layoutOptions,
                    layoutOptionsButtons, tagsList, textApply, textClose, textDialogTitle, textSubTitle,
                    textTagsOverwrite, textView6, textView7);
        }
        // Reached only through a break; getResourceName turns the stored id into its full
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Reports the missing view as a NullPointerException, which callers can receive from bind
        // and from both inflate overloads whenever the layout lacks one of these ids.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
