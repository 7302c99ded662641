/*
 * Binds the marker_custom_drag_infowindow layout, a LinearLayout root, to eight typed child views:
 * seven TextViews and one ImageView. The inflate methods inflate without attaching, add the view
 * to the parent only when asked, and then call bind. bind looks up each child in a fixed order and
 * constructs the binding only if all of them are present. Four layout IDs use underscores, such as
 * bubble_description_2, while the fields use camel case, so error messages use the resource name,
 * which can differ from the field name.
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

public final class MarkerCustomDragInfowindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bubbleDescription;

  @NonNull
  public final TextView bubbleDescription2;

  @NonNull
  public final ImageView bubbleImage;

  @NonNull
  public final TextView bubbleSubdescription;

  @NonNull
  public final TextView textAltitudeMSL;

  @NonNull
  public final TextView textProvider;

  @NonNull
  public final TextView textSubTitle;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only caller. Seven of the eight child arguments are TextViews, so the
   * order here must match the call in bind exactly; a swapped pair would compile and place each of
   * those two views in the other's field.
   */
  private MarkerCustomDragInfowindowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bubbleDescription, @NonNull TextView bubbleDescription2,
      @NonNull ImageView bubbleImage, @NonNull TextView bubbleSubdescription,
      @NonNull TextView textAltitudeMSL, @NonNull TextView textProvider,
      @NonNull TextView textSubTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.bubbleDescription = bubbleDescription;
    this.bubbleDescription2 = bubbleDescription2;
    this.bubbleImage = bubbleImage;
    this.bubbleSubdescription = bubbleSubdescription;
    this.textAltitudeMSL = textAltitudeMSL;
    this.textProvider = textProvider;
    this.textSubTitle = textSubTitle;
    this.title = title;
  }

  /**
   * Returns the LinearLayout given to bind, which the caller adds to a window or container when
   * inflate was not asked to attach it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarkerCustomDragInfowindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarkerCustomDragInfowindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's layout parameters. Attaching happens through
    // addView below, so attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.marker_custom_drag_infowindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarkerCustomDragInfowindowBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported by name.
    int id;
    // Lookups run in this order, so when both bubble_image and title are absent, only bubble_image
    // is reported.
    missingId: {
      id = R.id.bubble_description;
      TextView bubbleDescription = ViewBindings.findChildViewById(rootView, id);
      if (bubbleDescription == null) {
        break missingId;
      }

      // Field bubbleDescription2 comes from ID bubble_description_2; if this view is absent, the
      // message shows the resource name bubble_description_2, not the field name.
      id = R.id.bubble_description_2;
      TextView bubbleDescription2 = ViewBindings.findChildViewById(rootView, id);
      if (bubbleDescription2 == null) {
        break missingId;
      }

      id = R.id.bubble_image;
      // This is the only lookup typed as ImageView, so a non-image view with this ID throws
      // ClassCastException here instead of being reported as missing.
      ImageView bubbleImage = ViewBindings.findChildViewById(rootView, id);
      if (bubbleImage == null) {
        break missingId;
      }

      id = R.id.bubble_subdescription;
      TextView bubbleSubdescription = ViewBindings.findChildViewById(rootView, id);
      if (bubbleSubdescription == null) {
        break missingId;
      }

      id = R.id.textAltitudeMSL;
      TextView textAltitudeMSL = ViewBindings.findChildViewById(rootView, id);
      if (textAltitudeMSL == null) {
        break missingId;
      }

      id = R.id.textProvider;
      TextView textProvider = ViewBindings.findChildViewById(rootView, id);
      if (textProvider == null) {
        break missingId;
      }

      id = R.id.textSubTitle;
      TextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubTitle == null) {
        break missingId;
      }

      // This is the last lookup, so getting past it means all eight fields receive non-null views.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout, after all children have been
      // found.
      return new MarkerCustomDragInfowindowBinding((LinearLayout) rootView, bubbleDescription,
          bubbleDescription2, bubbleImage, bubbleSubdescription, textAltitudeMSL, textProvider,
          textSubTitle, title);
    }
    // Reached only through a break; id still holds the failed ID, and getResourceName gives a name
    // of the form package:id/entry, or throws Resources.NotFoundException if the ID has no name in
    // rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
