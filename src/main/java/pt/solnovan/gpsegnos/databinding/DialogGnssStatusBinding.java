/*
 * Gives typed access to the views of the GNSS status dialog: two dividers, two container layouts,
 * and fifteen text views for satellite counts, DOP values, signal levels, fix type, titles and a
 * close control. inflate creates the tree from dialog_gnss_status and forwards it to bind, or a
 * caller passes an existing tree straight to bind. bind finds all nineteen required children in a
 * fixed order and constructs the object only when none is missing, so no public field is ever
 * null. Unlike the other dialogs, this root is a LinearLayout, which getRoot returns.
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

public final class DialogGnssStatusBinding implements ViewBinding {
  /**
   * Private, and exposed only through getRoot. Its LinearLayout type matches the cast bind applies
   * to the root it receives.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final LinearLayout layoutOptions;

  @NonNull
  public final LinearLayout layoutOptionsButtons;

  /**
   * Field and id both use the spelling texActiveConstellation, so any rename has to be made in the
   * layout and in bind together.
   */
  @NonNull
  public final TextView texActiveConstellation;

  /**
   * A separate view from textSNRMid, with its own id and lookup. Mixing the two up in the layout
   * would not be caught, because bind checks presence only.
   */
  @NonNull
  public final TextView textActiveSNRMid;

  @NonNull
  public final TextView textAllDop;

  @NonNull
  public final TextView textClose;

  @NonNull
  public final TextView textFixType;

  /**
   * textGnssDop and textGnssDopValue are two distinct text views, looked up one after the other in
   * bind.
   */
  @NonNull
  public final TextView textGnssDop;

  @NonNull
  public final TextView textGnssDopValue;

  @NonNull
  public final TextView textInterference;

  @NonNull
  public final TextView textSNRHigh;

  @NonNull
  public final TextView textSNRLow;

  @NonNull
  public final TextView textSNRMid;

  @NonNull
  public final TextView textSatsActive;

  @NonNull
  public final TextView textSatsInView;

  @NonNull
  public final TextView textSubTitle;

  @NonNull
  public final TextView textTitle;

  /**
   * Private, and called only from bind once every view is known to exist. The constructor stores
   * references without checking them again.
   */
  private DialogGnssStatusBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageDivider,
      @NonNull ImageView imageDivider2, @NonNull LinearLayout layoutOptions,
      @NonNull LinearLayout layoutOptionsButtons, @NonNull TextView texActiveConstellation,
      @NonNull TextView textActiveSNRMid, @NonNull TextView textAllDop, @NonNull TextView textClose,
      @NonNull TextView textFixType, @NonNull TextView textGnssDop,
      @NonNull TextView textGnssDopValue, @NonNull TextView textInterference,
      @NonNull TextView textSNRHigh, @NonNull TextView textSNRLow, @NonNull TextView textSNRMid,
      @NonNull TextView textSatsActive, @NonNull TextView textSatsInView,
      @NonNull TextView textSubTitle, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.layoutOptions = layoutOptions;
    this.layoutOptionsButtons = layoutOptionsButtons;
    this.texActiveConstellation = texActiveConstellation;
    this.textActiveSNRMid = textActiveSNRMid;
    this.textAllDop = textAllDop;
    this.textClose = textClose;
    this.textFixType = textFixType;
    this.textGnssDop = textGnssDop;
    this.textGnssDopValue = textGnssDopValue;
    this.textInterference = textInterference;
    this.textSNRHigh = textSNRHigh;
    this.textSNRLow = textSNRLow;
    this.textSNRMid = textSNRMid;
    this.textSatsActive = textSatsActive;
    this.textSatsInView = textSatsInView;
    this.textSubTitle = textSubTitle;
    this.textTitle = textTitle;
  }

  /**
   * Returns the same LinearLayout on every call; all nineteen bound views sit inside it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attaching. The returned root has no parent, so the caller must add
   * it to a window or container.
   */
  @NonNull
  public static DialogGnssStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always uses attachToParent false and attaching is done afterwards with addView. That
   * way bind receives the dialog root rather than the parent, whose type could differ. When
   * attachToParent is true, parent must be non-null.
   */
  @NonNull
  public static DialogGnssStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_gnss_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup either fills a local or leaves the labelled block at once. That keeps the failing
   * id in the shared variable for the error message, and no object is built from a partial set.
   */
  @NonNull
  public static DialogGnssStatusBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.imageDivider;
      // Lookups search the descendants of rootView. If imageDivider is missing, this is the name
      // reported, and none of the later views are searched for.
      ImageView imageDivider = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider == null) {
        break missingId;
      }

      id = R.id.imageDivider2;
      ImageView imageDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider2 == null) {
        break missingId;
      }

      id = R.id.layoutOptions;
      LinearLayout layoutOptions = ViewBindings.findChildViewById(rootView, id);
      if (layoutOptions == null) {
        break missingId;
      }

      id = R.id.layoutOptionsButtons;
      LinearLayout layoutOptionsButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutOptionsButtons == null) {
        break missingId;
      }

      id = R.id.texActiveConstellation;
      TextView texActiveConstellation = ViewBindings.findChildViewById(rootView, id);
      if (texActiveConstellation == null) {
        break missingId;
      }

      id = R.id.textActiveSNRMid;
      TextView textActiveSNRMid = ViewBindings.findChildViewById(rootView, id);
      if (textActiveSNRMid == null) {
        break missingId;
      }

      id = R.id.textAllDop;
      TextView textAllDop = ViewBindings.findChildViewById(rootView, id);
      if (textAllDop == null) {
        break missingId;
      }

      id = R.id.textClose;
      TextView textClose = ViewBindings.findChildViewById(rootView, id);
      if (textClose == null) {
        break missingId;
      }

      id = R.id.textFixType;
      TextView textFixType = ViewBindings.findChildViewById(rootView, id);
      if (textFixType == null) {
        break missingId;
      }

      id = R.id.textGnssDop;
      TextView textGnssDop = ViewBindings.findChildViewById(rootView, id);
      if (textGnssDop == null) {
        break missingId;
      }

      id = R.id.textGnssDopValue;
      TextView textGnssDopValue = ViewBindings.findChildViewById(rootView, id);
      if (textGnssDopValue == null) {
        break missingId;
      }

      id = R.id.textInterference;
      TextView textInterference = ViewBindings.findChildViewById(rootView, id);
      if (textInterference == null) {
        break missingId;
      }

      id = R.id.textSNRHigh;
      TextView textSNRHigh = ViewBindings.findChildViewById(rootView, id);
      if (textSNRHigh == null) {
        break missingId;
      }

      id = R.id.textSNRLow;
      TextView textSNRLow = ViewBindings.findChildViewById(rootView, id);
      if (textSNRLow == null) {
        break missingId;
      }

      id = R.id.textSNRMid;
      TextView textSNRMid = ViewBindings.findChildViewById(rootView, id);
      if (textSNRMid == null) {
        break missingId;
      }

      id = R.id.textSatsActive;
      TextView textSatsActive = ViewBindings.findChildViewById(rootView, id);
      if (textSatsActive == null) {
        break missingId;
      }

      id = R.id.textSatsInView;
      TextView textSatsInView = ViewBindings.findChildViewById(rootView, id);
      if (textSatsInView == null) {
        break missingId;
      }

      id = R.id.textSubTitle;
      TextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubTitle == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException if bind is handed a root of another class,
      // even after every child was found.
      return new DialogGnssStatusBinding((LinearLayout) rootView, imageDivider, imageDivider2,
          layoutOptions, layoutOptionsButtons, texActiveConstellation, textActiveSNRMid, textAllDop,
          textClose, textFixType, textGnssDop, textGnssDopValue, textInterference, textSNRHigh,
          textSNRLow, textSNRMid, textSatsActive, textSatsInView, textSubTitle, textTitle);
    }
    // getResourceName turns the int id into its package:type/name form, and this happens only when
    // a view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Surfaces as NullPointerException with the readable name, e.g.
    // pt.solnovan.gpsegnos:id/textTitle when the last view is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
