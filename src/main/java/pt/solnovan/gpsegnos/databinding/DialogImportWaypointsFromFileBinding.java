/*
 * Wraps the inflated R.layout.dialog_import_waypoints_from_file hierarchy in an object that holds
 * typed references to 18 of its child views, plus the root. Both inflate overloads end in bind,
 * the only caller of the private constructor. bind checks each ID in the order written and throws
 * a NullPointerException naming the first one not found, so no instance exists with a child
 * missing.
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

public final class DialogImportWaypointsFromFileBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot; set from the view passed to bind after a cast to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonSelectCSV;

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
  public final TextView textResults;

  @NonNull
  public final TextView textSubTitle;

  @NonNull
  public final TextView textWptOpHeaders;

  @NonNull
  public final TextView textwptFailed;

  @NonNull
  public final TextView textwptFailedMsg;

  @NonNull
  public final TextView textwptFound;

  /**
   * Private, so every instance comes from bind, where each argument has already been checked for
   * null.
   */
  private DialogImportWaypointsFromFileBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonSelectCSV, @NonNull View dummyView1, @NonNull ImageView imageDivider,
      @NonNull ImageView imageDivider2, @NonNull ImageView imageDivider3,
      @NonNull ImageView imageDivider4, @NonNull RelativeLayout layoutOptions,
      @NonNull LinearLayout layoutOptionsButtons, @NonNull TextView textApply,
      @NonNull TextView textClose, @NonNull TextView textDialogTitle,
      @NonNull TextView textFilename, @NonNull TextView textResults, @NonNull TextView textSubTitle,
      @NonNull TextView textWptOpHeaders, @NonNull TextView textwptFailed,
      @NonNull TextView textwptFailedMsg, @NonNull TextView textwptFound) {
    this.rootView = rootView;
    this.buttonSelectCSV = buttonSelectCSV;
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
    this.textResults = textResults;
    this.textSubTitle = textSubTitle;
    this.textWptOpHeaders = textWptOpHeaders;
    this.textwptFailed = textwptFailed;
    this.textwptFailedMsg = textwptFailedMsg;
    this.textwptFound = textwptFound;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Same object passed to bind, and the ancestor of every public field here.
    return rootView;
  }

  @NonNull
  public static DialogImportWaypointsFromFileBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back unattached and with no parent-derived layout params; the caller has to
    // place getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImportWaypointsFromFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the layout root that bind needs; a
    // non-null parent only shapes its layout params.
    View root = inflater.inflate(R.layout.dialog_import_waypoints_from_file, parent, false);
    // With attachToParent true, parent must not be null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Called after any attachment, so a failing bind leaves the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static DialogImportWaypointsFromFileBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A null lookup breaks out of this block, skipping the return; id then still holds the failing
    // ID for the message below.
    missingId: {
      // The generic lookup casts to the declared type on assignment, so a view of another class
      // under this ID throws ClassCastException instead of giving null.
      id = R.id.buttonSelectCSV;
      Button buttonSelectCSV = ViewBindings.findChildViewById(rootView, id);
      if (buttonSelectCSV == null) {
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

      id = R.id.textWptOpHeaders;
      TextView textWptOpHeaders = ViewBindings.findChildViewById(rootView, id);
      if (textWptOpHeaders == null) {
        break missingId;
      }

      id = R.id.textwptFailed;
      TextView textwptFailed = ViewBindings.findChildViewById(rootView, id);
      if (textwptFailed == null) {
        break missingId;
      }

      id = R.id.textwptFailedMsg;
      TextView textwptFailedMsg = ViewBindings.findChildViewById(rootView, id);
      if (textwptFailedMsg == null) {
        break missingId;
      }

      id = R.id.textwptFound;
      TextView textwptFound = ViewBindings.findChildViewById(rootView, id);
      if (textwptFound == null) {
        break missingId;
      }

      // Only reached when all 18 lookups succeeded; a root that is not a RelativeLayout fails here
      // with ClassCastException.
      return new DialogImportWaypointsFromFileBinding((RelativeLayout) rootView, buttonSelectCSV,
          dummyView1, imageDivider, imageDivider2, imageDivider3, imageDivider4, layoutOptions,
          layoutOptionsButtons, textApply, textClose, textDialogTitle, textFilename, textResults,
          textSubTitle, textWptOpHeaders, textwptFailed, textwptFailedMsg, textwptFound);
    }
    // If, say, textFilename is the first ID absent, the message ends with
    // "pt.solnovan.gpsegnos:id/textFilename", the package:type/entry form that getResourceName
    // returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
