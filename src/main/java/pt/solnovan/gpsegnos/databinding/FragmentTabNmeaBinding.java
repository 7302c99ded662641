/*
 * Binds the NMEA tab layout's LinearLayout and EditText by id so callers get typed references.
 * inflate builds the tree, and bind checks both ids, throwing a NullPointerException named after
 * the first one missing.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class FragmentTabNmeaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout tab4;

  @NonNull
  public final EditText textNMEA;

  private FragmentTabNmeaBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout tab4,
      @NonNull EditText textNMEA) {
    this.rootView = rootView;
    this.tab4 = tab4;
    this.textNMEA = textNMEA;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabNmeaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabNmeaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches afterwards, so bind receives the inflated view rather than parent.
    View root = inflater.inflate(R.layout.fragment_tab_nmea, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabNmeaBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.tab4;
      LinearLayout tab4 = ViewBindings.findChildViewById(rootView, id);
      if (tab4 == null) {
        break missingId;
      }

      // Looked up only after tab4, so if both views are absent the error names tab4.
      id = R.id.textNMEA;
      EditText textNMEA = ViewBindings.findChildViewById(rootView, id);
      if (textNMEA == null) {
        break missingId;
      }

      // The root is cast after both lookups. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new FragmentTabNmeaBinding((ConstraintLayout) rootView, tab4, textNMEA);
    }
    // id holds the id of the lookup that failed, since each step sets it before its null check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
