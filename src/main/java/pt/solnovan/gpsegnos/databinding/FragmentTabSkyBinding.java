/*
 * Binds the sky tab layout: two views of this app's own classes, CompassView and
 * SkyplotCanvasView, plus a RelativeLayout and three TextViews, all found by id. inflate builds
 * R.layout.fragment_tab_sky and hands the root to bind. bind looks up the six children in a fixed
 * order and returns a binding only when every one is present; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.common.CompassView;
import pt.solnovan.gpsegnos.dashboard.SkyplotCanvasView;

public final class FragmentTabSkyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same CompassView class the dashboard binding uses, here under its own id
   * compassViewSkyplot.
   */
  @NonNull
  public final CompassView compassViewSkyplot;

  @NonNull
  public final SkyplotCanvasView skyplotCanvasView;

  @NonNull
  public final TextView skyplotUnknown;

  @NonNull
  public final RelativeLayout tab3;

  @NonNull
  public final TextView textValueGPSListSkyplot;

  @NonNull
  public final TextView textView9;

  /**
   * Three parameters are TextView, so the call in bind must keep this order. Swapping
   * skyplotUnknown, textValueGPSListSkyplot or textView9 would still compile but would bind the
   * wrong views.
   */
  private FragmentTabSkyBinding(@NonNull ConstraintLayout rootView,
      @NonNull CompassView compassViewSkyplot, @NonNull SkyplotCanvasView skyplotCanvasView,
      @NonNull TextView skyplotUnknown, @NonNull RelativeLayout tab3,
      @NonNull TextView textValueGPSListSkyplot, @NonNull TextView textView9) {
    this.rootView = rootView;
    this.compassViewSkyplot = compassViewSkyplot;
    this.skyplotCanvasView = skyplotCanvasView;
    this.skyplotUnknown = skyplotUnknown;
    this.tab3 = tab3;
    this.textValueGPSListSkyplot = textValueGPSListSkyplot;
    this.textView9 = textView9;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabSkyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabSkyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so that bind gets the layout root itself. parent only
    // supplies the layout params type; attaching, if requested, is done by addView below.
    View root = inflater.inflate(R.layout.fragment_tab_sky, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabSkyBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.compassViewSkyplot;
      CompassView compassViewSkyplot = ViewBindings.findChildViewById(rootView, id);
      if (compassViewSkyplot == null) {
        break missingId;
      }

      id = R.id.skyplotCanvasView;
      // The layout must declare SkyplotCanvasView for this id. A view of another class throws
      // ClassCastException at this assignment rather than returning null.
      SkyplotCanvasView skyplotCanvasView = ViewBindings.findChildViewById(rootView, id);
      if (skyplotCanvasView == null) {
        break missingId;
      }

      id = R.id.skyplotUnknown;
      TextView skyplotUnknown = ViewBindings.findChildViewById(rootView, id);
      if (skyplotUnknown == null) {
        break missingId;
      }

      id = R.id.tab3;
      RelativeLayout tab3 = ViewBindings.findChildViewById(rootView, id);
      if (tab3 == null) {
        break missingId;
      }

      id = R.id.textValueGPSListSkyplot;
      TextView textValueGPSListSkyplot = ViewBindings.findChildViewById(rootView, id);
      if (textValueGPSListSkyplot == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      // Reached only after all six checks pass. The root cast here throws ClassCastException if
      // the layout's root is not a ConstraintLayout.
      return new FragmentTabSkyBinding((ConstraintLayout) rootView, compassViewSkyplot,
          skyplotCanvasView, skyplotUnknown, tab3, textValueGPSListSkyplot, textView9);
    }
    // id still holds the failed lookup's id, because each step sets it before checking. It
    // resolves to a name such as "pt.solnovan.gpsegnos:id/skyplotUnknown".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
