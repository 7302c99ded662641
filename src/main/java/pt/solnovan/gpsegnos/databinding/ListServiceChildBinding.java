/*
 * Wraps one inflated list_service_child layout and holds direct references to its thirteen named
 * child views, so callers can fill in its text and its nested list without repeated tree searches.
 * Callers get an instance in two ways: one of the two inflate methods, which both end in bind, or
 * a direct call to bind on a view they already have. bind resolves every child before it builds
 * the object, so a constructed instance never has a null field. If any id is absent, bind throws
 * instead of returning.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class ListServiceChildBinding implements ViewBinding {
  /**
   * Top-level view of the layout, kept private and exposed only through getRoot to meet the
   * ViewBinding contract.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageExpand;

  @NonNull
  public final RelativeLayout layoutDescriptors;

  /**
   * A ListView nested inside the row; no adapter is set on it here, so whoever uses the binding
   * must supply one.
   */
  @NonNull
  public final ListView listDescriptors;

  @NonNull
  public final TextView textDescriptorsLabel;

  @NonNull
  public final TextView textDescriptorsValue;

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

  @NonNull
  public final View viewSeparator2;

  @NonNull
  public final View viewSeparator3;

  /**
   * Private so that instances only come from bind, which has already checked every view for null;
   * the constructor itself only stores the references.
   */
  private ListServiceChildBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageExpand,
      @NonNull RelativeLayout layoutDescriptors, @NonNull ListView listDescriptors,
      @NonNull TextView textDescriptorsLabel, @NonNull TextView textDescriptorsValue,
      @NonNull TextView textNameValue, @NonNull TextView textTitleLabel,
      @NonNull TextView textUUIDValue, @NonNull TextView textValueLabel,
      @NonNull TextView textValueValue, @NonNull View viewSeparator1, @NonNull View viewSeparator2,
      @NonNull View viewSeparator3) {
    this.rootView = rootView;
    this.imageExpand = imageExpand;
    this.layoutDescriptors = layoutDescriptors;
    this.listDescriptors = listDescriptors;
    this.textDescriptorsLabel = textDescriptorsLabel;
    this.textDescriptorsValue = textDescriptorsValue;
    this.textNameValue = textNameValue;
    this.textTitleLabel = textTitleLabel;
    this.textUUIDValue = textUUIDValue;
    this.textValueLabel = textValueLabel;
    this.textValueValue = textValueValue;
    this.viewSeparator1 = viewSeparator1;
    this.viewSeparator2 = viewSeparator2;
    this.viewSeparator3 = viewSeparator3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent: the root is inflated without a container's layout parameters
   * and is not attached anywhere.
   */
  @NonNull
  public static ListServiceChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent forced to false, so the parent is used only to compute layout
   * parameters, then adds the root to parent itself when asked. parent must be non-null whenever
   * attachToParent is true, because addView is called on it directly.
   */
  @NonNull
  public static ListServiceChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_service_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so inflated views and views supplied from outside go through
    // the same checks.
    return bind(root);
  }

  @NonNull
  public static ListServiceChildBinding bind(@NonNull View rootView) {
    // Holds the id being resolved at each step; it stays in scope past the labeled block so the
    // error message can name the view that failed.
    int id;
    // Each lookup sets id first, then breaks out of this block on null, which skips the return.
    // The checks run in field order and stop at the first miss: if imageExpand is found but
    // layoutDescriptors is not, id is left at R.id.layoutDescriptors and that name is reported,
    // even if later views are also absent.
    missingId: {
      id = R.id.imageExpand;
      ImageView imageExpand = ViewBindings.findChildViewById(rootView, id);
      if (imageExpand == null) {
        break missingId;
      }

      id = R.id.layoutDescriptors;
      RelativeLayout layoutDescriptors = ViewBindings.findChildViewById(rootView, id);
      if (layoutDescriptors == null) {
        break missingId;
      }

      id = R.id.listDescriptors;
      ListView listDescriptors = ViewBindings.findChildViewById(rootView, id);
      if (listDescriptors == null) {
        break missingId;
      }

      id = R.id.textDescriptorsLabel;
      TextView textDescriptorsLabel = ViewBindings.findChildViewById(rootView, id);
      if (textDescriptorsLabel == null) {
        break missingId;
      }

      id = R.id.textDescriptorsValue;
      TextView textDescriptorsValue = ViewBindings.findChildViewById(rootView, id);
      if (textDescriptorsValue == null) {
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

      id = R.id.viewSeparator2;
      View viewSeparator2 = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparator2 == null) {
        break missingId;
      }

      id = R.id.viewSeparator3;
      View viewSeparator3 = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparator3 == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a RelativeLayout; a different root type
      // fails here with ClassCastException rather than with the missing-view error.
      return new ListServiceChildBinding((RelativeLayout) rootView, imageExpand, layoutDescriptors,
          listDescriptors, textDescriptorsLabel, textDescriptorsValue, textNameValue, textTitleLabel,
          textUUIDValue, textValueLabel, textValueValue, viewSeparator1, viewSeparator2,
          viewSeparator3);
    }
    // Reached only through a break; getResourceName turns the numeric id back into its full
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
