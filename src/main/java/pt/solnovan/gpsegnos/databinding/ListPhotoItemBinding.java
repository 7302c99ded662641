/*
 * Binds the list_photo_item layout, whose root is itself the thumbnail ImageView, so bind does no
 * child lookup and cannot report a missing view. inflate passes the inflated root to bind, which
 * only checks it for null and casts it.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import pt.solnovan.gpsegnos.R;

public final class ListPhotoItemBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  /**
   * Refers to the same object as rootView and as the result of getRoot.
   */
  @NonNull
  public final ImageView imgPhotoThumbnail;

  private ListPhotoItemBinding(@NonNull ImageView rootView,
      @NonNull ImageView imgPhotoThumbnail) {
    this.rootView = rootView;
    this.imgPhotoThumbnail = imgPhotoThumbnail;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListPhotoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListPhotoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_photo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListPhotoItemBinding bind(@NonNull View rootView) {
    // This explicit check makes a null root fail with the message rootView before the cast is
    // reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not an ImageView.
    ImageView imgPhotoThumbnail = (ImageView) rootView;

    return new ListPhotoItemBinding((ImageView) rootView, imgPhotoThumbnail);
  }
}
