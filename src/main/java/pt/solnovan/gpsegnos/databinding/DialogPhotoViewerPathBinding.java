/*
 * Binds the dialog_photo_viewer_path layout, a ScrollView root with fourteen child views that
 * include a RecyclerView, exposed as final fields. inflate builds the tree, optionally attaches
 * it, and then calls bind. bind walks the ids in a fixed order and either builds the instance or
 * throws NullPointerException naming the first id it did not find. The RecyclerView is handed out
 * as found, with no adapter or layout manager set here.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class DialogPhotoViewerPathBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView buttonCamera;

  @NonNull
  public final ImageView buttonDeletePhoto;

  @NonNull
  public final ImageView buttonFile;

  @NonNull
  public final ImageView buttonRotatePhoto;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final RelativeLayout layoutOptions;

  @NonNull
  public final LinearLayout layoutOptionsButtons;

  @NonNull
  public final LinearLayout photosContents;

  /**
   * Bound like the other views, typed as RecyclerView so callers can set an adapter or layout
   * manager without casting.
   */
  @NonNull
  public final RecyclerView recyclerViewPhotoPath;

  @NonNull
  public final TextView textCancel;

  @NonNull
  public final TextView textClose;

  @NonNull
  public final TextView textDialogTitle;

  @NonNull
  public final TextView textPhoto;

  /**
   * Called only from bind once every lookup has returned non-null; it stores the views as given.
   */
  private DialogPhotoViewerPathBinding(@NonNull ScrollView rootView,
      @NonNull ImageView buttonCamera, @NonNull ImageView buttonDeletePhoto,
      @NonNull ImageView buttonFile, @NonNull ImageView buttonRotatePhoto,
      @NonNull ImageView imageDivider, @NonNull ImageView imageDivider2,
      @NonNull RelativeLayout layoutOptions, @NonNull LinearLayout layoutOptionsButtons,
      @NonNull LinearLayout photosContents, @NonNull RecyclerView recyclerViewPhotoPath,
      @NonNull TextView textCancel, @NonNull TextView textClose, @NonNull TextView textDialogTitle,
      @NonNull TextView textPhoto) {
    this.rootView = rootView;
    this.buttonCamera = buttonCamera;
    this.buttonDeletePhoto = buttonDeletePhoto;
    this.buttonFile = buttonFile;
    this.buttonRotatePhoto = buttonRotatePhoto;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.layoutOptions = layoutOptions;
    this.layoutOptionsButtons = layoutOptionsButtons;
    this.photosContents = photosContents;
    this.recyclerViewPhotoPath = recyclerViewPhotoPath;
    this.textCancel = textCancel;
    this.textClose = textClose;
    this.textDialogTitle = textDialogTitle;
    this.textPhoto = textPhoto;
  }

  /**
   * Returns the stored ScrollView, the same object bind was passed.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root's layout_ attributes yield no layout params and the view stays
   * unattached until the caller adds it.
   */
  @NonNull
  public static DialogPhotoViewerPathBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true with a null parent makes addView below throw NullPointerException.
   */
  @NonNull
  public static DialogPhotoViewerPathBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the returned view is the new root and not the parent; any attaching
    // happens through addView afterwards.
    View root = inflater.inflate(R.layout.dialog_photo_viewer_path, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child below rootView; the first lookup that returns null decides which id the
   * error names.
   */
  @NonNull
  public static DialogPhotoViewerPathBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If buttonFile and textClose are both absent, the third check breaks out with id equal to
    // R.id.buttonFile, so only buttonFile is reported.
    missingId: {
      id = R.id.buttonCamera;
      ImageView buttonCamera = ViewBindings.findChildViewById(rootView, id);
      if (buttonCamera == null) {
        break missingId;
      }

      id = R.id.buttonDeletePhoto;
      ImageView buttonDeletePhoto = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeletePhoto == null) {
        break missingId;
      }

      id = R.id.buttonFile;
      ImageView buttonFile = ViewBindings.findChildViewById(rootView, id);
      if (buttonFile == null) {
        break missingId;
      }

      id = R.id.buttonRotatePhoto;
      ImageView buttonRotatePhoto = ViewBindings.findChildViewById(rootView, id);
      if (buttonRotatePhoto == null) {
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
      RelativeLayout layoutOptions = ViewBindings.findChildViewById(rootView, id);
      if (layoutOptions == null) {
        break missingId;
      }

      id = R.id.layoutOptionsButtons;
      LinearLayout layoutOptionsButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutOptionsButtons == null) {
        break missingId;
      }

      id = R.id.photosContents;
      LinearLayout photosContents = ViewBindings.findChildViewById(rootView, id);
      if (photosContents == null) {
        break missingId;
      }

      id = R.id.recyclerViewPhotoPath;
      RecyclerView recyclerViewPhotoPath = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPhotoPath == null) {
        break missingId;
      }

      id = R.id.textCancel;
      TextView textCancel = ViewBindings.findChildViewById(rootView, id);
      if (textCancel == null) {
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

      id = R.id.textPhoto;
      TextView textPhoto = ViewBindings.findChildViewById(rootView, id);
      if (textPhoto == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ScrollView, even if all fourteen
      // children were found.
      return new DialogPhotoViewerPathBinding((ScrollView) rootView, buttonCamera, buttonDeletePhoto,
          buttonFile, buttonRotatePhoto, imageDivider, imageDivider2, layoutOptions,
          layoutOptionsButtons, photosContents, recyclerViewPhotoPath, textCancel, textClose,
          textDialogTitle, textPhoto);
    }
    // For example, a missing list gives "pt.solnovan.gpsegnos:id/recyclerViewPhotoPath" in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only a break reaches this point, so id always names the view whose lookup failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
