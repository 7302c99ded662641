/*
 * Binds the views of the dialog_manager_layers layout to typed fields, including five buttons, a
 * button row, a RecyclerView for the layers and the title texts. Both inflate overloads lead to
 * bind, which looks up twelve required views in a fixed order before creating the object. Because
 * the constructor is private and only bind calls it, no instance can exist with a missing view.
 * The first view that cannot be found makes bind throw a NullPointerException naming that view's
 * resource.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class DialogManagerLayersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonBaseLayer;

  @NonNull
  public final Button buttonClose;

  @NonNull
  public final Button buttonLayer1;

  @NonNull
  public final Button buttonLayer2;

  @NonNull
  public final Button buttonSelectLayer;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final ImageView imageDivider4;

  @NonNull
  public final LinearLayout layoutButtonLayers;

  /**
   * Bound from the layout id recyclerViewLayers_maps; the field name drops the underscore, so
   * searches of the layout must use the id form.
   */
  @NonNull
  public final RecyclerView recyclerViewLayersMaps;

  @NonNull
  public final TextView textDialogSubTitle;

  @NonNull
  public final TextView textDialogTitle;

  /**
   * Called only from bind with views already checked against null, so every public field is
   * non-null on every instance.
   */
  private DialogManagerLayersBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonBaseLayer, @NonNull Button buttonClose, @NonNull Button buttonLayer1,
      @NonNull Button buttonLayer2, @NonNull Button buttonSelectLayer,
      @NonNull ImageView imageDivider, @NonNull ImageView imageDivider2,
      @NonNull ImageView imageDivider4, @NonNull LinearLayout layoutButtonLayers,
      @NonNull RecyclerView recyclerViewLayersMaps, @NonNull TextView textDialogSubTitle,
      @NonNull TextView textDialogTitle) {
    this.rootView = rootView;
    this.buttonBaseLayer = buttonBaseLayer;
    this.buttonClose = buttonClose;
    this.buttonLayer1 = buttonLayer1;
    this.buttonLayer2 = buttonLayer2;
    this.buttonSelectLayer = buttonSelectLayer;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.imageDivider4 = imageDivider4;
    this.layoutButtonLayers = layoutButtonLayers;
    this.recyclerViewLayersMaps = recyclerViewLayersMaps;
    this.textDialogSubTitle = textDialogSubTitle;
    this.textDialogTitle = textDialogTitle;
  }

  /**
   * The return type is narrowed to RelativeLayout from ViewBinding's View, so the root's layout
   * type is available without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogManagerLayersBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, which leaves the root without layout params from the
    // inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogManagerLayersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the inflated root, not the parent; a given
    // parent only provides layout params until the manual addView below.
    View root = inflater.inflate(R.layout.dialog_manager_layers, parent, false);
    // This path needs a non-null parent; attachToParent true with a null parent throws a
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogManagerLayersBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before each search, id is set to the id being searched for, so leaving the block early keeps
    // the failed id for the message. The order matters when several views are absent: with
    // buttonLayer1 and buttonLayer2 both missing, only buttonLayer1 is reported.
    missingId: {
      id = R.id.buttonBaseLayer;
      Button buttonBaseLayer = ViewBindings.findChildViewById(rootView, id);
      if (buttonBaseLayer == null) {
        break missingId;
      }

      id = R.id.buttonClose;
      Button buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.buttonLayer1;
      Button buttonLayer1 = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayer1 == null) {
        break missingId;
      }

      id = R.id.buttonLayer2;
      Button buttonLayer2 = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayer2 == null) {
        break missingId;
      }

      id = R.id.buttonSelectLayer;
      Button buttonSelectLayer = ViewBindings.findChildViewById(rootView, id);
      if (buttonSelectLayer == null) {
        break missingId;
      }

      id = R.id.imageDivider;
      ImageView imageDivider = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider == null) {
        break missingId;
      }

      id = R.id.imageDivider2;
      ImageView imageDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider2 == null) {
        break missingId;
      }

      id = R.id.imageDivider4;
      ImageView imageDivider4 = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider4 == null) {
        break missingId;
      }

      id = R.id.layoutButtonLayers;
      LinearLayout layoutButtonLayers = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtonLayers == null) {
        break missingId;
      }

      // Looks up by the underscore id, which differs from the field name recyclerViewLayersMaps.
      id = R.id.recyclerViewLayers_maps;
      RecyclerView recyclerViewLayersMaps = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLayersMaps == null) {
        break missingId;
      }

      id = R.id.textDialogSubTitle;
      TextView textDialogSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDialogSubTitle == null) {
        break missingId;
      }

      id = R.id.textDialogTitle;
      TextView textDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDialogTitle == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found a view; the cast throws ClassCastException if
      // the root passed to bind is not a RelativeLayout.
      return new DialogManagerLayersBinding((RelativeLayout) rootView, buttonBaseLayer, buttonClose,
          buttonLayer1, buttonLayer2, buttonSelectLayer, imageDivider, imageDivider2, imageDivider4,
          layoutButtonLayers, recyclerViewLayersMaps, textDialogSubTitle, textDialogTitle);
    }
    // Example message: "Missing required view with ID: pt.solnovan.gpsegnos:id/buttonLayer2".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here is how bind keeps its @NonNull return; a missing view never yields a null
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
