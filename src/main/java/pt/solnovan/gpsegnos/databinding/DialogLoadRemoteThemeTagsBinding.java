/*
 * Binds the views of the dialog_load_remote_theme_tags layout to typed fields, so callers reach
 * the tag list, the save-locally check box, the progress row and the two buttons without looking
 * up ids themselves. Both inflate methods end in bind, and bind is the only caller of the private
 * constructor. bind looks up each required view in a fixed order and stops at the first one it
 * cannot find. As a result, an instance exists only when all twelve views were found and the root
 * was a RelativeLayout. The object holds view references and no other state.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class DialogLoadRemoteThemeTagsBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; it is the same view object that bind received,
   * cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final CheckBox checkSaveLocally;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final ImageView imageDivider4;

  @NonNull
  public final LinearLayout layoutProgress;

  @NonNull
  public final ListView listTags;

  @NonNull
  public final TextView loadThemesDesc2;

  @NonNull
  public final ProgressBar progressNetwork;

  @NonNull
  public final TextView textDialogTitle;

  @NonNull
  public final TextView textProgress;

  private DialogLoadRemoteThemeTagsBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonSave, @NonNull CheckBox checkSaveLocally,
      @NonNull ImageView imageDivider, @NonNull ImageView imageDivider2,
      @NonNull ImageView imageDivider4, @NonNull LinearLayout layoutProgress,
      @NonNull ListView listTags, @NonNull TextView loadThemesDesc2,
      @NonNull ProgressBar progressNetwork, @NonNull TextView textDialogTitle,
      @NonNull TextView textProgress) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonSave = buttonSave;
    this.checkSaveLocally = checkSaveLocally;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.imageDivider4 = imageDivider4;
    this.layoutProgress = layoutProgress;
    this.listTags = listTags;
    this.loadThemesDesc2 = loadThemesDesc2;
    this.progressNetwork = progressNetwork;
    this.textDialogTitle = textDialogTitle;
    this.textProgress = textProgress;
  }

  /**
   * The RelativeLayout return type narrows ViewBinding's View return, so callers get the layout
   * type without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadRemoteThemeTagsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's
    // layout attributes are not applied, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadRemoteThemeTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout root itself rather than the
    // parent; the parent, when given, only supplies layout params, and attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.dialog_load_remote_theme_tags, parent, false);
    // A true attachToParent with a null parent ends in a NullPointerException at addView, so
    // callers that attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadRemoteThemeTagsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so after a break it still holds the id that failed. Only the
    // first missing view in this order is reported: if checkSaveLocally and listTags are both
    // absent, the message names checkSaveLocally and listTags is never searched for.
    missingId: {
      id = R.id.buttonCancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonSave;
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.checkSaveLocally;
      CheckBox checkSaveLocally = ViewBindings.findChildViewById(rootView, id);
      if (checkSaveLocally == null) {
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

      id = R.id.layoutProgress;
      LinearLayout layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.listTags;
      ListView listTags = ViewBindings.findChildViewById(rootView, id);
      if (listTags == null) {
        break missingId;
      }

      // The layout id is load_themes_desc2 while the field is loadThemesDesc2, so a search of the
      // layout must use the underscore form.
      id = R.id.load_themes_desc2;
      TextView loadThemesDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (loadThemesDesc2 == null) {
        break missingId;
      }

      id = R.id.progressNetwork;
      ProgressBar progressNetwork = ViewBindings.findChildViewById(rootView, id);
      if (progressNetwork == null) {
        break missingId;
      }

      id = R.id.textDialogTitle;
      TextView textDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDialogTitle == null) {
        break missingId;
      }

      id = R.id.textProgress;
      TextView textProgress = ViewBindings.findChildViewById(rootView, id);
      if (textProgress == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeeded; the cast still throws ClassCastException
      // if the root passed to bind is not a RelativeLayout.
      return new DialogLoadRemoteThemeTagsBinding((RelativeLayout) rootView, buttonCancel,
          buttonSave, checkSaveLocally, imageDivider, imageDivider2, imageDivider4, layoutProgress,
          listTags, loadThemesDesc2, progressNetwork, textDialogTitle, textProgress);
    }
    // Turns the numeric id into its resource name for the message, for example
    // "pt.solnovan.gpsegnos:id/listTags".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
