/*
 * Binds one row of a list of EPSG codes: a LinearLayout root holding a code text and a description
 * text. Either inflate overload builds the row from the layout resource and feeds it to bind. bind
 * finds both texts by id among the root's descendants, or throws naming the one that is missing.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class EpsgCodeListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descriptionText;

  /**
   * Spelled espgCodeText and looked up under R.id.espgCodeText, so that layout id must keep this
   * spelling for bind to compile.
   */
  @NonNull
  public final TextView espgCodeText;

  private EpsgCodeListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView descriptionText, @NonNull TextView espgCodeText) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.espgCodeText = espgCodeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpsgCodeListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpsgCodeListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the row's own root, while a non-null parent
    // still gives it layout parameters; the manual addView then needs parent to be non-null.
    View root = inflater.inflate(R.layout.epsg_code_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpsgCodeListItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // Reached only if descriptionText was found; a layout missing both texts therefore reports
      // descriptionText, the first in order.
      id = R.id.espgCodeText;
      TextView espgCodeText = ViewBindings.findChildViewById(rootView, id);
      if (espgCodeText == null) {
        break missingId;
      }

      return new EpsgCodeListItemBinding((LinearLayout) rootView, descriptionText, espgCodeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
