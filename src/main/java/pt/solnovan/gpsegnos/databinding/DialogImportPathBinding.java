/*
 * Gives typed, non-null access to the views of the dialog_import_path layout. Either inflate
 * overload builds the view tree from that layout and hands its root to bind. bind looks up each of
 * twenty required child views by id, and only if every one is found passes them with the root to
 * the private constructor. A binding therefore never holds a null view; a layout lacking any of
 * these ids makes bind throw instead of returning. getRoot returns the same root that was bound,
 * for the caller to place in a dialog or window.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class DialogImportPathBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, whose return type narrows ViewBinding's View to
   * RelativeLayout; the cast in bind is what makes that type hold.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonAddWptsToPath;

  @NonNull
  public final CheckBox checkUsePolygon;

  @NonNull
  public final ListView distanceList;

  @NonNull
  public final EditText distancename;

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
  public final TextView textArea;

  @NonNull
  public final TextView textClose;

  @NonNull
  public final TextView textDialogTitle;

  @NonNull
  public final TextView textDistance;

  @NonNull
  public final TextView textImportFromFile;

  @NonNull
  public final TextView textSubTitle;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView8;

  /**
   * Private, so instances come only from bind after each argument has been checked for null; the
   * constructor itself stores the references without any checks.
   */
  private DialogImportPathBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonAddWptsToPath, @NonNull CheckBox checkUsePolygon,
      @NonNull ListView distanceList, @NonNull EditText distancename, @NonNull View dummyView1,
      @NonNull ImageView imageDivider, @NonNull ImageView imageDivider2,
      @NonNull ImageView imageDivider3, @NonNull ImageView imageDivider4,
      @NonNull RelativeLayout layoutOptions, @NonNull LinearLayout layoutOptionsButtons,
      @NonNull TextView textApply, @NonNull TextView textArea, @NonNull TextView textClose,
      @NonNull TextView textDialogTitle, @NonNull TextView textDistance,
      @NonNull TextView textImportFromFile, @NonNull TextView textSubTitle,
      @NonNull TextView textView11, @NonNull TextView textView8) {
    this.rootView = rootView;
    this.buttonAddWptsToPath = buttonAddWptsToPath;
    this.checkUsePolygon = checkUsePolygon;
    this.distanceList = distanceList;
    this.distancename = distancename;
    this.dummyView1 = dummyView1;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.imageDivider3 = imageDivider3;
    this.imageDivider4 = imageDivider4;
    this.layoutOptions = layoutOptions;
    this.layoutOptionsButtons = layoutOptionsButtons;
    this.textApply = textApply;
    this.textArea = textArea;
    this.textClose = textClose;
    this.textDialogTitle = textDialogTitle;
    this.textDistance = textDistance;
    this.textImportFromFile = textImportFromFile;
    this.textSubTitle = textSubTitle;
    this.textView11 = textView11;
    this.textView8 = textView8;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the three-argument form with no parent and no attaching, so the root gets no
   * layout params from a container and stays detached.
   */
  @NonNull
  public static DialogImportPathBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static DialogImportPathBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent,
    // which is the view bind must receive; parent, if given, still supplies the root's layout
    // params. Attaching is then done by hand.
    View root = inflater.inflate(R.layout.dialog_import_path, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and stop at the first that comes back null, so when several views
   * are absent the exception names only the first of them.
   */
  @NonNull
  public static DialogImportPathBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the id of the failed lookup survives the break and
    // reaches the error message below.
    int id;
    // A labeled block used as a single failure exit: any break skips the return and falls through
    // to the throw after the block.
    missingId: {
      id = R.id.buttonAddWptsToPath;
      // findChildViewById searches the descendants of rootView and yields null for an absent id
      // instead of throwing, which is why each lookup is followed by its own check.
      Button buttonAddWptsToPath = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddWptsToPath == null) {
        break missingId;
      }

      id = R.id.checkUsePolygon;
      CheckBox checkUsePolygon = ViewBindings.findChildViewById(rootView, id);
      if (checkUsePolygon == null) {
        break missingId;
      }

      id = R.id.distanceList;
      ListView distanceList = ViewBindings.findChildViewById(rootView, id);
      if (distanceList == null) {
        break missingId;
      }

      id = R.id.distancename;
      EditText distancename = ViewBindings.findChildViewById(rootView, id);
      if (distancename == null) {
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

      id = R.id.textArea;
      TextView textArea = ViewBindings.findChildViewById(rootView, id);
      if (textArea == null) {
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

      id = R.id.textDistance;
      TextView textDistance = ViewBindings.findChildViewById(rootView, id);
      if (textDistance == null) {
        break missingId;
      }

      id = R.id.textImportFromFile;
      TextView textImportFromFile = ViewBindings.findChildViewById(rootView, id);
      if (textImportFromFile == null) {
        break missingId;
      }

      id = R.id.textSubTitle;
      TextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubTitle == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded. The cast throws ClassCastException if the
      // view passed to bind is not a RelativeLayout.
      return new DialogImportPathBinding((RelativeLayout) rootView, buttonAddWptsToPath,
          checkUsePolygon, distanceList, distancename, dummyView1, imageDivider, imageDivider2,
          imageDivider3, imageDivider4, layoutOptions, layoutOptionsButtons, textApply, textArea,
          textClose, textDialogTitle, textDistance, textImportFromFile, textSubTitle, textView11,
          textView8);
    }
    // Reached only through a break above. getResourceName gives the full name, in the form
    // "pt.solnovan.gpsegnos:id/textView8", so the message points at the exact missing id.
    String missingId = rootView.getResources().getResourceName(id);
    // Surfaces a mismatched layout as soon as bind runs, rather than later when some field would
    // first be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
