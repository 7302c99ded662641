/*
 * Binds the list_file layout, whose RelativeLayout root also serves as layoutHeader. Its children
 * are an ImageView imageFileType, four TextViews (textFileSize, textFilename, textLastModified,
 * textLastModifiedLabel) and a plain View viewSeparator1. bind looks up the six children by id in
 * field order and passes the root twice, as rootView and as layoutHeader. A missing child makes
 * bind throw with that child's resource name.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class ListFileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageFileType;

  /**
   * Holds the same object as rootView, so reading either gives the same view.
   */
  @NonNull
  public final RelativeLayout layoutHeader;

  @NonNull
  public final TextView textFileSize;

  @NonNull
  public final TextView textFilename;

  @NonNull
  public final TextView textLastModified;

  @NonNull
  public final TextView textLastModifiedLabel;

  /**
   * Typed as plain View, so any view class under this id is accepted without a cast.
   */
  @NonNull
  public final View viewSeparator1;

  private ListFileBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageFileType,
      @NonNull RelativeLayout layoutHeader, @NonNull TextView textFileSize,
      @NonNull TextView textFilename, @NonNull TextView textLastModified,
      @NonNull TextView textLastModifiedLabel, @NonNull View viewSeparator1) {
    this.rootView = rootView;
    this.imageFileType = imageFileType;
    this.layoutHeader = layoutHeader;
    this.textFileSize = textFileSize;
    this.textFilename = textFilename;
    this.textLastModified = textLastModified;
    this.textLastModifiedLabel = textLastModifiedLabel;
    this.viewSeparator1 = viewSeparator1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is the inflated layout; when attaching is requested,
    // addView below does it.
    View root = inflater.inflate(R.layout.list_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListFileBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookups run imageFileType, textFileSize, textFilename, textLastModified,
      // textLastModifiedLabel, viewSeparator1; id always holds the one being tried, so a break
      // reports it.
      id = R.id.imageFileType;
      ImageView imageFileType = ViewBindings.findChildViewById(rootView, id);
      if (imageFileType == null) {
        break missingId;
      }

      // The header layout is the root view itself.
      RelativeLayout layoutHeader = (RelativeLayout) rootView;

      // The header cast just above runs before this and every later lookup. A root that is not a
      // RelativeLayout therefore throws ClassCastException, and no missing-id message is built
      // even if textFileSize or later ids are absent.
      id = R.id.textFileSize;
      TextView textFileSize = ViewBindings.findChildViewById(rootView, id);
      if (textFileSize == null) {
        break missingId;
      }

      id = R.id.textFilename;
      TextView textFilename = ViewBindings.findChildViewById(rootView, id);
      if (textFilename == null) {
        break missingId;
      }

      id = R.id.textLastModified;
      TextView textLastModified = ViewBindings.findChildViewById(rootView, id);
      if (textLastModified == null) {
        break missingId;
      }

      id = R.id.textLastModifiedLabel;
      TextView textLastModifiedLabel = ViewBindings.findChildViewById(rootView, id);
      if (textLastModifiedLabel == null) {
        break missingId;
      }

      id = R.id.viewSeparator1;
      // No cast is applied to a View variable, so this lookup can fail only by returning null.
      View viewSeparator1 = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparator1 == null) {
        break missingId;
      }

      // rootView is cast again here for the root field; it is the same object already stored as
      // layoutHeader.
      return new ListFileBinding((RelativeLayout) rootView, imageFileType, layoutHeader,
          textFileSize, textFilename, textLastModified, textLastModifiedLabel, viewSeparator1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
