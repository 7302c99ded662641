/*
 * Gives typed references to the views of the survey statistics dialog: a LinearLayout root and
 * eight child views under it. Either inflate overload builds the view tree from the layout
 * resource and hands it to bind. bind looks up every child by id and then builds the binding, or
 * throws naming the first id it could not find. The fields are final, so once a binding exists
 * every reference is set and stays the same.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class DialogSurveyStatsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final TextView listRegionalDatumTitle;

  @NonNull
  public final TextView pathQty;

  @NonNull
  public final TextView surveyorName;

  @NonNull
  public final RecyclerView surveyorRecyclerview;

  @NonNull
  public final TextView textClose;

  @NonNull
  public final TextView waypointQty;

  private DialogSurveyStatsBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageDivider,
      @NonNull ImageView imageDivider2, @NonNull TextView listRegionalDatumTitle,
      @NonNull TextView pathQty, @NonNull TextView surveyorName,
      @NonNull RecyclerView surveyorRecyclerview, @NonNull TextView textClose,
      @NonNull TextView waypointQty) {
    this.rootView = rootView;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.listRegionalDatumTitle = listRegionalDatumTitle;
    this.pathQty = pathQty;
    this.surveyorName = surveyorName;
    this.surveyorRecyclerview = surveyorRecyclerview;
    this.textClose = textClose;
    this.waypointQty = waypointQty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSurveyStatsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout attributes get no container
    // to apply to, and the caller must add getRoot() somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSurveyStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns this layout's own root rather than parent,
    // while a non-null parent still supplies suitable layout parameters; when attachToParent is
    // true, parent must not be null or addView fails.
    View root = inflater.inflate(R.layout.dialog_survey_stats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSurveyStatsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Each lookup sets id first and breaks out on null, so a missing view sends control past the
    // return to the throw. The return below is reached only when all eight views were found.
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

      id = R.id.listRegionalDatumTitle;
      TextView listRegionalDatumTitle = ViewBindings.findChildViewById(rootView, id);
      if (listRegionalDatumTitle == null) {
        break missingId;
      }

      id = R.id.path_qty;
      TextView pathQty = ViewBindings.findChildViewById(rootView, id);
      if (pathQty == null) {
        break missingId;
      }

      id = R.id.surveyor_name;
      TextView surveyorName = ViewBindings.findChildViewById(rootView, id);
      if (surveyorName == null) {
        break missingId;
      }

      id = R.id.surveyor_recyclerview;
      RecyclerView surveyorRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (surveyorRecyclerview == null) {
        break missingId;
      }

      id = R.id.textClose;
      TextView textClose = ViewBindings.findChildViewById(rootView, id);
      if (textClose == null) {
        break missingId;
      }

      id = R.id.waypoint_qty;
      TextView waypointQty = ViewBindings.findChildViewById(rootView, id);
      if (waypointQty == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other view type fails here with
      // ClassCastException, after all child lookups have already succeeded.
      return new DialogSurveyStatsBinding((LinearLayout) rootView, imageDivider, imageDivider2,
          listRegionalDatumTitle, pathQty, surveyorName, surveyorRecyclerview, textClose,
          waypointQty);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the error message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
