/*
 * Binds the fragment_path layout to typed fields. Inflate builds the view tree from
 * R.layout.fragment_path and hands its root to bind, which finds eight child views by id and
 * passes them, with the root, to the private constructor. Callers then reach the views through the
 * public final fields and the whole tree through getRoot. If a layout lacks any looked-up id, bind
 * throws instead of returning a binding with null fields.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class FragmentPathBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonBackDashboard;

  @NonNull
  public final Button buttonExportAll;

  @NonNull
  public final Button buttonImport;

  @NonNull
  public final ExpandableListView distancesList;

  @NonNull
  public final View imageDivider;

  @NonNull
  public final LinearLayout layoutFilters;

  @NonNull
  public final LinearLayout layoutOptions;

  @NonNull
  public final TextView textFilters;

  private FragmentPathBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonBackDashboard, @NonNull Button buttonExportAll,
      @NonNull Button buttonImport, @NonNull ExpandableListView distancesList,
      @NonNull View imageDivider, @NonNull LinearLayout layoutFilters,
      @NonNull LinearLayout layoutOptions, @NonNull TextView textFilters) {
    this.rootView = rootView;
    this.buttonBackDashboard = buttonBackDashboard;
    this.buttonExportAll = buttonExportAll;
    this.buttonImport = buttonImport;
    this.distancesList = distancesList;
    this.imageDivider = imageDivider;
    this.layoutFilters = layoutFilters;
    this.layoutOptions = layoutOptions;
    this.textFilters = textFilters;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPathBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no parent layout params are applied and the returned root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPathBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when the caller asks for it, so parent only supplies
    // layout params here and addView below attaches. With attachToParent true, parent must be
    // non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_path, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflating and binding share one lookup path, so a view bound from an existing tree is
    // checked the same way as a freshly inflated one.
    return bind(root);
  }

  @NonNull
  public static FragmentPathBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is then reported in the exception.
    int id;
    // A labeled block lets each failed lookup jump straight to the error report without nested ifs
    // or a flag.
    missingId: {
      id = R.id.buttonBackDashboard;
      Button buttonBackDashboard = ViewBindings.findChildViewById(rootView, id);
      if (buttonBackDashboard == null) {
        break missingId;
      }

      id = R.id.buttonExportAll;
      Button buttonExportAll = ViewBindings.findChildViewById(rootView, id);
      if (buttonExportAll == null) {
        break missingId;
      }

      id = R.id.buttonImport;
      Button buttonImport = ViewBindings.findChildViewById(rootView, id);
      if (buttonImport == null) {
        break missingId;
      }

      id = R.id.distancesList;
      ExpandableListView distancesList = ViewBindings.findChildViewById(rootView, id);
      if (distancesList == null) {
        break missingId;
      }

      id = R.id.imageDivider;
      View imageDivider = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider == null) {
        break missingId;
      }

      id = R.id.layoutFilters;
      LinearLayout layoutFilters = ViewBindings.findChildViewById(rootView, id);
      if (layoutFilters == null) {
        break missingId;
      }

      id = R.id.layoutOptions;
      LinearLayout layoutOptions = ViewBindings.findChildViewById(rootView, id);
      if (layoutOptions == null) {
        break missingId;
      }

      id = R.id.textFilters;
      TextView textFilters = ViewBindings.findChildViewById(rootView, id);
      if (textFilters == null) {
        break missingId;
      }

      // The root is cast only after all eight lookups succeed, so a missing child is reported
      // before a wrong root type would be.
      return new FragmentPathBinding((RelativeLayout) rootView, buttonBackDashboard,
          buttonExportAll, buttonImport, distancesList, imageDivider, layoutFilters, layoutOptions,
          textFilters);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view, for example ending in id/textFilters.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
