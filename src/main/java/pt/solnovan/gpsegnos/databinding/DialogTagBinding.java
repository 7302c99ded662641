/*
 * Binds the tag dialog layout, whose LinearLayout root holds a single EditText, so callers reach
 * the text field directly. inflate builds the view tree from the layout resource and passes it to
 * bind. bind fails with a NullPointerException naming the id if that field is absent.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class DialogTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText tagname;

  private DialogTagBinding(@NonNull LinearLayout rootView, @NonNull EditText tagname) {
    this.rootView = rootView;
    this.tagname = tagname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_tag, parent, false);
    // The inflater itself never attaches, so it returns this layout's root; parent must be
    // non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTagBinding bind(@NonNull View rootView) {
    // Remembers which id was last looked up so that the error message after the block can name it.
    int id;
    missingId: {
      id = R.id.tagname;
      EditText tagname = ViewBindings.findChildViewById(rootView, id);
      if (tagname == null) {
        break missingId;
      }

      return new DialogTagBinding((LinearLayout) rootView, tagname);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
