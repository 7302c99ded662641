/*
 * Wraps the views of the dialog_enterprise_edit_survey layout in one object, so callers reach each
 * child through a typed final field instead of looking it up by id. The static inflate methods
 * build the view tree from the layout and hand its root to bind. bind looks up every required
 * child in a fixed order, then either passes them all to the private constructor or throws for the
 * first one that is missing. The binding keeps no other state, and its fields are set once to
 * views inside the inflated tree.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

public final class DialogEnterpriseEditSurveyBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind casts the view it is given to
   * RelativeLayout, so the layout's top element has to be one.
   */
  @NonNull
  private final RelativeLayout rootView;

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
  public final EditText editEndDate;

  @NonNull
  public final EditText editName;

  @NonNull
  public final EditText editStartDate;

  @NonNull
  public final EditText editStatus;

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
   * Typed as ScrollView, so the view carrying this id in the layout must be a ScrollView for bind
   * to succeed.
   */
  @NonNull
  public final ScrollView radioGroupSurveys;

  /**
   * spinnerStatus and editStatus are separate views under different ids, and bind requires both,
   * so removing either from the layout makes bind throw.
   */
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

  private DialogEnterpriseEditSurveyBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout EndDateLayout, @NonNull Button buttonApply, @NonNull Button buttonCancel,
      @NonNull Button buttonEndDate, @NonNull Button buttonGetThemes, @NonNull Button buttonStartDate,
      @NonNull EditText editEndDate, @NonNull EditText editName, @NonNull EditText editStartDate,
      @NonNull EditText editStatus, @NonNull ImageView imageDivider, @NonNull ImageView imageDivider2,
      @NonNull ImageView imageDivider4, @NonNull TextView labelEndDate, @NonNull TextView labelName,
      @NonNull TextView labelOwner, @NonNull TextView labelRecommendedTheme,
      @NonNull TextView labelStartDate, @NonNull TextView labelStatus, @NonNull TextView labelTeam,
      @NonNull LinearLayout layoutProgress, @NonNull LinearLayout layoutRecommendedTheme,
      @NonNull ProgressBar progressNetwork, @NonNull ScrollView radioGroupSurveys,
      @NonNull Spinner spinnerStatus, @NonNull LinearLayout startDateLayout,
      @NonNull TextView textDialogTitle, @NonNull TextView textEndDate, @NonNull TextView textOwner,
      @NonNull TextView textProgress, @NonNull TextView textRecommendedThemeName,
      @NonNull TextView textStartDate, @NonNull TextView textTeam) {
    this.rootView = rootView;
    this.EndDateLayout = EndDateLayout;
    this.buttonApply = buttonApply;
    this.buttonCancel = buttonCancel;
    this.buttonEndDate = buttonEndDate;
    this.buttonGetThemes = buttonGetThemes;
    this.buttonStartDate = buttonStartDate;
    this.editEndDate = editEndDate;
    this.editName = editName;
    this.editStartDate = editStartDate;
    this.editStatus = editStatus;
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

  /**
   * Narrows the ViewBinding return type from View to RelativeLayout, so callers get the root
   * without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent: the tree is inflated standalone and left unattached, so the
   * caller must place getRoot() in a window or container itself.
   */
  @NonNull
  public static DialogEnterpriseEditSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because parent.addView
   * is called on it directly.
   */
  @NonNull
  public static DialogEnterpriseEditSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when a parent is given. The parent then only supplies
    // the root's layout params, and attaching is done explicitly below, so inflate returns the
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_enterprise_edit_survey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception is thrown with the root
    // possibly already added to parent.
    return bind(root);
  }

  /**
   * Also usable on a view inflated elsewhere, as long as it is a RelativeLayout that contains all
   * 33 child ids looked up below; nothing is cached, so each call repeats every lookup.
   */
  @NonNull
  public static DialogEnterpriseEditSurveyBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Lookups run in a fixed sequence and stop at the first null, so if several views are missing
    // only the earliest is reported. For example, with both buttonApply and textTeam absent, the
    // break after the buttonApply check leaves id equal to R.id.buttonApply and the message names
    // that id alone.
    missingId: {
      // If no resource defines this id, the R.id reference fails to compile, so a renamed id
      // surfaces at build time rather than in this lookup.
      id = R.id.EndDateLayout;
      // findChildViewById is generic, so its result is cast to the local's declared type on
      // assignment; a view of another class under this id throws ClassCastException here rather
      // than reaching the null check.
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

      id = R.id.editEndDate;
      EditText editEndDate = ViewBindings.findChildViewById(rootView, id);
      if (editEndDate == null) {
        break missingId;
      }

      id = R.id.editName;
      EditText editName = ViewBindings.findChildViewById(rootView, id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.editStartDate;
      EditText editStartDate = ViewBindings.findChildViewById(rootView, id);
      if (editStartDate == null) {
        break missingId;
      }

      id = R.id.editStatus;
      EditText editStatus = ViewBindings.findChildViewById(rootView, id);
      if (editStatus == null) {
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

      // Reached only when all 33 lookups succeeded. The RelativeLayout cast of rootView is only
      // checked at this point, after every child lookup has already run.
      return new DialogEnterpriseEditSurveyBinding((RelativeLayout) rootView, EndDateLayout,
          buttonApply, buttonCancel, buttonEndDate, buttonGetThemes, buttonStartDate, editEndDate,
          editName, editStartDate, editStatus, imageDivider, imageDivider2, imageDivider4,
          labelEndDate, labelName, labelOwner, labelRecommendedTheme, labelStartDate, labelStatus,
          labelTeam, layoutProgress, layoutRecommendedTheme, progressNetwork, radioGroupSurveys,
          spinnerStatus, startDateLayout, textDialogTitle, textEndDate, textOwner, textProgress,
          textRecommendedThemeName, textStartDate, textTeam);
    }
    // Only reached through a break, with id still holding the failing view's id; getResourceName
    // turns that integer into its full resource name, so the message is readable. The String local
    // does not clash with the block label of the same name because labels live in their own
    // namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null: it either returns a fully populated binding or throws this
    // exception carrying the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
