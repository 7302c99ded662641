/*
 * Binds the list_waypointdialog layout, whose root is a RelativeLayout, to two typed children: a
 * TextView and an ImageView. Both inflate methods inflate without attaching, add the view to the
 * parent only on request, and finish in bind. bind requires both children and names the first
 * missing one in a NullPointerException.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class ListWaypointdialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tagLabel;

  @NonNull
  public final ImageView tagState;

  /**
   * Private, so bind is the only way to create an instance, and it always supplies views that have
   * been checked for null.
   */
  private ListWaypointdialogBinding(@NonNull RelativeLayout rootView, @NonNull TextView tagLabel,
      @NonNull ImageView tagState) {
    this.rootView = rootView;
    this.tagLabel = tagLabel;
    this.tagState = tagState;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListWaypointdialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListWaypointdialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done with addView rather than by the inflater, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.list_waypointdialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListWaypointdialogBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported by name.
    int id;
    // The lookup order decides what is reported: if tagLabel and tagState are both absent, only
    // tagLabel is named.
    missingId: {
      id = R.id.tagLabel;
      TextView tagLabel = ViewBindings.findChildViewById(rootView, id);
      if (tagLabel == null) {
        break missingId;
      }

      id = R.id.tagState;
      ImageView tagState = ViewBindings.findChildViewById(rootView, id);
      if (tagState == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout.
      return new ListWaypointdialogBinding((RelativeLayout) rootView, tagLabel, tagState);
    }
    // Reached only through a break, with id holding the ID that failed; the resource name of that
    // ID becomes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
