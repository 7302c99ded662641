/*
 * Binds the views of the dialog_enterprise_create_survey layout to typed, final fields so callers
 * can reach each widget without repeated id lookups. Callers start with one of the inflate
 * overloads, which inflate the layout and pass its root to bind. bind can also be called directly
 * on a view that is already inflated. It looks up every required child by id in a fixed order and
 * builds the binding through the private constructor only when all 33 are found. If any lookup
 * returns null, bind throws a NullPointerException naming the first missing id, so a bound
 * instance never holds a null view.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

/**
 * getRoot satisfies the ViewBinding contract by returning the RelativeLayout that bind received;
 * apart from the view references the class keeps no state.
 */
public final class DialogEnterpriseCreateSurveyBinding implements ViewBinding {
  /**
   * Stored as a RelativeLayout because bind casts the view it is given; a root of any other type
   * fails that cast with a ClassCastException once all child lookups have succeeded.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public view field is final and set once in the constructor, and bind reaches the
   * constructor only after checking every view for null, which is what makes the NonNull
   * annotations hold; a new widget needs a field, a constructor parameter, an assignment and a
   * lookup in bind.
   */
  @NonNull
  public final LinearLayout EndDateLayout;

  @NonNull
  public final Button buttonApply;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonEndDate;

  @NonNull
  public final Button buttonGetThemes;

  @NonNull
  public final Button buttonStartDate;

  @NonNull
  public final EditText editName;

  @NonNull
  public final EditText editRecommendedThemeId;

  @NonNull
  public final EditText editStatus;

  @NonNull
  public final ImageButton imageButtonGetRecommendedThemeName;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final ImageView imageDivider4;

  @NonNull
  public final TextView labelEndDate;

  @NonNull
  public final TextView labelName;

  @NonNull
  public final TextView labelOwner;

  @NonNull
  public final TextView labelRecommendedTheme;

  @NonNull
  public final TextView labelStartDate;

  @NonNull
  public final TextView labelStatus;

  @NonNull
  public final TextView labelTeam;

  @NonNull
  public final LinearLayout layoutProgress;

  @NonNull
  public final LinearLayout layoutRecommendedTheme;

  @NonNull
  public final ProgressBar progressNetwork;

  /**
   * Declared as a ScrollView, so the view with this id must be a ScrollView in the layout, or the
   * assignment of the lookup result in bind fails with a ClassCastException.
   */
  @NonNull
  public final ScrollView radioGroupSurveys;

  @NonNull
  public final Spinner spinnerStatus;

  @NonNull
  public final LinearLayout startDateLayout;

  @NonNull
  public final TextView textDialogTitle;

  @NonNull
  public final TextView textEndDate;

  @NonNull
  public final TextView textOwner;

  @NonNull
  public final TextView textProgress;

  @NonNull
  public final TextView textRecommendedThemeName;

  @NonNull
  public final TextView textStartDate;

  @NonNull
  public final TextView textTeam;

