/*
 * Binds the list_distancesdialog_import layout: a LinearLayout root with three ImageViews
 * (imageDelete, imageSortDown, imageSortUp) and three TextViews (textCoordinates, textName,
 * textPosition). The inflate overloads inflate the tree and pass its root to bind. bind resolves
 * the six children in field order and hands them to the private constructor, so any instance has
 * all six set. The first id not found aborts bind with a NullPointerException carrying its
 * resource name.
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

public final class ListDistancesdialogImportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageDelete;

  @NonNull
  public final ImageView imageSortDown;

  @NonNull
  public final ImageView imageSortUp;

  @NonNull
  public final TextView textCoordinates;

  /**
   * textName is the only field this layout adds over the five shared with the edit row binding,
   * and it is required like the rest.
   */
  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textPosition;

  private ListDistancesdialogImportBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageDelete, @NonNull ImageView imageSortDown,
      @NonNull ImageView imageSortUp, @NonNull TextView textCoordinates,
      @NonNull TextView textName, @NonNull TextView textPosition) {
    this.rootView = rootView;
    this.imageDelete = imageDelete;
    this.imageSortDown = imageSortDown;
    this.imageSortUp = imageSortUp;
    this.textCoordinates = textCoordinates;
    this.textName = textName;
    this.textPosition = textPosition;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListDistancesdialogImportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListDistancesdialogImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is the inflated layout, not parent; bind depends on
    // receiving that root.
    View root = inflater.inflate(R.layout.list_distancesdialog_import, parent, false);
    // attachToParent true requires a non-null parent, since the root is added to it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListDistancesdialogImportBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    missingId: {
      // id is set before each lookup so a break reports the child being looked up. Order is
      // imageDelete, imageSortDown, imageSortUp, textCoordinates, textName, textPosition: with
      // only textName and textPosition absent, the message names textName.
      id = R.id.imageDelete;
      ImageView imageDelete = ViewBindings.findChildViewById(rootView, id);
      if (imageDelete == null) {
        break missingId;
      }

      id = R.id.imageSortDown;
      ImageView imageSortDown = ViewBindings.findChildViewById(rootView, id);
      if (imageSortDown == null) {
        break missingId;
      }

      id = R.id.imageSortUp;
      ImageView imageSortUp = ViewBindings.findChildViewById(rootView, id);
      if (imageSortUp == null) {
        break missingId;
      }

      id = R.id.textCoordinates;
      TextView textCoordinates = ViewBindings.findChildViewById(rootView, id);
      if (textCoordinates == null) {
        break missingId;
      }

      id = R.id.textName;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.textPosition;
      // Cast to TextView on assignment, so a view of another class here throws ClassCastException
      // rather than breaking out.
      TextView textPosition = ViewBindings.findChildViewById(rootView, id);
      if (textPosition == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new ListDistancesdialogImportBinding((LinearLayout) rootView, imageDelete, imageSortDown,
          imageSortUp, textCoordinates, textName, textPosition);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
