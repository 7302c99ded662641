/*
 * Binds the views of the wms_item layout. The inflate overloads inflate the layout resource and
 * hand its root to bind. bind looks up the edit button and the layer-name text by ID and stores
 * them in a holder whose fields cannot be reassigned; getRoot returns the root, cast to
 * LinearLayout.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class WmsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonEditWMSItem;

  @NonNull
  public final TextView wmsLayerName;

  private WmsItemBinding(@NonNull LinearLayout rootView, @NonNull Button buttonEditWMSItem,
      @NonNull TextView wmsLayerName) {
    this.rootView = rootView;
    this.buttonEditWMSItem = buttonEditWMSItem;
    this.wmsLayerName = wmsLayerName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WmsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params are not resolved against any container
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WmsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the view afterwards, so bind receives the layout root
    // rather than the parent that an attaching inflate would return; attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.wms_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WmsItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before testing it, so on a break id still holds the first ID not found
    // and the code after the block reports it; a missing wmsLayerName, for example, leaves id at
    // R.id.wmsLayerName.
    missingId: {
      id = R.id.buttonEditWMSItem;
      Button buttonEditWMSItem = ViewBindings.findChildViewById(rootView, id);
      if (buttonEditWMSItem == null) {
        break missingId;
      }

      id = R.id.wmsLayerName;
      TextView wmsLayerName = ViewBindings.findChildViewById(rootView, id);
      if (wmsLayerName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new WmsItemBinding((LinearLayout) rootView, buttonEditWMSItem, wmsLayerName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
