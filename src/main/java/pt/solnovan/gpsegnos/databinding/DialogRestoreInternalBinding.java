/*
 * Gives typed access to the thirteen required child views of the internal-restore dialog layout
 * and its LinearLayout root. inflate builds the view tree and delegates to bind. bind finds each
 * id under the root in turn and constructs the instance only when none is missing. Several ids,
 * such as buttonCancel and layoutOptions, are also required by DialogRestoreBinding. Because R.id
 * values are shared across layouts, it is the root passed to bind that decides which layout's
 * views are picked up.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class DialogRestoreInternalBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts its argument to LinearLayout, so the layout's top element must
   * be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonRestore;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final ImageView imageDivider4;

  @NonNull
  public final LinearLayout layoutExportGpx;

  @NonNull
  public final LinearLayout layoutOptions;

  @NonNull
  public final LinearLayout layoutOptionsButtons;

  @NonNull
  public final RadioGroup radioGroupFilesBackup;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final TextView textNoBackupFiles;

  @NonNull
  public final TextView textSubTitle;

  @NonNull
  public final TextView textTitle;

  /**
   * Reachable only from bind, after each view has been found, so no field is ever null.
   */
  private DialogRestoreInternalBinding(@NonNull LinearLayout rootView, @NonNull Button buttonCancel,
      @NonNull Button buttonRestore, @NonNull ImageView imageDivider,
      @NonNull ImageView imageDivider2, @NonNull ImageView imageDivider4,
      @NonNull LinearLayout layoutExportGpx, @NonNull LinearLayout layoutOptions,
      @NonNull LinearLayout layoutOptionsButtons, @NonNull RadioGroup radioGroupFilesBackup,
      @NonNull ScrollView scrollview, @NonNull TextView textNoBackupFiles,
      @NonNull TextView textSubTitle, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonRestore = buttonRestore;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.imageDivider4 = imageDivider4;
    this.layoutExportGpx = layoutExportGpx;
    this.layoutOptions = layoutOptions;
    this.layoutOptionsButtons = layoutOptionsButtons;
    this.radioGroupFilesBackup = radioGroupFilesBackup;
    this.scrollview = scrollview;
    this.textNoBackupFiles = textNoBackupFiles;
    this.textSubTitle = textSubTitle;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRestoreInternalBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no container-derived layout params and is not attached; the
    // caller adds it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRestoreInternalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false even when parent is given, so that parent only shapes the layout
    // params and the explicit addView below does the attaching. attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_restore_internal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRestoreInternalBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    // A root that DialogRestoreBinding can bind would still pass the first eight lookups here,
    // because that binding requires views with the same ids. It would then fail at
    // radioGroupFilesBackup, so binding the wrong layout is reported by id rather than by type.
    missingId: {
      id = R.id.buttonCancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonRestore;
      Button buttonRestore = ViewBindings.findChildViewById(rootView, id);
      if (buttonRestore == null) {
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

      id = R.id.layoutExportGpx;
      LinearLayout layoutExportGpx = ViewBindings.findChildViewById(rootView, id);
      if (layoutExportGpx == null) {
        break missingId;
      }

      id = R.id.layoutOptions;
      LinearLayout layoutOptions = ViewBindings.findChildViewById(rootView, id);
      if (layoutOptions == null) {
        break missingId;
      }

      id = R.id.layoutOptionsButtons;
      LinearLayout layoutOptionsButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutOptionsButtons == null) {
        break missingId;
      }

      id = R.id.radioGroupFilesBackup;
      RadioGroup radioGroupFilesBackup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupFilesBackup == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.textNoBackupFiles;
      TextView textNoBackupFiles = ViewBindings.findChildViewById(rootView, id);
      if (textNoBackupFiles == null) {
        break missingId;
      }

      id = R.id.textSubTitle;
      TextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubTitle == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Only reached when every lookup succeeded; the cast of the root is the last check.
      return new DialogRestoreInternalBinding((LinearLayout) rootView, buttonCancel, buttonRestore,
          imageDivider, imageDivider2, imageDivider4, layoutExportGpx, layoutOptions,
          layoutOptionsButtons, radioGroupFilesBackup, scrollview, textNoBackupFiles, textSubTitle,
          textTitle);
    }
    // The id variable still holds the lookup that failed, and getResourceName expands it to
    // package:type/entry, for example a name ending in id/scrollview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
