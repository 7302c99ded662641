/*
 * Binds the satellites tab layout: an ExpandableListView, a RelativeLayout and a TextView, each
 * found by id. inflate turns R.layout.fragment_tab_sats into a view tree and hands the root to
 * bind. bind builds the binding only when all three views are present and otherwise throws a
 * NullPointerException naming the first missing id.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class FragmentTabSatsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExpandableListView gpsList;

  @NonNull
  public final RelativeLayout tab2;

  @NonNull
  public final TextView textValueGPSList;

  /**
   * Private, so only bind creates instances and no field is ever null.
   */
  private FragmentTabSatsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExpandableListView gpsList, @NonNull RelativeLayout tab2,
      @NonNull TextView textValueGPSList) {
    this.rootView = rootView;
    this.gpsList = gpsList;
    this.tab2 = tab2;
    this.textValueGPSList = textValueGPSList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabSatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabSatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so that the returned view is the inflated root. With
    // parent null and attachToParent true, the addView call throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_tab_sats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabSatsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The lookup order gpsList, tab2, textValueGPSList decides which id the error names when
      // more than one view is missing.
      id = R.id.gpsList;
      ExpandableListView gpsList = ViewBindings.findChildViewById(rootView, id);
      if (gpsList == null) {
        break missingId;
      }

      id = R.id.tab2;
      RelativeLayout tab2 = ViewBindings.findChildViewById(rootView, id);
      if (tab2 == null) {
        break missingId;
      }

      id = R.id.textValueGPSList;
      TextView textValueGPSList = ViewBindings.findChildViewById(rootView, id);
      if (textValueGPSList == null) {
        break missingId;
      }

      // Casting after the lookups means a missing child is reported before a wrong root class.
      return new FragmentTabSatsBinding((ConstraintLayout) rootView, gpsList, tab2,
          textValueGPSList);
    }
    // id holds the failed lookup's id, and it is resolved to a name such as
    // "pt.solnovan.gpsegnos:id/tab2".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
