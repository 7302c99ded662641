/*
 * Binds the dialog_photo_viewer layout, whose root is a ScrollView, and exposes its fifteen child
 * views as final fields. inflate creates the tree without attaching it, optionally adds it to a
 * parent, and always passes it to bind; bind can also be called on its own for a tree built
 * elsewhere. bind looks up every id in a fixed order and builds the object only when all of them
 * are present. Otherwise it throws naming the first absent one, so each field of a built instance
 * refers to a view that was found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class DialogPhotoViewerBinding implements ViewBinding {
  /**
   * Typed as ScrollView to match the cast in bind, so getRoot hands callers the scroll container
   * directly.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView buttonCamera;

  @NonNull
  public final ImageView buttonFile;

  @NonNull
  public final ImageView buttonRotatePhoto;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final ImageView imageDivider4;

  @NonNull
  public final ImageView imageDivider5;

  @NonNull
  public final ImageView imgPhoto;

  @NonNull
  public final RelativeLayout layoutOptions;

  @NonNull
  public final LinearLayout layoutOptionsButtons;

  @NonNull
  public final TextView textCancel;

  @NonNull
  public final TextView textDelete;

  @NonNull
  public final TextView textDialogTitle;

  @NonNull
  public final TextView textPhotoFilename;

  @NonNull
  public final TextView textSave;

  /**
   * Only bind calls this, after all fifteen lookups have succeeded; it stores the references
   * without checking them again.
   */
  private DialogPhotoViewerBinding(@NonNull ScrollView rootView, @NonNull ImageView buttonCamera,
      @NonNull ImageView buttonFile, @NonNull ImageView buttonRotatePhoto,
      @NonNull ImageView imageDivider, @NonNull ImageView imageDivider2,
      @NonNull ImageView imageDivider4, @NonNull ImageView imageDivider5,
      @NonNull ImageView imgPhoto, @NonNull RelativeLayout layoutOptions,
      @NonNull LinearLayout layoutOptionsButtons, @NonNull TextView textCancel,
      @NonNull TextView textDelete, @NonNull TextView textDialogTitle,
      @NonNull TextView textPhotoFilename, @NonNull TextView textSave) {
    this.rootView = rootView;
    this.buttonCamera = buttonCamera;
    this.buttonFile = buttonFile;
    this.buttonRotatePhoto = buttonRotatePhoto;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.imageDivider4 = imageDivider4;
    this.imageDivider5 = imageDivider5;
    this.imgPhoto = imgPhoto;
    this.layoutOptions = layoutOptions;
    this.layoutOptionsButtons = layoutOptionsButtons;
    this.textCancel = textCancel;
    this.textDelete = textDelete;
    this.textDialogTitle = textDialogTitle;
    this.textPhotoFilename = textPhotoFilename;
    this.textSave = textSave;
  }

  /**
   * Returns the same ScrollView that was passed to bind.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root's layout_ attributes produce no layout params, and the returned
   * view is not attached anywhere.
   */
  @NonNull
  public static DialogPhotoViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true for attachToParent requires a non-null parent, or addView below throws
   * NullPointerException.
   */
  @NonNull
  public static DialogPhotoViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below so that this call returns the inflated root; a parent,
    // when present, is used only to build the root's layout params.
    View root = inflater.inflate(R.layout.dialog_photo_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A view missing from the tree ends the method with an exception rather than a binding with null
   * fields.
   */
  @NonNull
  public static DialogPhotoViewerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The checks run top to bottom; if, say, imgPhoto and textSave are both missing, the block
    // breaks at imgPhoto with id equal to R.id.imgPhoto, and textSave is never looked up.
    missingId: {
      id = R.id.buttonCamera;
      ImageView buttonCamera = ViewBindings.findChildViewById(rootView, id);
      if (buttonCamera == null) {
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

      id = R.id.imgPhoto;
      ImageView imgPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoto == null) {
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

      id = R.id.textCancel;
      TextView textCancel = ViewBindings.findChildViewById(rootView, id);
      if (textCancel == null) {
        break missingId;
      }

      id = R.id.textDelete;
      TextView textDelete = ViewBindings.findChildViewById(rootView, id);
      if (textDelete == null) {
        break missingId;
      }

      id = R.id.textDialogTitle;
      TextView textDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDialogTitle == null) {
        break missingId;
      }

      id = R.id.textPhotoFilename;
      TextView textPhotoFilename = ViewBindings.findChildViewById(rootView, id);
      if (textPhotoFilename == null) {
        break missingId;
      }

      id = R.id.textSave;
      TextView textSave = ViewBindings.findChildViewById(rootView, id);
      if (textSave == null) {
        break missingId;
      }

      // A root that is not a ScrollView fails here with ClassCastException, after every child has
      // been found.
      return new DialogPhotoViewerBinding((ScrollView) rootView, buttonCamera, buttonFile,
          buttonRotatePhoto, imageDivider, imageDivider2, imageDivider4, imageDivider5, imgPhoto,
          layoutOptions, layoutOptionsButtons, textCancel, textDelete, textDialogTitle,
          textPhotoFilename, textSave);
    }
    // Resolves to a name such as "pt.solnovan.gpsegnos:id/imageDivider4" for the first id not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    // The message reports a single id; once that view is added, binding again may stop at the next
    // missing view in the order above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