  /**
   * Private, so instances come only from bind or from the inflate overloads that call it; the
   * parameters follow the lookup order in bind and map one to one onto the fields.
   */
  private DialogEnterpriseCreateSurveyBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout EndDateLayout, @NonNull Button buttonApply, @NonNull Button buttonCancel,
      @NonNull Button buttonEndDate, @NonNull Button buttonGetThemes,
      @NonNull Button buttonStartDate, @NonNull EditText editName,
      @NonNull EditText editRecommendedThemeId, @NonNull EditText editStatus,
      @NonNull ImageButton imageButtonGetRecommendedThemeName, @NonNull ImageView imageDivider,
      @NonNull ImageView imageDivider2, @NonNull ImageView imageDivider4,
      @NonNull TextView labelEndDate, @NonNull TextView labelName, @NonNull TextView labelOwner,
      @NonNull TextView labelRecommendedTheme, @NonNull TextView labelStartDate,
      @NonNull TextView labelStatus, @NonNull TextView labelTeam,
      @NonNull LinearLayout layoutProgress, @NonNull LinearLayout layoutRecommendedTheme,
      @NonNull ProgressBar progressNetwork, @NonNull ScrollView radioGroupSurveys,
      @NonNull Spinner spinnerStatus, @NonNull LinearLayout startDateLayout,
      @NonNull TextView textDialogTitle, @NonNull TextView textEndDate,
      @NonNull TextView textOwner, @NonNull TextView textProgress,
      @NonNull TextView textRecommendedThemeName, @NonNull TextView textStartDate,
      @NonNull TextView textTeam) {
    this.rootView = rootView;
    this.EndDateLayout = EndDateLayout;
    this.buttonApply = buttonApply;
    this.buttonCancel = buttonCancel;
    this.buttonEndDate = buttonEndDate;
    this.buttonGetThemes = buttonGetThemes;
    this.buttonStartDate = buttonStartDate;
    this.editName = editName;
    this.editRecommendedThemeId = editRecommendedThemeId;
    this.editStatus = editStatus;
    this.imageButtonGetRecommendedThemeName = imageButtonGetRecommendedThemeName;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.imageDivider4 = imageDivider4;
    this.labelEndDate = labelEndDate;
    this.labelName = labelName;
    this.labelOwner = labelOwner;
    this.labelRecommendedTheme = labelRecommendedTheme;
    this.labelStartDate = labelStartDate;
    this.labelStatus = labelStatus;
    this.labelTeam = labelTeam;
    this.layoutProgress = layoutProgress;
    this.layoutRecommendedTheme = layoutRecommendedTheme;
    this.progressNetwork = progressNetwork;
    this.radioGroupSurveys = radioGroupSurveys;
    this.spinnerStatus = spinnerStatus;
    this.startDateLayout = startDateLayout;
    this.textDialogTitle = textDialogTitle;
    this.textEndDate = textEndDate;
    this.textOwner = textOwner;
    this.textProgress = textProgress;
    this.textRecommendedThemeName = textRecommendedThemeName;
    this.textStartDate = textStartDate;
    this.textTeam = textTeam;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere; the caller decides where the root view goes.
   */
  @NonNull
  public static DialogEnterpriseCreateSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the inflated root is added to it
   * with addView.
   */
  @NonNull
  public static DialogEnterpriseCreateSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: with true, inflate would return the parent instead of the
    // layout's own root, and bind would then search and cast the wrong view; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.dialog_enterprise_create_survey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so a missing view throws only after the root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the expected ids, so it can also bind a layout that was
   * inflated elsewhere; it neither inflates nor attaches anything itself.
   */
  @NonNull
  public static DialogEnterpriseCreateSurveyBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the id whose
    // lookup just failed.
    int id;
    // Each failed check breaks out of this block to the error path below, skipping the remaining
    // lookups and the constructor call.
    missingId: {
      // Lookups run in this fixed order and each result is checked before the next lookup, so the
      // order here decides which id is reported when several views are absent.
      id = R.id.EndDateLayout;
      // findChildViewById searches the children of rootView for the id and returns null when none
      // matches, which is the case every check below handles.
      LinearLayout EndDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (EndDateLayout == null) {
        break missingId;
      }

      id = R.id.buttonApply;
      Button buttonApply = ViewBindings.findChildViewById(rootView, id);
      if (buttonApply == null) {
        break missingId;
      }

      id = R.id.buttonCancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonEndDate;
      Button buttonEndDate = ViewBindings.findChildViewById(rootView, id);
      if (buttonEndDate == null) {
        break missingId;
      }

      id = R.id.buttonGetThemes;
      Button buttonGetThemes = ViewBindings.findChildViewById(rootView, id);
      if (buttonGetThemes == null) {
        break missingId;
      }

      id = R.id.buttonStartDate;
      Button buttonStartDate = ViewBindings.findChildViewById(rootView, id);
      if (buttonStartDate == null) {
        break missingId;
      }

      id = R.id.editName;
      EditText editName = ViewBindings.findChildViewById(rootView, id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.editRecommendedThemeId;
      EditText editRecommendedThemeId = ViewBindings.findChildViewById(rootView, id);
      if (editRecommendedThemeId == null) {
        break missingId;
      }

      id = R.id.editStatus;
      EditText editStatus = ViewBindings.findChildViewById(rootView, id);
      if (editStatus == null) {
        break missingId;
      }

      id = R.id.imageButtonGetRecommendedThemeName;
      ImageButton imageButtonGetRecommendedThemeName = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonGetRecommendedThemeName == null) {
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

      id = R.id.imageDivider4;
      ImageView imageDivider4 = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider4 == null) {
        break missingId;
      }

      id = R.id.labelEndDate;
      TextView labelEndDate = ViewBindings.findChildViewById(rootView, id);
      if (labelEndDate == null) {
        break missingId;
      }

      id = R.id.labelName;
      TextView labelName = ViewBindings.findChildViewById(rootView, id);
      if (labelName == null) {
        break missingId;
      }

      id = R.id.labelOwner;
      TextView labelOwner = ViewBindings.findChildViewById(rootView, id);
      if (labelOwner == null) {
        break missingId;
      }

      id = R.id.labelRecommendedTheme;
      TextView labelRecommendedTheme = ViewBindings.findChildViewById(rootView, id);
      if (labelRecommendedTheme == null) {
        break missingId;
      }

      id = R.id.labelStartDate;
      TextView labelStartDate = ViewBindings.findChildViewById(rootView, id);
      if (labelStartDate == null) {
        break missingId;
      }

      id = R.id.labelStatus;
      TextView labelStatus = ViewBindings.findChildViewById(rootView, id);
      if (labelStatus == null) {
        break missingId;
      }

      id = R.id.labelTeam;
      TextView labelTeam = ViewBindings.findChildViewById(rootView, id);
      if (labelTeam == null) {
        break missingId;
      }

      id = R.id.layoutProgress;
      LinearLayout layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.layoutRecommendedTheme;
      LinearLayout layoutRecommendedTheme = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecommendedTheme == null) {
        break missingId;
      }

      id = R.id.progressNetwork;
      ProgressBar progressNetwork = ViewBindings.findChildViewById(rootView, id);
      if (progressNetwork == null) {
        break missingId;
      }

      id = R.id.radioGroupSurveys;
      ScrollView radioGroupSurveys = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupSurveys == null) {
        break missingId;
      }

      id = R.id.spinnerStatus;
      Spinner spinnerStatus = ViewBindings.findChildViewById(rootView, id);
      if (spinnerStatus == null) {
        break missingId;
      }

      id = R.id.startDateLayout;
      LinearLayout startDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (startDateLayout == null) {
        break missingId;
      }

      id = R.id.textDialogTitle;
      TextView textDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDialogTitle == null) {
        break missingId;
      }

      id = R.id.textEndDate;
      TextView textEndDate = ViewBindings.findChildViewById(rootView, id);
      if (textEndDate == null) {
        break missingId;
      }

      id = R.id.textOwner;
      TextView textOwner = ViewBindings.findChildViewById(rootView, id);
      if (textOwner == null) {
        break missingId;
      }

      id = R.id.textProgress;
      TextView textProgress = ViewBindings.findChildViewById(rootView, id);
      if (textProgress == null) {
        break missingId;
      }

      id = R.id.textRecommendedThemeName;
      TextView textRecommendedThemeName = ViewBindings.findChildViewById(rootView, id);
      if (textRecommendedThemeName == null) {
        break missingId;
      }

      id = R.id.textStartDate;
      TextView textStartDate = ViewBindings.findChildViewById(rootView, id);
      if (textStartDate == null) {
        break missingId;
      }

      id = R.id.textTeam;
      TextView textTeam = ViewBindings.findChildViewById(rootView, id);
      if (textTeam == null) {
        break missingId;
      }

      // Reached only when every lookup above has found its view; the cast requires the root passed
      // in to be a RelativeLayout.
      return new DialogEnterpriseCreateSurveyBinding((RelativeLayout) rootView, EndDateLayout,
          buttonApply, buttonCancel, buttonEndDate, buttonGetThemes, buttonStartDate, editName,
          editRecommendedThemeId, editStatus, imageButtonGetRecommendedThemeName, imageDivider,
          imageDivider2, imageDivider4, labelEndDate, labelName, labelOwner, labelRecommendedTheme,
          labelStartDate, labelStatus, labelTeam, layoutProgress, layoutRecommendedTheme,
          progressNetwork, radioGroupSurveys, spinnerStatus, startDateLayout, textDialogTitle,
          textEndDate, textOwner, textProgress, textRecommendedThemeName, textStartDate, textTeam);
    }
    // id holds the first id in lookup order that was not found; getResourceName turns it into the
    // package:type/entry form, so if editStatus were absent the message would end in
    // id/editStatus.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing with a NullPointerException instead of returning null means no caller receives a
    // partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
