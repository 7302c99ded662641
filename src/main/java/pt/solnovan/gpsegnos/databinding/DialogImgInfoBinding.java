/*
 * Binds the six views of the dialog_img_info layout to final fields under a LinearLayout root. The
 * inflate overloads inflate the layout without attaching it, attach it afterwards if asked, and
 * then call bind. bind finds each child by id in turn and either builds the binding or throws a
 * NullPointerException naming the first id it could not find.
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

public final class DialogImgInfoBinding implements ViewBinding {
  /**
   * Cast to LinearLayout in bind and returned only by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final TextView textAreaOfInterest;

  @NonNull
  public final TextView textAreaOfInterestValue;

  @NonNull
  public final TextView textSensingDate;

  @NonNull
  public final TextView textSensingDateValue;

  @NonNull
  public final TextView title;

  private DialogImgInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageDivider,
      @NonNull TextView textAreaOfInterest, @NonNull TextView textAreaOfInterestValue,
      @NonNull TextView textSensingDate, @NonNull TextView textSensingDateValue,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.imageDivider = imageDivider;
    this.textAreaOfInterest = textAreaOfInterest;
    this.textAreaOfInterestValue = textAreaOfInterestValue;
    this.textSensingDate = textSensingDate;
    this.textSensingDateValue = textSensingDateValue;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImgInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies only layout parameters here; attachToParent true with a null parent fails
   * at addView before bind ever runs.
   */
  @NonNull
  public static DialogImgInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_img_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The ids are checked in the order imageDivider, textAreaOfInterest, textAreaOfInterestValue,
   * textSensingDate, textSensingDateValue, title. For example, if only title is missing, the first
   * five lookups succeed and the exception names the title id.
   */
  @NonNull
  public static DialogImgInfoBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.imageDivider;
      ImageView imageDivider = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider == null) {
        break missingId;
      }

      id = R.id.textAreaOfInterest;
      TextView textAreaOfInterest = ViewBindings.findChildViewById(rootView, id);
      if (textAreaOfInterest == null) {
        break missingId;
      }

      id = R.id.textAreaOfInterestValue;
      TextView textAreaOfInterestValue = ViewBindings.findChildViewById(rootView, id);
      if (textAreaOfInterestValue == null) {
        break missingId;
      }

      id = R.id.textSensingDate;
      TextView textSensingDate = ViewBindings.findChildViewById(rootView, id);
      if (textSensingDate == null) {
        break missingId;
      }

      id = R.id.textSensingDateValue;
      TextView textSensingDateValue = ViewBindings.findChildViewById(rootView, id);
      if (textSensingDateValue == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This cast requires rootView to be a LinearLayout; a root of any other type throws
      // ClassCastException here, after all six lookups have passed.
      return new DialogImgInfoBinding((LinearLayout) rootView, imageDivider, textAreaOfInterest,
          textAreaOfInterestValue, textSensingDate, textSensingDateValue, title);
    }
    // The numeric id is turned into its resource name so the message identifies the view by name
    // instead of by an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
