/*
 * Gives a tag list row direct access to its four image buttons, its divider and its two text
 * views, all inside a LinearLayout root. inflate loads list_tag and forwards the new view to bind,
 * and bind can also wrap a view that already exists. bind finds all seven children first and only
 * then constructs the binding, so listeners can be attached to the buttons without null checks. A
 * layout that lacks any of the seven makes bind throw.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class ListTagBinding implements ViewBinding {
  /**
   * The root type is LinearLayout, so getRoot returns that type and bind casts to it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonDelete;

  @NonNull
  public final ImageButton buttonEdit;

  @NonNull
  public final ImageButton buttonOrderDown;

  @NonNull
  public final ImageButton buttonOrderUp;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View imageDivider;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textShortcut;

  /**
   * Only bind calls this, once all seven views are known to be non-null.
   */
  private ListTagBinding(@NonNull LinearLayout rootView, @NonNull ImageButton buttonDelete,
      @NonNull ImageButton buttonEdit, @NonNull ImageButton buttonOrderDown,
      @NonNull ImageButton buttonOrderUp, @NonNull View imageDivider, @NonNull TextView textName,
      @NonNull TextView textShortcut) {
    this.rootView = rootView;
    this.buttonDelete = buttonDelete;
    this.buttonEdit = buttonEdit;
    this.buttonOrderDown = buttonOrderDown;
    this.buttonOrderUp = buttonOrderUp;
    this.imageDivider = imageDivider;
    this.textName = textName;
    this.textShortcut = textShortcut;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout parameters to the inflater even when the view is not attached to it.
   * With attachToParent true, parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static ListTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListTagBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and each one writes id before the search. The first null breaks
    // out and leaves id at that view: with buttonDelete present and buttonEdit absent, the message
    // names buttonEdit.
    missingId: {
      id = R.id.buttonDelete;
      ImageButton buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.buttonEdit;
      ImageButton buttonEdit = ViewBindings.findChildViewById(rootView, id);
      if (buttonEdit == null) {
        break missingId;
      }

      id = R.id.buttonOrderDown;
      ImageButton buttonOrderDown = ViewBindings.findChildViewById(rootView, id);
      if (buttonOrderDown == null) {
        break missingId;
      }

      id = R.id.buttonOrderUp;
      ImageButton buttonOrderUp = ViewBindings.findChildViewById(rootView, id);
      if (buttonOrderUp == null) {
        break missingId;
      }

      id = R.id.imageDivider;
      View imageDivider = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider == null) {
        break missingId;
      }

      id = R.id.textName;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.textShortcut;
      TextView textShortcut = ViewBindings.findChildViewById(rootView, id);
      if (textShortcut == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new ListTagBinding((LinearLayout) rootView, buttonDelete, buttonEdit, buttonOrderDown,
          buttonOrderUp, imageDivider, textName, textShortcut);
    }
    // The exception text joins a fixed prefix with the full resource name of the first id that
    // could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
