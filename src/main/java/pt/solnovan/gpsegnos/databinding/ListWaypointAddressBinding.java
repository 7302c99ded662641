/*
 * Binds the list_waypoint_address row: a select button plus address, coordinates and no-results
 * text views under a RelativeLayout root. inflate builds the row and calls bind, and bind may also
 * be applied to an existing view. Either way, all four children are found before the object is
 * made, and the first one that cannot be found is named in a NullPointerException.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class ListWaypointAddressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton buttonSelect;

  @NonNull
  public final TextView textAddress;

  @NonNull
  public final TextView textCoordinates;

  @NonNull
  public final TextView textNoResults;

  /**
   * Private so that every instance passes through the null checks in bind.
   */
  private ListWaypointAddressBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton buttonSelect, @NonNull TextView textAddress,
      @NonNull TextView textCoordinates, @NonNull TextView textNoResults) {
    this.rootView = rootView;
    this.buttonSelect = buttonSelect;
    this.textAddress = textAddress;
    this.textCoordinates = textCoordinates;
    this.textNoResults = textNoResults;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListWaypointAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches the view directly; when attachToParent is true, the root is added
   * with addView, which needs a non-null parent.
   */
  @NonNull
  public static ListWaypointAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_waypoint_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListWaypointAddressBinding bind(@NonNull View rootView) {
    int id;
    // Four lookups run in order, and a null result breaks to the throw with id left at that view.
    // For example, if buttonSelect and textAddress are found but textCoordinates is not, the
    // message names textCoordinates.
    missingId: {
      id = R.id.buttonSelect;
      ImageButton buttonSelect = ViewBindings.findChildViewById(rootView, id);
      if (buttonSelect == null) {
        break missingId;
      }

      id = R.id.textAddress;
      TextView textAddress = ViewBindings.findChildViewById(rootView, id);
      if (textAddress == null) {
        break missingId;
      }

      id = R.id.textCoordinates;
      TextView textCoordinates = ViewBindings.findChildViewById(rootView, id);
      if (textCoordinates == null) {
        break missingId;
      }

      id = R.id.textNoResults;
      TextView textNoResults = ViewBindings.findChildViewById(rootView, id);
      if (textNoResults == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout root; another root type throws ClassCastException
      // instead of the missing-view message.
      return new ListWaypointAddressBinding((RelativeLayout) rootView, buttonSelect, textAddress,
          textCoordinates, textNoResults);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
