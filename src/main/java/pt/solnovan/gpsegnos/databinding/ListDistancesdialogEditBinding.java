/*
 * Binds the list_distancesdialog_edit layout: a LinearLayout root with three ImageViews
 * (imageDelete, imageSortDown, imageSortUp) and two TextViews (textCoordinates, textPosition). The
 * inflate overloads inflate the tree and forward its root to bind. bind looks up the five children
 * in field order and passes them to the private constructor. A binding is returned only when all
 * five are found; otherwise bind throws with the resource name of the first missing id.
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

public final class ListDistancesdialogEditBinding implements ViewBinding {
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

  @NonNull
  public final TextView textPosition;

  /**
   * All five views are required, so no field is null after construction.
   */
  private ListDistancesdialogEditBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageDelete, @NonNull ImageView imageSortDown,
      @NonNull ImageView imageSortUp, @NonNull TextView textCoordinates,
      @NonNull TextView textPosition) {
    this.rootView = rootView;
    this.imageDelete = imageDelete;
    this.imageSortDown = imageSortDown;
    this.imageSortUp = imageSortUp;
    this.textCoordinates = textCoordinates;
    this.textPosition = textPosition;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListDistancesdialogEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListDistancesdialogEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params built from parent while
    // keeping root as the returned view, which bind needs.
    View root = inflater.inflate(R.layout.list_distancesdialog_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListDistancesdialogEditBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookup order is imageDelete, imageSortDown, imageSortUp, textCoordinates, textPosition; id
      // holds the current one, so a break reports exactly the child that failed. For example, if
      // only textCoordinates is absent, the message names textCoordinates.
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

      id = R.id.textPosition;
      TextView textPosition = ViewBindings.findChildViewById(rootView, id);
      if (textPosition == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after all five lookups; a root of another class throws
      // ClassCastException here.
      return new ListDistancesdialogEditBinding((LinearLayout) rootView, imageDelete,
          imageSortDown, imageSortUp, textCoordinates, textPosition);
    }
    // getResourceName gives the full package:type/entry name for the stored id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
