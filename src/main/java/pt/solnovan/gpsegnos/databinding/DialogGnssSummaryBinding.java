/*
 * Binds the views of the dialog_gnss_summary layout to typed fields, so calling code can reach
 * them without doing its own lookups. Both inflate overloads inflate the layout and pass its root
 * to bind. bind looks up twenty-eight required child views in a fixed order and stops at the first
 * one that is absent. When every lookup succeeds, bind passes the root and the views to the
 * private constructor; otherwise it throws a NullPointerException naming the missing id. Every
 * field is final and set only in the constructor, so the references never change after
 * construction.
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

public final class DialogGnssSummaryBinding implements ViewBinding {
  /**
   * The layout's top-level view, typed as LinearLayout because bind casts the view it is given to
   * that type; it stays private and is reached only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field from here on is filled once by the constructor with a view that bind
   * has already found to be non-null, so callers can use them without null checks.
   */
  @NonNull
  public final LinearLayout bandsLayout;

  @NonNull
  public final TextView gnssSummaryDesc;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final LinearLayout layoutOptions;

  @NonNull
  public final LinearLayout layoutOptionsButtons;

  @NonNull
  public final TextView texActiveConstellation;

  /**
   * Fields ending in Value pair with a field of the same stem, such as textAcquisitions and
   * textAcquisitionsValue; each is a separate view with its own id and its own lookup in bind.
   */
  @NonNull
  public final TextView textAcquisitions;

  @NonNull
  public final TextView textAcquisitionsValue;

  @NonNull
  public final TextView textAvgSatsAct;

  @NonNull
  public final TextView textBands;

  @NonNull
  public final TextView textBandsValue;

  @NonNull
  public final TextView textBestAccuracy;

  @NonNull
  public final TextView textBestAccuracyValue;

  @NonNull
  public final TextView textClose;

  @NonNull
  public final TextView textDop;

  @NonNull
  public final TextView textDopValue;

  @NonNull
  public final TextView textDurGnss;

  @NonNull
  public final TextView textDurGnssValue;

  @NonNull
  public final TextView textMaxSatsAct;

  @NonNull
  public final TextView textMinSatsAct;

  @NonNull
  public final TextView textQualityFix;

  @NonNull
  public final TextView textQualityFixValue;

  @NonNull
  public final TextView textStartGnss;

  @NonNull
  public final TextView textStartGnssValue;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textTtff;

  @NonNull
  public final TextView textTtffValue;

  /**
   * Private, so instances come only from bind, which ensures every argument is a non-null view
   * found under the same root; the constructor only stores the references and does no checking of
   * its own.
   */
  private DialogGnssSummaryBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bandsLayout,
      @NonNull TextView gnssSummaryDesc, @NonNull ImageView imageDivider,
      @NonNull ImageView imageDivider2, @NonNull LinearLayout layoutOptions,
      @NonNull LinearLayout layoutOptionsButtons, @NonNull TextView texActiveConstellation,
      @NonNull TextView textAcquisitions, @NonNull TextView textAcquisitionsValue,
      @NonNull TextView textAvgSatsAct, @NonNull TextView textBands, @NonNull TextView textBandsValue,
      @NonNull TextView textBestAccuracy, @NonNull TextView textBestAccuracyValue,
      @NonNull TextView textClose, @NonNull TextView textDop, @NonNull TextView textDopValue,
      @NonNull TextView textDurGnss, @NonNull TextView textDurGnssValue,
      @NonNull TextView textMaxSatsAct, @NonNull TextView textMinSatsAct,
      @NonNull TextView textQualityFix, @NonNull TextView textQualityFixValue,
      @NonNull TextView textStartGnss, @NonNull TextView textStartGnssValue,
      @NonNull TextView textTitle, @NonNull TextView textTtff, @NonNull TextView textTtffValue) {
    this.rootView = rootView;
    this.bandsLayout = bandsLayout;
    this.gnssSummaryDesc = gnssSummaryDesc;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.layoutOptions = layoutOptions;
    this.layoutOptionsButtons = layoutOptionsButtons;
    this.texActiveConstellation = texActiveConstellation;
    this.textAcquisitions = textAcquisitions;
    this.textAcquisitionsValue = textAcquisitionsValue;
    this.textAvgSatsAct = textAvgSatsAct;
    this.textBands = textBands;
    this.textBandsValue = textBandsValue;
    this.textBestAccuracy = textBestAccuracy;
    this.textBestAccuracyValue = textBestAccuracyValue;
    this.textClose = textClose;
    this.textDop = textDop;
    this.textDopValue = textDopValue;
    this.textDurGnss = textDurGnss;
    this.textDurGnssValue = textDurGnssValue;
    this.textMaxSatsAct = textMaxSatsAct;
    this.textMinSatsAct = textMinSatsAct;
    this.textQualityFix = textQualityFix;
    this.textQualityFixValue = textQualityFixValue;
    this.textStartGnss = textStartGnss;
    this.textStartGnssValue = textStartGnssValue;
    this.textTitle = textTitle;
    this.textTtff = textTtff;
    this.textTtffValue = textTtffValue;
  }

  /**
   * Returns the same view that bind received, which is the view to place on screen; every public
   * field refers to a view beneath it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere; the caller must add it to a view hierarchy.
   */
  @NonNull
  public static DialogGnssSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only for layout parameters, and attaching is done
   * separately by addView. When attachToParent is true, parent must be non-null because addView is
   * called on it.
   */
  @NonNull
  public static DialogGnssSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument stops the inflater from attaching the view itself, because an attaching
    // inflate returns the parent rather than the layout root, and bind needs the root.
    View root = inflater.inflate(R.layout.dialog_gnss_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws only after root has already been added
    // to parent.
    return bind(root);
  }

  /**
   * Looks up each required view by id under rootView in field order and returns a binding only if
   * all of them are found; rootView must also be a LinearLayout, or the cast at construction
   * throws ClassCastException.
   */
  @NonNull
  public static DialogGnssSummaryBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    // Each lookup stores its id in id before it searches. For example, if bandsLayout is found but
    // gnss_summary_desc is not, the second check breaks with id equal to R.id.gnss_summary_desc,
    // and that name appears in the message.
    missingId: {
      // bandsLayout is checked first, so when several views are missing, only the earliest one in
      // this sequence is reported.
      id = R.id.bandsLayout;
      LinearLayout bandsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bandsLayout == null) {
        break missingId;
      }

      // This id is written with underscores, unlike the field gnssSummaryDesc, so searching the
      // layout for the field's spelling will not find it.
      id = R.id.gnss_summary_desc;
      TextView gnssSummaryDesc = ViewBindings.findChildViewById(rootView, id);
      if (gnssSummaryDesc == null) {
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

      id = R.id.textAcquisitions;
      TextView textAcquisitions = ViewBindings.findChildViewById(rootView, id);
      if (textAcquisitions == null) {
        break missingId;
      }

      id = R.id.textAcquisitionsValue;
      TextView textAcquisitionsValue = ViewBindings.findChildViewById(rootView, id);
      if (textAcquisitionsValue == null) {
        break missingId;
      }

      id = R.id.textAvgSatsAct;
      TextView textAvgSatsAct = ViewBindings.findChildViewById(rootView, id);
      if (textAvgSatsAct == null) {
        break missingId;
      }

      id = R.id.textBands;
      TextView textBands = ViewBindings.findChildViewById(rootView, id);
      if (textBands == null) {
        break missingId;
      }

      id = R.id.textBandsValue;
      TextView textBandsValue = ViewBindings.findChildViewById(rootView, id);
      if (textBandsValue == null) {
        break missingId;
      }

      id = R.id.textBestAccuracy;
      TextView textBestAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (textBestAccuracy == null) {
        break missingId;
      }

      id = R.id.textBestAccuracyValue;
      TextView textBestAccuracyValue = ViewBindings.findChildViewById(rootView, id);
      if (textBestAccuracyValue == null) {
        break missingId;
      }

      id = R.id.textClose;
      TextView textClose = ViewBindings.findChildViewById(rootView, id);
      if (textClose == null) {
        break missingId;
      }

      id = R.id.textDop;
      TextView textDop = ViewBindings.findChildViewById(rootView, id);
      if (textDop == null) {
        break missingId;
      }

      id = R.id.textDopValue;
      TextView textDopValue = ViewBindings.findChildViewById(rootView, id);
      if (textDopValue == null) {
        break missingId;
      }

      id = R.id.textDurGnss;
      TextView textDurGnss = ViewBindings.findChildViewById(rootView, id);
      if (textDurGnss == null) {
        break missingId;
      }

      id = R.id.textDurGnssValue;
      TextView textDurGnssValue = ViewBindings.findChildViewById(rootView, id);
      if (textDurGnssValue == null) {
        break missingId;
      }

      id = R.id.textMaxSatsAct;
      TextView textMaxSatsAct = ViewBindings.findChildViewById(rootView, id);
      if (textMaxSatsAct == null) {
        break missingId;
      }

      id = R.id.textMinSatsAct;
      TextView textMinSatsAct = ViewBindings.findChildViewById(rootView, id);
      if (textMinSatsAct == null) {
        break missingId;
      }

      id = R.id.textQualityFix;
      TextView textQualityFix = ViewBindings.findChildViewById(rootView, id);
      if (textQualityFix == null) {
        break missingId;
      }

      id = R.id.textQualityFixValue;
      TextView textQualityFixValue = ViewBindings.findChildViewById(rootView, id);
      if (textQualityFixValue == null) {
        break missingId;
      }

      id = R.id.textStartGnss;
      TextView textStartGnss = ViewBindings.findChildViewById(rootView, id);
      if (textStartGnss == null) {
        break missingId;
      }

      id = R.id.textStartGnssValue;
      TextView textStartGnssValue = ViewBindings.findChildViewById(rootView, id);
      if (textStartGnssValue == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.textTtff;
      TextView textTtff = ViewBindings.findChildViewById(rootView, id);
      if (textTtff == null) {
        break missingId;
      }

      id = R.id.textTtffValue;
      TextView textTtffValue = ViewBindings.findChildViewById(rootView, id);
      if (textTtffValue == null) {
        break missingId;
      }

      // Reached only when all twenty-eight lookups returned non-null; the cast of rootView is the
      // one step that no null check guards.
      return new DialogGnssSummaryBinding((LinearLayout) rootView, bandsLayout, gnssSummaryDesc,
          imageDivider, imageDivider2, layoutOptions, layoutOptionsButtons, texActiveConstellation,
          textAcquisitions, textAcquisitionsValue, textAvgSatsAct, textBands, textBandsValue,
          textBestAccuracy, textBestAccuracyValue, textClose, textDop, textDopValue, textDurGnss,
          textDurGnssValue, textMaxSatsAct, textMinSatsAct, textQualityFix, textQualityFixValue,
          textStartGnss, textStartGnssValue, textTitle, textTtff, textTtffValue);
    }
    // Converts the numeric id into its resource name, in the form package:id/name, so the message
    // names the absent view instead of giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception leaves bind and both inflate overloads unchanged, so any caller that inflates
    // this layout receives it directly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
