/*
 * Binds the list_distancesdialog_import_add layout: a LinearLayout root containing an ImageView
 * imageChecked and a TextView textName. bind resolves both by id and builds the binding, or throws
 * a NullPointerException naming the first id it could not find.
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

public final class ListDistancesdialogImportAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageChecked;

  @NonNull
  public final TextView textName;

  private ListDistancesdialogImportAddBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageChecked, @NonNull TextView textName) {
    this.rootView = rootView;
    this.imageChecked = imageChecked;
    this.textName = textName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListDistancesdialogImportAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListDistancesdialogImportAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is the inflated layout and not parent; any attaching is
    // done by addView below.
    View root = inflater.inflate(R.layout.list_distancesdialog_import_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListDistancesdialogImportAddBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    missingId: {
      // imageChecked is looked up first, so if both ids are missing the message names
      // imageChecked.
      id = R.id.imageChecked;
      ImageView imageChecked = ViewBindings.findChildViewById(rootView, id);
      if (imageChecked == null) {
        break missingId;
      }

      id = R.id.textName;
      // Assigning to TextView casts the lookup result, so a view of another class under this id
      // throws ClassCastException instead of breaking out.
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      // Reached only when both children exist; the root must be a LinearLayout or the cast throws.
      return new ListDistancesdialogImportAddBinding((LinearLayout) rootView, imageChecked,
          textName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
