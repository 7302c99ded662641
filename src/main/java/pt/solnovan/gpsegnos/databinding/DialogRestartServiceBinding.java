/*
 * Gives typed access to the views of the restart-service dialog layout. inflate builds the view
 * tree and passes its root to bind, which looks up each required child by id and passes them all
 * to the private constructor. The holder keeps only final view references, so each inflate or bind
 * call returns a separate instance. A layout edit that removes or renames one of these ids fails
 * at bind time with a NullPointerException naming that id, not later when the field is used.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class DialogRestartServiceBinding implements ViewBinding {
  /**
   * Root of the bound layout, returned by getRoot. bind casts whatever view it receives to
   * RelativeLayout, so the layout's top element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final ImageView imageDivider4;

  @NonNull
  public final RelativeLayout layoutOptions;

  @NonNull
  public final LinearLayout layoutOptionsButtons;

  @NonNull
  public final TextView textClose;

  @NonNull
  public final TextView textDialogTitle;

  @NonNull
  public final TextView textRetry;

  @NonNull
  public final TextView textSubTitle;

  /**
   * Private so that only bind creates instances, which ensures every field was found non-null
   * before it is stored.
   */
  private DialogRestartServiceBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageDivider, @NonNull ImageView imageDivider2,
      @NonNull ImageView imageDivider4, @NonNull RelativeLayout layoutOptions,
      @NonNull LinearLayout layoutOptionsButtons, @NonNull TextView textClose,
      @NonNull TextView textDialogTitle, @NonNull TextView textRetry,
      @NonNull TextView textSubTitle) {
    this.rootView = rootView;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.imageDivider4 = imageDivider4;
    this.layoutOptions = layoutOptions;
    this.layoutOptionsButtons = layoutOptionsButtons;
    this.textClose = textClose;
    this.textDialogTitle = textDialogTitle;
    this.textRetry = textRetry;
    this.textSubTitle = textSubTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRestartServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and gets no layout params from a container;
    // the caller adds it wherever it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRestartServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach forced to false lets the inflater build the root's layout params
    // for that parent; attaching is done by hand below. When attachToParent is true, parent must
    // be non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.dialog_restart_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRestartServiceBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    // Lookups run in field order and stop at the first absent view, so if textClose and textRetry
    // were both missing, only textClose would be reported.
    missingId: {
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

      id = R.id.layoutOptions;
      RelativeLayout layoutOptions = ViewBindings.findChildViewById(rootView, id);
      if (layoutOptions == null) {
        break missingId;
      }

      id = R.id.layoutOptionsButtons;
      LinearLayout layoutOptionsButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutOptionsButtons == null) {
        break missingId;
      }

      id = R.id.textClose;
      TextView textClose = ViewBindings.findChildViewById(rootView, id);
      if (textClose == null) {
        break missingId;
      }

      id = R.id.textDialogTitle;
      TextView textDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDialogTitle == null) {
        break missingId;
      }

      id = R.id.textRetry;
      TextView textRetry = ViewBindings.findChildViewById(rootView, id);
      if (textRetry == null) {
        break missingId;
      }

      id = R.id.textSubTitle;
      TextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubTitle == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. The cast comes last, so a wrong root type
      // shows up as a ClassCastException only once every child has been found.
      return new DialogRestartServiceBinding((RelativeLayout) rootView, imageDivider, imageDivider2,
          imageDivider4, layoutOptions, layoutOptionsButtons, textClose, textDialogTitle, textRetry,
          textSubTitle);
    }
    // getResourceName returns the full package:type/entry name, so a missing textClose gives a
    // message that ends in id/textClose.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
