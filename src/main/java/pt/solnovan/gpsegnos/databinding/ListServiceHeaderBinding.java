/*
 * Binds the list_service_header layout: an expand image, three text views and two separators under
 * a RelativeLayout root. bind locates the views once and keeps them in final fields, so code that
 * updates a header uses those fields instead of searching the tree again. Both inflate overloads
 * build the tree with the parent's layout parameters and then delegate to bind. bind will not
 * construct the object unless all six children exist.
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

public final class ListServiceHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * ListServiceChildBinding uses the same id name, but each binding resolves it only under its own
   * root.
   */
  @NonNull
  public final ImageView imageExpand;

  @NonNull
  public final TextView textNameValue;

  @NonNull
  public final TextView textTitleLabel;

  @NonNull
  public final TextView textUUIDValue;

  @NonNull
  public final View viewSeparator1;

  @NonNull
  public final View viewSeparator2;

  private ListServiceHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageExpand, @NonNull TextView textNameValue,
      @NonNull TextView textTitleLabel, @NonNull TextView textUUIDValue,
      @NonNull View viewSeparator1, @NonNull View viewSeparator2) {
    this.rootView = rootView;
    this.imageExpand = imageExpand;
    this.textNameValue = textNameValue;
    this.textTitleLabel = textTitleLabel;
    this.textUUIDValue = textUUIDValue;
    this.viewSeparator1 = viewSeparator1;
    this.viewSeparator2 = viewSeparator2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container.
   */
  @NonNull
  public static ListServiceHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListServiceHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view afterwards keeps the returned view
    // as the layout's own root rather than the parent. A true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.list_service_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListServiceHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each null check breaks out with id naming the view that was not found; the ids are checked
    // in a fixed order and only the first one not found is reported.
    missingId: {
      id = R.id.imageExpand;
      ImageView imageExpand = ViewBindings.findChildViewById(rootView, id);
      if (imageExpand == null) {
        break missingId;
      }

      id = R.id.textNameValue;
      TextView textNameValue = ViewBindings.findChildViewById(rootView, id);
      if (textNameValue == null) {
        break missingId;
      }

      id = R.id.textTitleLabel;
      TextView textTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (textTitleLabel == null) {
        break missingId;
      }

      id = R.id.textUUIDValue;
      TextView textUUIDValue = ViewBindings.findChildViewById(rootView, id);
      if (textUUIDValue == null) {
        break missingId;
      }

      id = R.id.viewSeparator1;
      View viewSeparator1 = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparator1 == null) {
        break missingId;
      }

      id = R.id.viewSeparator2;
      View viewSeparator2 = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparator2 == null) {
        break missingId;
      }

      return new ListServiceHeaderBinding((RelativeLayout) rootView, imageExpand, textNameValue,
          textTitleLabel, textUUIDValue, viewSeparator1, viewSeparator2);
    }
    // Only reached by a break, so id is always one of the six ids above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
