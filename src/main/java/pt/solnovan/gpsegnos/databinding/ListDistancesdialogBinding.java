/*
 * Binds the list_distancesdialog layout: a RelativeLayout root that holds a TextView tagLabel and
 * an ImageView tagState. inflate creates the tree and passes its root to bind. bind finds both
 * children by id and either builds the binding or throws, naming the first id it did not find.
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

public final class ListDistancesdialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tagLabel;

  @NonNull
  public final ImageView tagState;

  private ListDistancesdialogBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tagLabel, @NonNull ImageView tagState) {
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
  public static ListDistancesdialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListDistancesdialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the new root rather than parent; attaching
    // is done by addView below only when requested.
    View root = inflater.inflate(R.layout.list_distancesdialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListDistancesdialogBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    missingId: {
      // tagLabel is checked before tagState, so if both are missing the message names tagLabel.
      id = R.id.tagLabel;
      TextView tagLabel = ViewBindings.findChildViewById(rootView, id);
      if (tagLabel == null) {
        break missingId;
      }

      id = R.id.tagState;
      // Cast to ImageView on assignment, so a view of another class under this id throws
      // ClassCastException instead of breaking out.
      ImageView tagState = ViewBindings.findChildViewById(rootView, id);
      if (tagState == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after both children are found.
      return new ListDistancesdialogBinding((RelativeLayout) rootView, tagLabel, tagState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
