/*
 * Binds the views of the dialog_enterprise_sync_survey layout to typed, final fields, so callers
 * reach them without their own id lookups. Callers either inflate the layout through one of the
 * two inflate methods, which both end in bind, or pass an already inflated root straight to bind.
 * bind looks up each expected child by id in a fixed order and builds the instance only when all
 * of them exist; otherwise it throws, naming the first id that was not found. The root must be a
 * RelativeLayout, and getRoot hands that same root back.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class DialogEnterpriseSyncSurveyBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts it to RelativeLayout, so a layout whose top view has
   * another type fails there with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field below is filled once by the constructor, which bind reaches only after every
   * lookup returned a view, so none of them is null on a built instance.
   */
  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonGet;

  @NonNull
  public final Button buttonGetGeoData;

  @NonNull
  public final Button buttonUpload;

  @NonNull
  public final Button buttonUploadPath;

  @NonNull
  public final Button buttonWptsUpload;

  @NonNull
  public final TextView descriptionLastSync;

  /**
   * Five divider ImageViews, one per id from imageDivider through imageDivider4; bind requires
   * each of them like any other field.
   */
  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider1;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final ImageView imageDivider3;

  @NonNull
  public final ImageView imageDivider4;

  @NonNull
  public final TextView labelGet;

  @NonNull
  public final TextView labelUpload;

  @NonNull
  public final LinearLayout layoutAccount;

  @NonNull
  public final LinearLayout layoutButtonTGetGeoData;

  @NonNull
  public final LinearLayout layoutButtonToUpload;

  @NonNull
  public final LinearLayout layoutChooseDataFormat;

  @NonNull
  public final LinearLayout layoutEndSync;

  @NonNull
  public final LinearLayout layoutLastGet;

  @NonNull
  public final LinearLayout layoutLastUpload;

  /**
   * The only container bound as a RelativeLayout; the other layout fields are LinearLayouts, and a
   * view of another type under this id makes bind throw ClassCastException.
   */
  @NonNull
  public final RelativeLayout layoutOptions;

  @NonNull
  public final LinearLayout layoutOptionsButtons;

  @NonNull
  public final LinearLayout layoutPathToGet;

  @NonNull
  public final LinearLayout layoutPathToUpload;

  @NonNull
  public final LinearLayout layoutProgress;

  @NonNull
  public final LinearLayout layoutSurvey;

  @NonNull
  public final LinearLayout layoutSyncStrategy;

  @NonNull
  public final LinearLayout layoutWaypointsToGet;

  @NonNull
  public final LinearLayout layoutWaypointsToUpload;

  /**
   * Bound as a RadioGroup, while radioAllData and radioLastSync are bound as separate fields
   * below; nothing here checks that those buttons sit inside this group.
   */
  @NonNull
  public final RadioGroup optionRadioGroup;

  /**
   * Five progress bars; this class only looks them up, so their visibility and progress are left
   * entirely to callers.
   */
  @NonNull
  public final ProgressBar progressGetGeoData;

  @NonNull
  public final ProgressBar progressGetGeoDataAll;

  @NonNull
  public final ProgressBar progressNetwork;

  @NonNull
  public final ProgressBar progressUpload;

  @NonNull
  public final ProgressBar progressUploadGeoDataAll;

  @NonNull
  public final RadioButton radioAllData;

  @NonNull
  public final RadioButton radioLastSync;

  @NonNull
  public final TextView textAccount;

  @NonNull
  public final TextView textDialogTitle;

  @NonNull
  public final TextView textEndSync;

  @NonNull
  public final TextView textGetWpt;

  @NonNull
  public final TextView textLastGet;

  @NonNull
  public final TextView textLastUpload;

  @NonNull
  public final TextView textPathToUpload;

  @NonNull
  public final TextView textPathsToGet;

  @NonNull
  public final TextView textProgress;

  @NonNull
  public final TextView textSurvey;

  @NonNull
  public final TextView textViewGetPathsDescription;

  @NonNull
  public final TextView textViewPathDescription;

  @NonNull
  public final TextView textViewWptDescription;

  @NonNull
  public final TextView textWaypointsToGet;

  @NonNull
  public final TextView textWaypointsToUpload;

  /**
   * Private, so only bind builds an instance. The argument list is positional with many parameters
   * of the same type, so swapping two of them in the call from bind would still compile and
   * silently bind the wrong view to a field.
   */
  private DialogEnterpriseSyncSurveyBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonGet, @NonNull Button buttonGetGeoData,
      @NonNull Button buttonUpload, @NonNull Button buttonUploadPath,
      @NonNull Button buttonWptsUpload, @NonNull TextView descriptionLastSync,
      @NonNull ImageView imageDivider, @NonNull ImageView imageDivider1,
      @NonNull ImageView imageDivider2, @NonNull ImageView imageDivider3,
      @NonNull ImageView imageDivider4, @NonNull TextView labelGet, @NonNull TextView labelUpload,
      @NonNull LinearLayout layoutAccount, @NonNull LinearLayout layoutButtonTGetGeoData,
      @NonNull LinearLayout layoutButtonToUpload, @NonNull LinearLayout layoutChooseDataFormat,
      @NonNull LinearLayout layoutEndSync, @NonNull LinearLayout layoutLastGet,
      @NonNull LinearLayout layoutLastUpload, @NonNull RelativeLayout layoutOptions,
      @NonNull LinearLayout layoutOptionsButtons, @NonNull LinearLayout layoutPathToGet,
      @NonNull LinearLayout layoutPathToUpload, @NonNull LinearLayout layoutProgress,
      @NonNull LinearLayout layoutSurvey, @NonNull LinearLayout layoutSyncStrategy,
      @NonNull LinearLayout layoutWaypointsToGet, @NonNull LinearLayout layoutWaypointsToUpload,
      @NonNull RadioGroup optionRadioGroup, @NonNull ProgressBar progressGetGeoData,
      @NonNull ProgressBar progressGetGeoDataAll, @NonNull ProgressBar progressNetwork,
      @NonNull ProgressBar progressUpload, @NonNull ProgressBar progressUploadGeoDataAll,
      @NonNull RadioButton radioAllData, @NonNull RadioButton radioLastSync,
      @NonNull TextView textAccount, @NonNull TextView textDialogTitle,
      @NonNull TextView textEndSync, @NonNull TextView textGetWpt, @NonNull TextView textLastGet,
      @NonNull TextView textLastUpload, @NonNull TextView textPathToUpload,
      @NonNull TextView textPathsToGet, @NonNull TextView textProgress,
      @NonNull TextView textSurvey, @NonNull TextView textViewGetPathsDescription,
      @NonNull TextView textViewPathDescription, @NonNull TextView textViewWptDescription,
      @NonNull TextView textWaypointsToGet, @NonNull TextView textWaypointsToUpload) {
    // Stores each argument unchanged, with no null checks here, because bind has already rejected
    // every missing view before calling this constructor.
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonGet = buttonGet;
    this.buttonGetGeoData = buttonGetGeoData;
    this.buttonUpload = buttonUpload;
    this.buttonUploadPath = buttonUploadPath;
    this.buttonWptsUpload = buttonWptsUpload;
    this.descriptionLastSync = descriptionLastSync;
    this.imageDivider = imageDivider;
    this.imageDivider1 = imageDivider1;
    this.imageDivider2 = imageDivider2;
    this.imageDivider3 = imageDivider3;
    this.imageDivider4 = imageDivider4;
    this.labelGet = labelGet;
    this.labelUpload = labelUpload;
    this.layoutAccount = layoutAccount;
    this.layoutButtonTGetGeoData = layoutButtonTGetGeoData;
    this.layoutButtonToUpload = layoutButtonToUpload;
    this.layoutChooseDataFormat = layoutChooseDataFormat;
    this.layoutEndSync = layoutEndSync;
    this.layoutLastGet = layoutLastGet;
    this.layoutLastUpload = layoutLastUpload;
    this.layoutOptions = layoutOptions;
    this.layoutOptionsButtons = layoutOptionsButtons;
    this.layoutPathToGet = layoutPathToGet;
    this.layoutPathToUpload = layoutPathToUpload;
    this.layoutProgress = layoutProgress;
    this.layoutSurvey = layoutSurvey;
    this.layoutSyncStrategy = layoutSyncStrategy;
    this.layoutWaypointsToGet = layoutWaypointsToGet;
    this.layoutWaypointsToUpload = layoutWaypointsToUpload;
    this.optionRadioGroup = optionRadioGroup;
    this.progressGetGeoData = progressGetGeoData;
    this.progressGetGeoDataAll = progressGetGeoDataAll;
    this.progressNetwork = progressNetwork;
    this.progressUpload = progressUpload;
    this.progressUploadGeoDataAll = progressUploadGeoDataAll;
    this.radioAllData = radioAllData;
    this.radioLastSync = radioLastSync;
    this.textAccount = textAccount;
    this.textDialogTitle = textDialogTitle;
    this.textEndSync = textEndSync;
    this.textGetWpt = textGetWpt;
    this.textLastGet = textLastGet;
    this.textLastUpload = textLastUpload;
    this.textPathToUpload = textPathToUpload;
    this.textPathsToGet = textPathsToGet;
    this.textProgress = textProgress;
    this.textSurvey = textSurvey;
    this.textViewGetPathsDescription = textViewGetPathsDescription;
    this.textViewPathDescription = textViewPathDescription;
    this.textViewWptDescription = textViewWptDescription;
    this.textWaypointsToGet = textWaypointsToGet;
    this.textWaypointsToUpload = textWaypointsToUpload;
  }

  /**
   * Returns the same root view that was passed to bind, already typed as RelativeLayout so callers
   * need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent: the layout's root gets no layout parameters from a parent and is left
   * unattached, for callers that attach it themselves.
   */
  @NonNull
  public static DialogEnterpriseSyncSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, the one combination in which a null parent is
    // allowed.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; otherwise parent.addView below throws a
   * NullPointerException.
   */
  @NonNull
  public static DialogEnterpriseSyncSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_enterprise_sync_survey, parent, false);
    // Inflating with false and adding the view by hand keeps root pointing at the inflated layout
    // while the inflater can still use parent for layout parameters; passing true to inflate would
    // return parent instead, and bind would then search and cast the wrong view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every required child under rootView and returns a binding only when all are found;
   * otherwise it throws a NullPointerException naming the missing id. rootView must be a
   * RelativeLayout, or the cast in the final return throws a ClassCastException.
   */
  @NonNull
  public static DialogEnterpriseSyncSurveyBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, id still holds the id of the
    // lookup that just failed and the code after the block can name it.
    int id;
    // Each lookup sets id first, then searches; a null result breaks out of the whole block,
    // skipping the remaining lookups and the constructor. Order decides only which id is reported:
    // if buttonCancel and buttonGet are both missing, the message names the buttonCancel id.
    missingId: {
      id = R.id.buttonCancel;
      // findChildViewById is generic, so the Button type comes from this variable; a view of
      // another type under this id fails here with a ClassCastException instead of yielding null.
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      // Every following lookup repeats this pattern, differing only in the id, the variable type
      // and the name, which must match the constructor's parameter list further down.
      id = R.id.buttonGet;
      Button buttonGet = ViewBindings.findChildViewById(rootView, id);
      if (buttonGet == null) {
        break missingId;
      }

      id = R.id.buttonGetGeoData;
      Button buttonGetGeoData = ViewBindings.findChildViewById(rootView, id);
      if (buttonGetGeoData == null) {
        break missingId;
      }

      id = R.id.buttonUpload;
      Button buttonUpload = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpload == null) {
        break missingId;
      }

      // This id is spelled with underscores while its field is camel case; search the layout for
      // button_upload_path, not buttonUploadPath, when renaming it.
      id = R.id.button_upload_path;
      Button buttonUploadPath = ViewBindings.findChildViewById(rootView, id);
      if (buttonUploadPath == null) {
        break missingId;
      }

      id = R.id.buttonWptsUpload;
      Button buttonWptsUpload = ViewBindings.findChildViewById(rootView, id);
      if (buttonWptsUpload == null) {
        break missingId;
      }

      id = R.id.descriptionLastSync;
      TextView descriptionLastSync = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLastSync == null) {
        break missingId;
      }

      id = R.id.imageDivider;
      ImageView imageDivider = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider == null) {
        break missingId;
      }

      id = R.id.imageDivider1;
      ImageView imageDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider1 == null) {
        break missingId;
      }

      id = R.id.imageDivider2;
      ImageView imageDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider2 == null) {
        break missingId;
      }

      id = R.id.imageDivider3;
      ImageView imageDivider3 = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider3 == null) {
        break missingId;
      }

      id = R.id.imageDivider4;
      ImageView imageDivider4 = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider4 == null) {
        break missingId;
      }

      id = R.id.labelGet;
      TextView labelGet = ViewBindings.findChildViewById(rootView, id);
      if (labelGet == null) {
        break missingId;
      }

      id = R.id.labelUpload;
      TextView labelUpload = ViewBindings.findChildViewById(rootView, id);
      if (labelUpload == null) {
        break missingId;
      }

      id = R.id.layoutAccount;
      LinearLayout layoutAccount = ViewBindings.findChildViewById(rootView, id);
      if (layoutAccount == null) {
        break missingId;
      }

      id = R.id.layoutButtonTGetGeoData;
      LinearLayout layoutButtonTGetGeoData = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtonTGetGeoData == null) {
        break missingId;
      }

      id = R.id.layoutButtonToUpload;
      LinearLayout layoutButtonToUpload = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtonToUpload == null) {
        break missingId;
      }

      id = R.id.layoutChooseDataFormat;
      LinearLayout layoutChooseDataFormat = ViewBindings.findChildViewById(rootView, id);
      if (layoutChooseDataFormat == null) {
        break missingId;
      }

      id = R.id.layoutEndSync;
      LinearLayout layoutEndSync = ViewBindings.findChildViewById(rootView, id);
      if (layoutEndSync == null) {
        break missingId;
      }

      id = R.id.layoutLastGet;
      LinearLayout layoutLastGet = ViewBindings.findChildViewById(rootView, id);
      if (layoutLastGet == null) {
        break missingId;
      }

      id = R.id.layoutLastUpload;
      LinearLayout layoutLastUpload = ViewBindings.findChildViewById(rootView, id);
      if (layoutLastUpload == null) {
        break missingId;
      }

      // Looked up as a RelativeLayout unlike the other containers, so changing this view's type in
      // the layout means changing the type here, in the field and in the constructor.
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

      id = R.id.layoutPathToGet;
      LinearLayout layoutPathToGet = ViewBindings.findChildViewById(rootView, id);
      if (layoutPathToGet == null) {
        break missingId;
      }

      id = R.id.layoutPathToUpload;
      LinearLayout layoutPathToUpload = ViewBindings.findChildViewById(rootView, id);
      if (layoutPathToUpload == null) {
        break missingId;
      }

      id = R.id.layoutProgress;
      LinearLayout layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.layoutSurvey;
      LinearLayout layoutSurvey = ViewBindings.findChildViewById(rootView, id);
      if (layoutSurvey == null) {
        break missingId;
      }

      id = R.id.layoutSyncStrategy;
      LinearLayout layoutSyncStrategy = ViewBindings.findChildViewById(rootView, id);
      if (layoutSyncStrategy == null) {
        break missingId;
      }

      id = R.id.layoutWaypointsToGet;
      LinearLayout layoutWaypointsToGet = ViewBindings.findChildViewById(rootView, id);
      if (layoutWaypointsToGet == null) {
        break missingId;
      }

      id = R.id.layoutWaypointsToUpload;
      LinearLayout layoutWaypointsToUpload = ViewBindings.findChildViewById(rootView, id);
      if (layoutWaypointsToUpload == null) {
        break missingId;
      }

      id = R.id.optionRadioGroup;
      RadioGroup optionRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (optionRadioGroup == null) {
        break missingId;
      }

      id = R.id.progressGetGeoData;
      ProgressBar progressGetGeoData = ViewBindings.findChildViewById(rootView, id);
      if (progressGetGeoData == null) {
        break missingId;
      }

      id = R.id.progressGetGeoDataAll;
      ProgressBar progressGetGeoDataAll = ViewBindings.findChildViewById(rootView, id);
      if (progressGetGeoDataAll == null) {
        break missingId;
      }

      id = R.id.progressNetwork;
      ProgressBar progressNetwork = ViewBindings.findChildViewById(rootView, id);
      if (progressNetwork == null) {
        break missingId;
      }

      id = R.id.progressUpload;
      ProgressBar progressUpload = ViewBindings.findChildViewById(rootView, id);
      if (progressUpload == null) {
        break missingId;
      }

      id = R.id.progressUploadGeoDataAll;
      ProgressBar progressUploadGeoDataAll = ViewBindings.findChildViewById(rootView, id);
      if (progressUploadGeoDataAll == null) {
        break missingId;
      }

      // The two radio buttons are searched for directly under rootView by id, not through
      // optionRadioGroup, so they are found wherever they sit in the layout.
      id = R.id.radioAllData;
      RadioButton radioAllData = ViewBindings.findChildViewById(rootView, id);
      if (radioAllData == null) {
        break missingId;
      }

      id = R.id.radioLastSync;
      RadioButton radioLastSync = ViewBindings.findChildViewById(rootView, id);
      if (radioLastSync == null) {
        break missingId;
      }

      id = R.id.textAccount;
      TextView textAccount = ViewBindings.findChildViewById(rootView, id);
      if (textAccount == null) {
        break missingId;
      }

      id = R.id.textDialogTitle;
      TextView textDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDialogTitle == null) {
        break missingId;
      }

      id = R.id.textEndSync;
      TextView textEndSync = ViewBindings.findChildViewById(rootView, id);
      if (textEndSync == null) {
        break missingId;
      }

      id = R.id.textGetWpt;
      TextView textGetWpt = ViewBindings.findChildViewById(rootView, id);
      if (textGetWpt == null) {
        break missingId;
      }

      id = R.id.textLastGet;
      TextView textLastGet = ViewBindings.findChildViewById(rootView, id);
      if (textLastGet == null) {
        break missingId;
      }

      id = R.id.textLastUpload;
      TextView textLastUpload = ViewBindings.findChildViewById(rootView, id);
      if (textLastUpload == null) {
        break missingId;
      }

      id = R.id.textPathToUpload;
      TextView textPathToUpload = ViewBindings.findChildViewById(rootView, id);
      if (textPathToUpload == null) {
        break missingId;
      }

      id = R.id.textPathsToGet;
      TextView textPathsToGet = ViewBindings.findChildViewById(rootView, id);
      if (textPathsToGet == null) {
        break missingId;
      }

      id = R.id.textProgress;
      TextView textProgress = ViewBindings.findChildViewById(rootView, id);
      if (textProgress == null) {
        break missingId;
      }

      id = R.id.textSurvey;
      TextView textSurvey = ViewBindings.findChildViewById(rootView, id);
      if (textSurvey == null) {
        break missingId;
      }

      id = R.id.textViewGetPathsDescription;
      TextView textViewGetPathsDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewGetPathsDescription == null) {
        break missingId;
      }

      id = R.id.textViewPathDescription;
      TextView textViewPathDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewPathDescription == null) {
        break missingId;
      }

      id = R.id.textViewWptDescription;
      TextView textViewWptDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewWptDescription == null) {
        break missingId;
      }

      id = R.id.textWaypointsToGet;
      TextView textWaypointsToGet = ViewBindings.findChildViewById(rootView, id);
      if (textWaypointsToGet == null) {
        break missingId;
      }

      // Last lookup; when it succeeds every local is known non-null and control continues to the
      // return inside the block.
      id = R.id.textWaypointsToUpload;
      TextView textWaypointsToUpload = ViewBindings.findChildViewById(rootView, id);
      if (textWaypointsToUpload == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The arguments follow the constructor's parameter
      // order exactly, and the cast assumes the layout's root is a RelativeLayout.
      return new DialogEnterpriseSyncSurveyBinding((RelativeLayout) rootView, buttonCancel,
          buttonGet, buttonGetGeoData, buttonUpload, buttonUploadPath, buttonWptsUpload,
          descriptionLastSync, imageDivider, imageDivider1, imageDivider2, imageDivider3,
          imageDivider4, labelGet, labelUpload, layoutAccount, layoutButtonTGetGeoData,
          layoutButtonToUpload, layoutChooseDataFormat, layoutEndSync, layoutLastGet,
          layoutLastUpload, layoutOptions, layoutOptionsButtons, layoutPathToGet, layoutPathToUpload,
          layoutProgress, layoutSurvey, layoutSyncStrategy, layoutWaypointsToGet,
          layoutWaypointsToUpload, optionRadioGroup, progressGetGeoData, progressGetGeoDataAll,
          progressNetwork, progressUpload, progressUploadGeoDataAll, radioAllData, radioLastSync,
          textAccount, textDialogTitle, textEndSync, textGetWpt, textLastGet, textLastUpload,
          textPathToUpload, textPathsToGet, textProgress, textSurvey, textViewGetPathsDescription,
          textViewPathDescription, textViewWptDescription, textWaypointsToGet,
          textWaypointsToUpload);
    }
    // Reached only through a break, so id holds the first id whose lookup returned null;
    // getResourceName turns it into the full package:type/name form, for example a name ending in
    // id/buttonCancel.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is returned on this path, so a caller that catches this exception has no binding to
    // use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
