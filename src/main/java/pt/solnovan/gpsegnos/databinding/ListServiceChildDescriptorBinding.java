/*
 * Holds references to the root and the six named child views of the list_service_child_descriptor
 * layout, a row with five text views and a single separator. inflate creates the view tree and
 * passes it to bind, and bind can also be called directly on a view that was inflated elsewhere.
 * Every reference is resolved up front, so a returned object has no null fields, and a failed
 * lookup ends in an exception.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class ListServiceChildDescriptorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView textNameValue;

  @NonNull
  public final TextView textTitleLabel;

  @NonNull
  public final TextView textUUIDValue;

  @NonNull
  public final TextView textValueLabel;

  @NonNull
  public final TextView textValueValue;

  @NonNull
  public final View viewSeparator1;

  /**
   * Reachable only from bind, after each argument has been checked for null.
   */
  private ListServiceChildDescriptorBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView textNameValue, @NonNull TextView textTitleLabel,
      @NonNull TextView textUUIDValue, @NonNull TextView textValueLabel,
      @NonNull TextView textValueValue, @NonNull View viewSeparator1) {
    this.rootView = rootView;
    this.textNameValue = textNameValue;
    this.textTitleLabel = textTitleLabel;
    this.textUUIDValue = textUUIDValue;
    this.textValueLabel = textValueLabel;
    this.textValueValue = textValueValue;
    this.viewSeparator1 = viewSeparator1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListServiceChildDescriptorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater only for layout parameters; attachment happens through
   * addView, so a null parent with attachToParent true throws there.
   */
  @NonNull
  public static ListServiceChildDescriptorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_service_child_descriptor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListServiceChildDescriptorBinding bind(@NonNull View rootView) {
    int id;
    // A null result breaks to the throw below with id still set to the view being looked up. The
    // order is name, title, UUID, value label, value, then separator, and the first view that
    // cannot be found in that order is the one reported.
    missingId: {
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

      id = R.id.textValueLabel;
      TextView textValueLabel = ViewBindings.findChildViewById(rootView, id);
      if (textValueLabel == null) {
        break missingId;
      }

      id = R.id.textValueValue;
      TextView textValueValue = ViewBindings.findChildViewById(rootView, id);
      if (textValueValue == null) {
        break missingId;
      }

      id = R.id.viewSeparator1;
      View viewSeparator1 = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparator1 == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout; any other root element type gives ClassCastException
      // here.
      return new ListServiceChildDescriptorBinding((RelativeLayout) rootView, textNameValue,
          textTitleLabel, textUUIDValue, textValueLabel, textValueValue, viewSeparator1);
    }
    // getResourceName expands the id into its full resource name for the message; the
    // NullPointerException means the layout does not match what this binding expects.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
