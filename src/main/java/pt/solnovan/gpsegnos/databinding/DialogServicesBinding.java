/*
 * Gives typed access to the services dialog layout: an expandable list, a title, a divider and a
 * text view named textNoServices. inflate builds R.layout.dialog_services and hands its root to
 * bind, which resolves the four children by id and throws with the resource name of the first one
 * absent.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class DialogServicesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ExpandableListView servicesListView;

  @NonNull
  public final TextView textDialogTitle;

  @NonNull
  public final TextView textNoServices;

  private DialogServicesBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageDivider,
      @NonNull ExpandableListView servicesListView, @NonNull TextView textDialogTitle,
      @NonNull TextView textNoServices) {
    this.rootView = rootView;
    this.imageDivider = imageDivider;
    this.servicesListView = servicesListView;
    this.textDialogTitle = textDialogTitle;
    this.textNoServices = textNoServices;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogServicesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is created without container layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogServicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new layout rather than parent, so bind gets the
    // dialog's own root; parent only supplies layout params until addView attaches it, which
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_services, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogServicesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in the order imageDivider, servicesListView, textDialogTitle, textNoServices;
      // if both servicesListView and textNoServices are missing, only servicesListView is named in
      // the exception.
      id = R.id.imageDivider;
      ImageView imageDivider = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider == null) {
        break missingId;
      }

      id = R.id.servicesListView;
      ExpandableListView servicesListView = ViewBindings.findChildViewById(rootView, id);
      if (servicesListView == null) {
        break missingId;
      }

      id = R.id.textDialogTitle;
      TextView textDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDialogTitle == null) {
        break missingId;
      }

      id = R.id.textNoServices;
      TextView textNoServices = ViewBindings.findChildViewById(rootView, id);
      if (textNoServices == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new DialogServicesBinding((RelativeLayout) rootView, imageDivider, servicesListView,
          textDialogTitle, textNoServices);
    }
    // The resource name makes the message identify the missing view by its id name rather than by
    // its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
