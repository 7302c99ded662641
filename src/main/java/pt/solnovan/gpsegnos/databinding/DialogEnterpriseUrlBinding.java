/*
 * Binds the single EditText of the dialog_enterprise_url layout to a typed field. inflate creates
 * the view and passes it to bind, which throws when the enterpriseUrl child is missing; the root
 * must be a LinearLayout.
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

public final class DialogEnterpriseUrlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText enterpriseUrl;

  private DialogEnterpriseUrlBinding(@NonNull LinearLayout rootView,
      @NonNull EditText enterpriseUrl) {
    this.rootView = rootView;
    this.enterpriseUrl = enterpriseUrl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEnterpriseUrlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEnterpriseUrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_enterprise_url, parent, false);
    // Inflates unattached and adds root by hand, so the layout's own root, not parent, reaches
    // bind; a null parent with attachToParent true throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEnterpriseUrlBinding bind(@NonNull View rootView) {
    EditText enterpriseUrl = ViewBindings.findChildViewById(rootView, R.id.enterpriseUrl);
    // With only one required view no labelled block is needed; the id is looked up again here only
    // to name it in the message.
    if (enterpriseUrl == null) {
      int id = R.id.enterpriseUrl;
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new DialogEnterpriseUrlBinding((LinearLayout) rootView, enterpriseUrl);
  }
}
