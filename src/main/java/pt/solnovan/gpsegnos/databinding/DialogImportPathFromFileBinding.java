/*
 * Gives typed, non-null access to the views of the dialog_import_path_from_file layout. Both
 * inflate overloads build the tree and pass its root to bind. bind finds eighteen required child
 * views by id, in order, and either constructs the binding from all of them or throws naming the
 * first id that is missing. Several id names here, such as layoutOptions and imageDivider, are
 * also looked up by DialogImportPathBinding; the searches do not clash because each is limited to
 * the subtree of the root it is given.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class DialogImportPathFromFileBinding implements ViewBinding {
  /**
   * Returned by getRoot as a RelativeLayout; bind's cast guarantees that type before the
   * constructor runs.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonSelectGPX;

  @NonNull
  public final View dummyView1;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final ImageView imageDivider3;

  @NonNull
  public final ImageView imageDivider4;

  @NonNull
  public final RelativeLayout layoutOptions;

  @NonNull
  public final LinearLayout layoutOptionsButtons;

  @NonNull
  public final TextView textApply;

  @NonNull
  public final TextView textClose;

  @NonNull
  public final TextView textDialogTitle;

  @NonNull
  public final TextView textFilename;

  @NonNull
  public final TextView textPathFailed;

  @NonNull
  public final TextView textPathFailedMsg;

  @NonNull
  public final TextView textPathFound;

  @NonNull
  public final TextView textPathOpHeaders;

  @NonNull
  public final TextView textResults;

  @NonNull
  public final TextView textSubTitle;

  /**
   * Private, so only bind creates instances, and only after every argument has passed a null
   * check.
   */
  private DialogImportPathFromFileBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonSelectGPX, @NonNull View dummyView1, @NonNull ImageView imageDivider,
      @NonNull ImageView imageDivider2, @NonNull ImageView imageDivider3,
      @NonNull ImageView imageDivider4, @NonNull RelativeLayout layoutOptions,
      @NonNull LinearLayout layoutOptionsButtons, @NonNull TextView textApply,
      @NonNull TextView textClose, @NonNull TextView textDialogTitle, @NonNull TextView textFilename,
      @NonNull TextView textPathFailed, @NonNull TextView textPathFailedMsg,
      @NonNull TextView textPathFound, @NonNull TextView textPathOpHeaders,
      @NonNull TextView textResults, @NonNull TextView textSubTitle) {
    this.rootView = rootView;
    this.buttonSelectGPX = buttonSelectGPX;
    this.dummyView1 = dummyView1;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.imageDivider3 = imageDivider3;
    this.imageDivider4 = imageDivider4;
    this.layoutOptions = layoutOptions;
    this.layoutOptionsButtons = layoutOptionsButtons;
    this.textApply = textApply;
    this.textClose = textClose;
    this.textDialogTitle = textDialogTitle;
    this.textFilename = textFilename;
    this.textPathFailed = textPathFailed;
    this.textPathFailedMsg = textPathFailedMsg;
    this.textPathFound = textPathFound;
    this.textPathOpHeaders = textPathOpHeaders;
    this.textResults = textResults;
    this.textSubTitle = textSubTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with a null parent and no attaching.
   */
  @NonNull
  public static DialogImportPathFromFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since addView is invoked on it without a
   * check.
   */
  @NonNull
  public static DialogImportPathFromFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, inflate returns the inflated root itself, which bind needs; passing true
    // would return the parent instead. The root is added to parent separately below.
    View root = inflater.inflate(R.layout.dialog_import_path_from_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails fast: the first id whose lookup returns null ends the search, and the throw below
   * reports that id.
   */
  @NonNull
  public static DialogImportPathFromFileBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so after a break it still names the view that was not
    // found.
    int id;
    // Any break leaves this block without reaching the return and continues at the exception
    // below.
    missingId: {
      id = R.id.buttonSelectGPX;
      // Searches only inside rootView's subtree; a null result sends control out of the block.
      Button buttonSelectGPX = ViewBindings.findChildViewById(rootView, id);
      if (buttonSelectGPX == null) {
        break missingId;
      }

      id = R.id.dummyView1;
      View dummyView1 = ViewBindings.findChildViewById(rootView, id);
      if (dummyView1 == null) {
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

      id = R.id.textApply;
      TextView textApply = ViewBindings.findChildViewById(rootView, id);
      if (textApply == null) {
        break missingId;
      }

      id = R.id.textClose;
      TextView textClose = ViewBindings.findChildViewById(rootView, id);
      if (textClose == null) {
        break missingId;
      }

      id = R.id.textDialogTitle;
      TextView textDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDialogTitle == null) {
        break missingId;
      }

      id = R.id.textFilename;
      TextView textFilename = ViewBindings.findChildViewById(rootView, id);
      if (textFilename == null) {
        break missingId;
      }

      id = R.id.textPathFailed;
      TextView textPathFailed = ViewBindings.findChildViewById(rootView, id);
      if (textPathFailed == null) {
        break missingId;
      }

      id = R.id.textPathFailedMsg;
      TextView textPathFailedMsg = ViewBindings.findChildViewById(rootView, id);
      if (textPathFailedMsg == null) {
        break missingId;
      }

      id = R.id.textPathFound;
      TextView textPathFound = ViewBindings.findChildViewById(rootView, id);
      if (textPathFound == null) {
        break missingId;
      }

      id = R.id.textPathOpHeaders;
      TextView textPathOpHeaders = ViewBindings.findChildViewById(rootView, id);
      if (textPathOpHeaders == null) {
        break missingId;
      }

      id = R.id.textResults;
      TextView textResults = ViewBindings.findChildViewById(rootView, id);
      if (textResults == null) {
        break missingId;
      }

      id = R.id.textSubTitle;
      TextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubTitle == null) {
        break missingId;
      }

      // Runs only when all eighteen lookups found their views; the cast fails with
      // ClassCastException if rootView is not a RelativeLayout.
      return new DialogImportPathFromFileBinding((RelativeLayout) rootView, buttonSelectGPX,
          dummyView1, imageDivider, imageDivider2, imageDivider3, imageDivider4, layoutOptions,
          layoutOptionsButtons, textApply, textClose, textDialogTitle, textFilename, textPathFailed,
          textPathFailedMsg, textPathFound, textPathOpHeaders, textResults, textSubTitle);
    }
    // getResourceName throws Resources.NotFoundException when the id is not a resource known to
    // rootView's Resources, which would replace the message built below.
    String missingId = rootView.getResources().getResourceName(id);
    // Raised as NullPointerException, matching the other binding in this package, so callers
    // handle a missing view the same way for both dialogs.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
