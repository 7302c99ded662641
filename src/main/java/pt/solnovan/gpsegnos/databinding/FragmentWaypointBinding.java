/*
 * Holds typed references to the views of the fragment_waypoint layout: a RelativeLayout root with
 * three buttons, two divider views, three LinearLayouts, four TextViews and a ListView. The
 * inflate overloads build the view tree and hand its root to bind. bind looks up each child by id
 * and passes them all to the private constructor, so every instance has all thirteen children set.
 * A layout lacking any of these ids makes bind throw instead of returning a partly filled object.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class FragmentWaypointBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; typed as RelativeLayout because bind casts the
   * passed view to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonBackDashboard;

  @NonNull
  public final Button buttonExport;

  @NonNull
  public final Button buttonImport;

  /**
   * Declared as plain View, so any view class with this id passes bind; the Button, LinearLayout,
   * TextView and ListView fields instead fail with ClassCastException on a view of another class.
   */
  @NonNull
  public final View imageDivider;

  @NonNull
  public final View imageDivider2;

  @NonNull
  public final LinearLayout layoutFilters;

  @NonNull
  public final LinearLayout layoutOptions;

  @NonNull
  public final LinearLayout layoutSearch;

  @NonNull
  public final TextView textFilters;

  @NonNull
  public final TextView textLabelFilters;

  @NonNull
  public final TextView textLabelSearch;

  @NonNull
  public final TextView textSearch;

  @NonNull
  public final ListView waypointList;

  /**
   * Private, so instances come only from bind, which checks every argument for null before calling
   * it.
   */
  private FragmentWaypointBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonBackDashboard, @NonNull Button buttonExport,
      @NonNull Button buttonImport, @NonNull View imageDivider, @NonNull View imageDivider2,
      @NonNull LinearLayout layoutFilters, @NonNull LinearLayout layoutOptions,
      @NonNull LinearLayout layoutSearch, @NonNull TextView textFilters,
      @NonNull TextView textLabelFilters, @NonNull TextView textLabelSearch,
      @NonNull TextView textSearch, @NonNull ListView waypointList) {
    this.rootView = rootView;
    this.buttonBackDashboard = buttonBackDashboard;
    this.buttonExport = buttonExport;
    this.buttonImport = buttonImport;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.layoutFilters = layoutFilters;
    this.layoutOptions = layoutOptions;
    this.layoutSearch = layoutSearch;
    this.textFilters = textFilters;
    this.textLabelFilters = textLabelFilters;
    this.textLabelSearch = textLabelSearch;
    this.textSearch = textSearch;
    this.waypointList = waypointList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Narrows the ViewBinding return type to RelativeLayout, so callers need no cast to use the
    // root.
    return rootView;
  }

  @NonNull
  public static FragmentWaypointBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params for the root, so the
    // root's layout_* attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWaypointBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because with true LayoutInflater returns the
    // parent rather than the new root, and bind would then search the wrong view; passing parent
    // still gives the root layout params built from it.
    View root = inflater.inflate(R.layout.fragment_waypoint, parent, false);
    // attachToParent true requires a non-null parent, since the root is added to it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also accepts a view tree inflated by other means, as long as its root is a RelativeLayout and
   * it contains all thirteen ids.
   */
  @NonNull
  public static FragmentWaypointBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    missingId: {
      // Each step stores its id before the lookup, so after a break id still names the child that
      // was missing. Lookups run in field order and stop at the first absent one: with textFilters
      // and waypointList both absent, the break at textFilters leaves id as R.id.textFilters and
      // waypointList is never looked up.
      id = R.id.buttonBackDashboard;
      // The generic lookup result is cast to Button on assignment, so a view of another class
      // under this id throws ClassCastException rather than breaking out.
      Button buttonBackDashboard = ViewBindings.findChildViewById(rootView, id);
      if (buttonBackDashboard == null) {
        break missingId;
      }

      id = R.id.buttonExport;
      Button buttonExport = ViewBindings.findChildViewById(rootView, id);
      if (buttonExport == null) {
        break missingId;
      }

      id = R.id.buttonImport;
      Button buttonImport = ViewBindings.findChildViewById(rootView, id);
      if (buttonImport == null) {
        break missingId;
      }

      id = R.id.imageDivider;
      View imageDivider = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider == null) {
        break missingId;
      }

      id = R.id.imageDivider2;
      View imageDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider2 == null) {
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

      id = R.id.layoutSearch;
      LinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.textFilters;
      TextView textFilters = ViewBindings.findChildViewById(rootView, id);
      if (textFilters == null) {
        break missingId;
      }

      id = R.id.textLabelFilters;
      TextView textLabelFilters = ViewBindings.findChildViewById(rootView, id);
      if (textLabelFilters == null) {
        break missingId;
      }

      id = R.id.textLabelSearch;
      TextView textLabelSearch = ViewBindings.findChildViewById(rootView, id);
      if (textLabelSearch == null) {
        break missingId;
      }

      id = R.id.textSearch;
      TextView textSearch = ViewBindings.findChildViewById(rootView, id);
      if (textSearch == null) {
        break missingId;
      }

      id = R.id.waypointList;
      ListView waypointList = ViewBindings.findChildViewById(rootView, id);
      if (waypointList == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed; the RelativeLayout cast can still throw
      // ClassCastException if the root is another view class.
      return new FragmentWaypointBinding((RelativeLayout) rootView, buttonBackDashboard,
          buttonExport, buttonImport, imageDivider, imageDivider2, layoutFilters, layoutOptions,
          layoutSearch, textFilters, textLabelFilters, textLabelSearch, textSearch, waypointList);
    }
    // getResourceName turns the integer id into its full package:type/entry name, so the message
    // names the view instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers need no try block and a layout that does not match these
    // fields fails at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
