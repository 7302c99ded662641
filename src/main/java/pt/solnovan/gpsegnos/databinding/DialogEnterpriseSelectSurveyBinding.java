/*
 * Gives typed access to the views of the dialog_enterprise_select_survey layout, whose root is a
 * LinearLayout rather than the RelativeLayout used by the other dialogs. inflate inflates the
 * layout, can attach it to a parent, and passes the root to bind. bind resolves sixteen required
 * child views in a fixed order and throws on the first absent one. Otherwise it constructs the
 * binding, whose final fields then point into that one view tree for its whole life.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class DialogEnterpriseSelectSurveyBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot typed as LinearLayout; the cast in bind is what guarantees
   * that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Public child references are final, set only in the constructor, and each was checked for null
   * by bind before being stored.
   */
  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonLoad;

  @NonNull
  public final Button buttonNew;

  @NonNull
  public final CheckBox checkLoadRecommendedTheme;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final ImageView imageDivider4;

  @NonNull
  public final ImageView imageDivider5;

  @NonNull
  public final LinearLayout layoutListOfImagesAvailability;

  @NonNull
  public final LinearLayout layoutProgress;

  @NonNull
  public final ProgressBar progressNetwork;

  @NonNull
  public final RadioGroup radioGroupSurveys;

  @NonNull
  public final ScrollView scrollableSurvey;

  @NonNull
  public final TextView textDialogTitle;

  @NonNull
  public final TextView textNoSurveys;

  @NonNull
  public final TextView textProgress;

  /**
   * Private constructor reached only from bind; its parameters follow field order, which is also
   * the order bind looks the views up.
   */
  private DialogEnterpriseSelectSurveyBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonLoad, @NonNull Button buttonNew,
      @NonNull CheckBox checkLoadRecommendedTheme, @NonNull ImageView imageDivider,
      @NonNull ImageView imageDivider2, @NonNull ImageView imageDivider4,
      @NonNull ImageView imageDivider5, @NonNull LinearLayout layoutListOfImagesAvailability,
      @NonNull LinearLayout layoutProgress, @NonNull ProgressBar progressNetwork,
      @NonNull RadioGroup radioGroupSurveys, @NonNull ScrollView scrollableSurvey,
      @NonNull TextView textDialogTitle, @NonNull TextView textNoSurveys,
      @NonNull TextView textProgress) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonLoad = buttonLoad;
    this.buttonNew = buttonNew;
    this.checkLoadRecommendedTheme = checkLoadRecommendedTheme;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.imageDivider4 = imageDivider4;
    this.imageDivider5 = imageDivider5;
    this.layoutListOfImagesAvailability = layoutListOfImagesAvailability;
    this.layoutProgress = layoutProgress;
    this.progressNetwork = progressNetwork;
    this.radioGroupSurveys = radioGroupSurveys;
    this.scrollableSurvey = scrollableSurvey;
    this.textDialogTitle = textDialogTitle;
    this.textNoSurveys = textNoSurveys;
    this.textProgress = textProgress;
  }

  /**
   * Returns the stored LinearLayout root each time, the same object originally handed to bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEnterpriseSelectSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form: no parent is supplied, so nothing is attached and the root's XML
    // layout parameters are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEnterpriseSelectSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so LayoutInflater can derive the root's LayoutParams from
    // it; the real attach, if any, is the explicit addView that follows.
    View root = inflater.inflate(R.layout.dialog_enterprise_select_survey, parent, false);
    if (attachToParent) {
      // Taken only when attachToParent is true; parent must then be non-null because addView is
      // called on it directly.
      parent.addView(root);
    }
    // bind runs after the attach, so a missing view throws only once the root has already been
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static DialogEnterpriseSelectSurveyBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported.
    int id;
    // A failed lookup breaks out of this labeled block and lands at the code after it with id left
    // at the failing view. A successful run returns from inside and never reaches that code.
    missingId: {
      // Views are looked up in this order, so if buttonCancel and a later view are both absent,
      // only buttonCancel is reported.
      id = R.id.buttonCancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonLoad;
      Button buttonLoad = ViewBindings.findChildViewById(rootView, id);
      if (buttonLoad == null) {
        break missingId;
      }

      id = R.id.buttonNew;
      Button buttonNew = ViewBindings.findChildViewById(rootView, id);
      if (buttonNew == null) {
        break missingId;
      }

      id = R.id.checkLoadRecommendedTheme;
      CheckBox checkLoadRecommendedTheme = ViewBindings.findChildViewById(rootView, id);
      if (checkLoadRecommendedTheme == null) {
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

      id = R.id.imageDivider5;
      ImageView imageDivider5 = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider5 == null) {
        break missingId;
      }

      id = R.id.layoutListOfImagesAvailability;
      LinearLayout layoutListOfImagesAvailability = ViewBindings.findChildViewById(rootView, id);
      if (layoutListOfImagesAvailability == null) {
        break missingId;
      }

      id = R.id.layoutProgress;
      LinearLayout layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.progressNetwork;
      ProgressBar progressNetwork = ViewBindings.findChildViewById(rootView, id);
      if (progressNetwork == null) {
        break missingId;
      }

      id = R.id.radioGroupSurveys;
      RadioGroup radioGroupSurveys = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupSurveys == null) {
        break missingId;
      }

      id = R.id.scrollableSurvey;
      ScrollView scrollableSurvey = ViewBindings.findChildViewById(rootView, id);
      if (scrollableSurvey == null) {
        break missingId;
      }

      id = R.id.textDialogTitle;
      TextView textDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDialogTitle == null) {
        break missingId;
      }

      id = R.id.textNoSurveys;
      TextView textNoSurveys = ViewBindings.findChildViewById(rootView, id);
      if (textNoSurveys == null) {
        break missingId;
      }

      id = R.id.textProgress;
      TextView textProgress = ViewBindings.findChildViewById(rootView, id);
      if (textProgress == null) {
        break missingId;
      }

      // The root must be a LinearLayout; a view of another type passes every child lookup but then
      // fails this cast with ClassCastException.
      return new DialogEnterpriseSelectSurveyBinding((LinearLayout) rootView, buttonCancel,
          buttonLoad, buttonNew, checkLoadRecommendedTheme, imageDivider, imageDivider2,
          imageDivider4, imageDivider5, layoutListOfImagesAvailability, layoutProgress,
          progressNetwork, radioGroupSurveys, scrollableSurvey, textDialogTitle, textNoSurveys,
          textProgress);
    }
    // Example: if every view through radioGroupSurveys is found but scrollableSurvey is not, id is
    // R.id.scrollableSurvey. The resource name produced has the form package:id/scrollableSurvey,
    // and textDialogTitle and the views after it are not searched.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown as a NullPointerException carrying the readable resource name, so the
    // message names which layout view is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
