/*
 * Gives typed access to the views of the dialog_points_statistics layout, so callers use fields
 * instead of repeated id lookups. Callers either call inflate, which builds the layout and then
 * hands the tree to bind, or call bind on a tree they already inflated. bind looks up all
 * twenty-four child views by id and stops at the first one that is absent, throwing an exception.
 * Only when every lookup succeeds does it build the binding through the private constructor. After
 * that the instance never changes, and every field points into the same view tree whose top
 * getRoot returns.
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

public final class DialogPointsStatisticsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is the view bind received, cast to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public field below is final and non-null once the object exists, because bind only calls
   * the constructor after each lookup has returned a view.
   */
  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final LinearLayout layoutOptions;

  @NonNull
  public final LinearLayout layoutOptionsButtons;

  @NonNull
  public final TextView textAreaStatistics;

  @NonNull
  public final TextView textAreaStatisticsResult;

  @NonNull
  public final TextView textAverageAltitude;

  @NonNull
  public final TextView textAverageAltitudeResult;

  @NonNull
  public final TextView textCenter;

  @NonNull
  public final TextView textCenterResult;

  @NonNull
  public final TextView textCloseStatistics;

  @NonNull
  public final TextView textDistanceStatistics;

  @NonNull
  public final TextView textDistanceStatisticsResult;

  /**
   * Bound from R.id.textGPSAccuracyResult, while the next field comes from R.id.textGpsAccuracy.
   * The two ids differ only in capitalisation but are separate ids that point to separate views.
   */
  @NonNull
  public final TextView textGPSAccuracyResult;

  @NonNull
  public final TextView textGpsAccuracy;

  @NonNull
  public final TextView textNumberPointSelect;

  @NonNull
  public final TextView textPerimeterStatistics;

  @NonNull
  public final TextView textPerimeterStatisticsResult;

  @NonNull
  public final TextView textPointSelect;

  @NonNull
  public final TextView textProviders;

  @NonNull
  public final TextView textProvidersResult;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textWayPointTag;

  @NonNull
  public final TextView textWayPointTagResult;

  /**
   * Private, so an instance can only come from bind, either directly or through inflate, and bind
   * has already found every argument. The constructor itself checks nothing and only stores the
   * references.
   */
  private DialogPointsStatisticsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageDivider, @NonNull ImageView imageDivider2,
      @NonNull LinearLayout layoutOptions, @NonNull LinearLayout layoutOptionsButtons,
      @NonNull TextView textAreaStatistics, @NonNull TextView textAreaStatisticsResult,
      @NonNull TextView textAverageAltitude, @NonNull TextView textAverageAltitudeResult,
      @NonNull TextView textCenter, @NonNull TextView textCenterResult,
      @NonNull TextView textCloseStatistics, @NonNull TextView textDistanceStatistics,
      @NonNull TextView textDistanceStatisticsResult, @NonNull TextView textGPSAccuracyResult,
      @NonNull TextView textGpsAccuracy, @NonNull TextView textNumberPointSelect,
      @NonNull TextView textPerimeterStatistics, @NonNull TextView textPerimeterStatisticsResult,
      @NonNull TextView textPointSelect, @NonNull TextView textProviders,
      @NonNull TextView textProvidersResult, @NonNull TextView textTitle,
      @NonNull TextView textWayPointTag, @NonNull TextView textWayPointTagResult) {
    this.rootView = rootView;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.layoutOptions = layoutOptions;
    this.layoutOptionsButtons = layoutOptionsButtons;
    this.textAreaStatistics = textAreaStatistics;
    this.textAreaStatisticsResult = textAreaStatisticsResult;
    this.textAverageAltitude = textAverageAltitude;
    this.textAverageAltitudeResult = textAverageAltitudeResult;
    this.textCenter = textCenter;
    this.textCenterResult = textCenterResult;
    this.textCloseStatistics = textCloseStatistics;
    this.textDistanceStatistics = textDistanceStatistics;
    this.textDistanceStatisticsResult = textDistanceStatisticsResult;
    this.textGPSAccuracyResult = textGPSAccuracyResult;
    this.textGpsAccuracy = textGpsAccuracy;
    this.textNumberPointSelect = textNumberPointSelect;
    this.textPerimeterStatistics = textPerimeterStatistics;
    this.textPerimeterStatisticsResult = textPerimeterStatisticsResult;
    this.textPointSelect = textPointSelect;
    this.textProviders = textProviders;
    this.textProvidersResult = textProvidersResult;
    this.textTitle = textTitle;
    this.textWayPointTag = textWayPointTag;
    this.textWayPointTagResult = textWayPointTagResult;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). The tree is built with no parent, so the root gets no
   * layout params from a container and stays detached.
   */
  @NonNull
  public static DialogPointsStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPointsStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes attachToRoot false so LayoutInflater returns the layout's own root rather than
    // the parent, which is what bind must receive. A non-null parent still supplies layout params
    // for that root.
    View root = inflater.inflate(R.layout.dialog_points_statistics, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root is attached. If a required view is missing, the exception is thrown
    // with root already added to parent.
    return bind(root);
  }

  /**
   * Works on any view whose tree holds these ids, not only one built by inflate. rootView must be
   * a RelativeLayout, or the cast in the return throws ClassCastException, but only after all
   * lookups have succeeded.
   */
  @NonNull
  public static DialogPointsStatisticsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block is the single failure exit: any missing view breaks out, skips the return
    // and falls through to the throw below. Because id is reassigned before each lookup, after a
    // break it holds exactly the id that failed.
    missingId: {
      id = R.id.imageDivider;
      // findChildViewById searches the views below rootView, not rootView itself, and yields null
      // when the id is absent. If a view with this id has another class, the assignment to
      // ImageView throws ClassCastException instead.
      ImageView imageDivider = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider == null) {
        break missingId;
      }

      // Lookups run in this fixed order, so when several views are missing the error names the
      // first one in the sequence. For example, with imageDivider2 and textTitle both absent, the
      // break happens here with id = R.id.imageDivider2.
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

      id = R.id.textAreaStatistics;
      TextView textAreaStatistics = ViewBindings.findChildViewById(rootView, id);
      if (textAreaStatistics == null) {
        break missingId;
      }

      id = R.id.textAreaStatisticsResult;
      TextView textAreaStatisticsResult = ViewBindings.findChildViewById(rootView, id);
      if (textAreaStatisticsResult == null) {
        break missingId;
      }

      id = R.id.textAverageAltitude;
      TextView textAverageAltitude = ViewBindings.findChildViewById(rootView, id);
      if (textAverageAltitude == null) {
        break missingId;
      }

      id = R.id.textAverageAltitudeResult;
      TextView textAverageAltitudeResult = ViewBindings.findChildViewById(rootView, id);
      if (textAverageAltitudeResult == null) {
        break missingId;
      }

      id = R.id.textCenter;
      TextView textCenter = ViewBindings.findChildViewById(rootView, id);
      if (textCenter == null) {
        break missingId;
      }

      id = R.id.textCenterResult;
      TextView textCenterResult = ViewBindings.findChildViewById(rootView, id);
      if (textCenterResult == null) {
        break missingId;
      }

      id = R.id.textCloseStatistics;
      TextView textCloseStatistics = ViewBindings.findChildViewById(rootView, id);
      if (textCloseStatistics == null) {
        break missingId;
      }

      id = R.id.textDistanceStatistics;
      TextView textDistanceStatistics = ViewBindings.findChildViewById(rootView, id);
      if (textDistanceStatistics == null) {
        break missingId;
      }

      id = R.id.textDistanceStatisticsResult;
      TextView textDistanceStatisticsResult = ViewBindings.findChildViewById(rootView, id);
      if (textDistanceStatisticsResult == null) {
        break missingId;
      }

      id = R.id.textGPSAccuracyResult;
      TextView textGPSAccuracyResult = ViewBindings.findChildViewById(rootView, id);
      if (textGPSAccuracyResult == null) {
        break missingId;
      }

      id = R.id.textGpsAccuracy;
      TextView textGpsAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (textGpsAccuracy == null) {
        break missingId;
      }

      id = R.id.textNumberPointSelect;
      TextView textNumberPointSelect = ViewBindings.findChildViewById(rootView, id);
      if (textNumberPointSelect == null) {
        break missingId;
      }

      id = R.id.textPerimeterStatistics;
      TextView textPerimeterStatistics = ViewBindings.findChildViewById(rootView, id);
      if (textPerimeterStatistics == null) {
        break missingId;
      }

      id = R.id.textPerimeterStatisticsResult;
      TextView textPerimeterStatisticsResult = ViewBindings.findChildViewById(rootView, id);
      if (textPerimeterStatisticsResult == null) {
        break missingId;
      }

      id = R.id.textPointSelect;
      TextView textPointSelect = ViewBindings.findChildViewById(rootView, id);
      if (textPointSelect == null) {
        break missingId;
      }

      id = R.id.textProviders;
      TextView textProviders = ViewBindings.findChildViewById(rootView, id);
      if (textProviders == null) {
        break missingId;
      }

      id = R.id.textProvidersResult;
      TextView textProvidersResult = ViewBindings.findChildViewById(rootView, id);
      if (textProvidersResult == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.textWayPointTag;
      TextView textWayPointTag = ViewBindings.findChildViewById(rootView, id);
      if (textWayPointTag == null) {
        break missingId;
      }

      id = R.id.textWayPointTagResult;
      TextView textWayPointTagResult = ViewBindings.findChildViewById(rootView, id);
      if (textWayPointTagResult == null) {
        break missingId;
      }

      // Reached only when no lookup broke out, so every argument is non-null. The cast is the
      // point where a root that is not a RelativeLayout fails.
      return new DialogPointsStatisticsBinding((RelativeLayout) rootView, imageDivider,
          imageDivider2, layoutOptions, layoutOptionsButtons, textAreaStatistics,
          textAreaStatisticsResult, textAverageAltitude, textAverageAltitudeResult, textCenter,
          textCenterResult, textCloseStatistics, textDistanceStatistics,
          textDistanceStatisticsResult, textGPSAccuracyResult, textGpsAccuracy,
          textNumberPointSelect, textPerimeterStatistics, textPerimeterStatisticsResult,
          textPointSelect, textProviders, textProvidersResult, textTitle, textWayPointTag,
          textWayPointTagResult);
    }
    // getResourceName turns the numeric id into its full package:id/entry name, so the message
    // names the view, as in "Missing required view with ID: <package>:id/textTitle", rather than
    // giving a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, means bind's @NonNull return holds on every normal
    // exit.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
