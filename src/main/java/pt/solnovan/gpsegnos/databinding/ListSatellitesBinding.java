/*
 * Binds the list_satellites layout, whose RelativeLayout root must contain one TextView with the
 * id textname. inflate inflates the layout and calls bind, which returns the binding or throws a
 * NullPointerException naming textname when that view is missing.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class ListSatellitesBinding implements ViewBinding {
  /**
   * The root type is RelativeLayout here, so getRoot returns that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView textname;

  private ListSatellitesBinding(@NonNull RelativeLayout rootView, @NonNull TextView textname) {
    this.rootView = rootView;
    this.textname = textname;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListSatellitesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListSatellitesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the layout parameters; adding the view to it, which needs a non-null
    // parent, happens below.
    View root = inflater.inflate(R.layout.list_satellites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListSatellitesBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.textname;
      TextView textname = ViewBindings.findChildViewById(rootView, id);
      if (textname == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root and throws ClassCastException otherwise.
      return new ListSatellitesBinding((RelativeLayout) rootView, textname);
    }
    // Only one id can be left in id here, so the message always names textname.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
