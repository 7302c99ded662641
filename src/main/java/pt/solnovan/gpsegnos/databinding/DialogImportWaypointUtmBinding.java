/*
 * Wraps the inflated R.layout.dialog_import_waypoint_utm hierarchy in an object that holds typed
 * references to 33 of its child views, plus the root. Both inflate overloads end in bind, and bind
 * is the only caller of the private constructor. bind looks up every child by ID and fails with a
 * NullPointerException that names the first ID not found, so a binding never exists with a child
 * missing. After creation the object holds no state beyond these final references, which point at
 * the live views in the hierarchy.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class DialogImportWaypointUtmBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy, cast to RelativeLayout in bind; it is private and reached through
   * getRoot, while every child field below is public and final.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView addressList;

  @NonNull
  public final Button buttonGetCoords;

  @NonNull
  public final ImageView buttonSwapCoord;

  /**
   * Declared as plain View, so bind accepts any view class found under this ID and callers get no
   * narrower type without their own cast.
   */
  @NonNull
  public final View dummyView1;

  @NonNull
  public final EditText editSearchAddress;

  @NonNull
  public final EditText editUtmEasting;

  @NonNull
  public final EditText editUtmLonZone;

  @NonNull
  public final EditText editUtmNorthing;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final ImageView imageDivider3;

  @NonNull
  public final ImageView imageDivider4;

  @NonNull
  public final ImageView imageDividerAddress;

  @NonNull
  public final RelativeLayout layoutCoordTitle;

  @NonNull
  public final LinearLayout layoutDividerAddress;

  @NonNull
  public final RelativeLayout layoutOptions;

  @NonNull
  public final LinearLayout layoutOptionsButtons;

  @NonNull
  public final LinearLayout layoutUtmZone;

  @NonNull
  public final TableRow rowUtmFields;

  @NonNull
  public final TableRow rowUtmHeader;

  @NonNull
  public final Spinner spinnerUtmLatZone;

  @NonNull
  public final TextView textApply;

  @NonNull
  public final TextView textClose;

  @NonNull
  public final TextView textDialogTitle;

  @NonNull
  public final TextView textImportFromFile;

  @NonNull
  public final TextView textLabelUtmEasting;

  @NonNull
  public final TextView textLabelUtmNorthing;

  @NonNull
  public final TextView textLabelUtmZone;

  @NonNull
  public final TextView textSubTitle;

  @NonNull
  public final TextView textSubtitleCoordinates;

  @NonNull
  public final TextView textTitleCoordinates;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final EditText textWaypointName;

  private DialogImportWaypointUtmBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView addressList, @NonNull Button buttonGetCoords,
      @NonNull ImageView buttonSwapCoord, @NonNull View dummyView1,
      @NonNull EditText editSearchAddress, @NonNull EditText editUtmEasting,
      @NonNull EditText editUtmLonZone, @NonNull EditText editUtmNorthing,
      @NonNull ImageView imageDivider, @NonNull ImageView imageDivider2,
      @NonNull ImageView imageDivider3, @NonNull ImageView imageDivider4,
      @NonNull ImageView imageDividerAddress, @NonNull RelativeLayout layoutCoordTitle,
      @NonNull LinearLayout layoutDividerAddress, @NonNull RelativeLayout layoutOptions,
      @NonNull LinearLayout layoutOptionsButtons, @NonNull LinearLayout layoutUtmZone,
      @NonNull TableRow rowUtmFields, @NonNull TableRow rowUtmHeader,
      @NonNull Spinner spinnerUtmLatZone, @NonNull TextView textApply, @NonNull TextView textClose,
      @NonNull TextView textDialogTitle, @NonNull TextView textImportFromFile,
      @NonNull TextView textLabelUtmEasting, @NonNull TextView textLabelUtmNorthing,
      @NonNull TextView textLabelUtmZone, @NonNull TextView textSubTitle,
      @NonNull TextView textSubtitleCoordinates, @NonNull TextView textTitleCoordinates,
      @NonNull TextView textView7, @NonNull EditText textWaypointName) {
    // Plain reference assignments, so each field and the view in the hierarchy are the same
    // object; changes made through a field show on screen.
    this.rootView = rootView;
    this.addressList = addressList;
    this.buttonGetCoords = buttonGetCoords;
    this.buttonSwapCoord = buttonSwapCoord;
    this.dummyView1 = dummyView1;
    this.editSearchAddress = editSearchAddress;
    this.editUtmEasting = editUtmEasting;
    this.editUtmLonZone = editUtmLonZone;
    this.editUtmNorthing = editUtmNorthing;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.imageDivider3 = imageDivider3;
    this.imageDivider4 = imageDivider4;
    this.imageDividerAddress = imageDividerAddress;
    this.layoutCoordTitle = layoutCoordTitle;
    this.layoutDividerAddress = layoutDividerAddress;
    this.layoutOptions = layoutOptions;
    this.layoutOptionsButtons = layoutOptionsButtons;
    this.layoutUtmZone = layoutUtmZone;
    this.rowUtmFields = rowUtmFields;
    this.rowUtmHeader = rowUtmHeader;
    this.spinnerUtmLatZone = spinnerUtmLatZone;
    this.textApply = textApply;
    this.textClose = textClose;
    this.textDialogTitle = textDialogTitle;
    this.textImportFromFile = textImportFromFile;
    this.textLabelUtmEasting = textLabelUtmEasting;
    this.textLabelUtmNorthing = textLabelUtmNorthing;
    this.textLabelUtmZone = textLabelUtmZone;
    this.textSubTitle = textSubTitle;
    this.textSubtitleCoordinates = textSubtitleCoordinates;
    this.textTitleCoordinates = textTitleCoordinates;
    this.textView7 = textView7;
    this.textWaypointName = textWaypointName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root view is neither attached anywhere nor given layout
   * params by a parent; the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static DialogImportWaypointUtmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: if attachToParent is true, parent must be non-null, or parent.addView below
   * throws a NullPointerException after inflation has already run.
   */
  @NonNull
  public static DialogImportWaypointUtmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so LayoutInflater returns the layout's own root rather than
    // parent; a non-null parent is used only to build that root's layout params. Attaching is done
    // by hand below so that bind still receives the layout root.
    View root = inflater.inflate(R.layout.dialog_import_waypoint_utm, parent, false);
    if (attachToParent) {
      // addView runs before bind, so if a required child is missing, the exception is thrown after
      // the root is already in parent.
      parent.addView(root);
    }
    // The binding is built from the same root that may now be attached, so getRoot() and parent's
    // new child are one object.
    return bind(root);
  }

  /**
   * Works on any already-inflated view, not only one from inflate; rootView must be a
   * RelativeLayout containing every ID checked below, or this throws instead of returning.
   */
  @NonNull
  public static DialogImportWaypointUtmBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Every null check breaks out of this labeled block and skips the return, landing on the error
    // code after it; id is reassigned before each lookup, so at that point it holds the ID whose
    // view was not found.
    missingId: {
      // findChildViewById is generic, so the view is cast to the declared type on assignment; a
      // view of another class under this ID throws ClassCastException here rather than giving
      // null.
      id = R.id.addressList;
      ListView addressList = ViewBindings.findChildViewById(rootView, id);
      if (addressList == null) {
        break missingId;
      }

      id = R.id.buttonGetCoords;
      Button buttonGetCoords = ViewBindings.findChildViewById(rootView, id);
      if (buttonGetCoords == null) {
        break missingId;
      }

      id = R.id.buttonSwapCoord;
      ImageView buttonSwapCoord = ViewBindings.findChildViewById(rootView, id);
      if (buttonSwapCoord == null) {
        break missingId;
      }

      id = R.id.dummyView1;
      View dummyView1 = ViewBindings.findChildViewById(rootView, id);
      if (dummyView1 == null) {
        break missingId;
      }

      id = R.id.editSearchAddress;
      EditText editSearchAddress = ViewBindings.findChildViewById(rootView, id);
      if (editSearchAddress == null) {
        break missingId;
      }

      id = R.id.editUtmEasting;
      EditText editUtmEasting = ViewBindings.findChildViewById(rootView, id);
      if (editUtmEasting == null) {
        break missingId;
      }

      id = R.id.editUtmLonZone;
      EditText editUtmLonZone = ViewBindings.findChildViewById(rootView, id);
      if (editUtmLonZone == null) {
        break missingId;
      }

      id = R.id.editUtmNorthing;
      EditText editUtmNorthing = ViewBindings.findChildViewById(rootView, id);
      if (editUtmNorthing == null) {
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

      id = R.id.imageDividerAddress;
      ImageView imageDividerAddress = ViewBindings.findChildViewById(rootView, id);
      if (imageDividerAddress == null) {
        break missingId;
      }

      id = R.id.layoutCoordTitle;
      RelativeLayout layoutCoordTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutCoordTitle == null) {
        break missingId;
      }

      id = R.id.layoutDividerAddress;
      LinearLayout layoutDividerAddress = ViewBindings.findChildViewById(rootView, id);
      if (layoutDividerAddress == null) {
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

      id = R.id.layoutUtmZone;
      LinearLayout layoutUtmZone = ViewBindings.findChildViewById(rootView, id);
      if (layoutUtmZone == null) {
        break missingId;
      }

      id = R.id.rowUtmFields;
      TableRow rowUtmFields = ViewBindings.findChildViewById(rootView, id);
      if (rowUtmFields == null) {
        break missingId;
      }

      id = R.id.rowUtmHeader;
      TableRow rowUtmHeader = ViewBindings.findChildViewById(rootView, id);
      if (rowUtmHeader == null) {
        break missingId;
      }

      id = R.id.spinnerUtmLatZone;
      Spinner spinnerUtmLatZone = ViewBindings.findChildViewById(rootView, id);
      if (spinnerUtmLatZone == null) {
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

      id = R.id.textImportFromFile;
      TextView textImportFromFile = ViewBindings.findChildViewById(rootView, id);
      if (textImportFromFile == null) {
        break missingId;
      }

      id = R.id.textLabelUtmEasting;
      TextView textLabelUtmEasting = ViewBindings.findChildViewById(rootView, id);
      if (textLabelUtmEasting == null) {
        break missingId;
      }

      id = R.id.textLabelUtmNorthing;
      TextView textLabelUtmNorthing = ViewBindings.findChildViewById(rootView, id);
      if (textLabelUtmNorthing == null) {
        break missingId;
      }

      id = R.id.textLabelUtmZone;
      TextView textLabelUtmZone = ViewBindings.findChildViewById(rootView, id);
      if (textLabelUtmZone == null) {
        break missingId;
      }

      id = R.id.textSubTitle;
      TextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubTitle == null) {
        break missingId;
      }

      id = R.id.textSubtitleCoordinates;
      TextView textSubtitleCoordinates = ViewBindings.findChildViewById(rootView, id);
      if (textSubtitleCoordinates == null) {
        break missingId;
      }

      id = R.id.textTitleCoordinates;
      TextView textTitleCoordinates = ViewBindings.findChildViewById(rootView, id);
      if (textTitleCoordinates == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textWaypointName;
      EditText textWaypointName = ViewBindings.findChildViewById(rootView, id);
      if (textWaypointName == null) {
        break missingId;
      }

      // Reached only when all 33 lookups succeeded; the cast throws ClassCastException if rootView
      // is not a RelativeLayout, even though every child was found.
      return new DialogImportWaypointUtmBinding((RelativeLayout) rootView, addressList,
          buttonGetCoords, buttonSwapCoord, dummyView1, editSearchAddress, editUtmEasting,
          editUtmLonZone, editUtmNorthing, imageDivider, imageDivider2, imageDivider3, imageDivider4,
          imageDividerAddress, layoutCoordTitle, layoutDividerAddress, layoutOptions,
          layoutOptionsButtons, layoutUtmZone, rowUtmFields, rowUtmHeader, spinnerUtmLatZone,
          textApply, textClose, textDialogTitle, textImportFromFile, textLabelUtmEasting,
          textLabelUtmNorthing, textLabelUtmZone, textSubTitle, textSubtitleCoordinates,
          textTitleCoordinates, textView7, textWaypointName);
    }
    // getResourceName gives the full "package:type/entry" form, so if, say, editUtmEasting is the
    // first one absent, id holds R.id.editUtmEasting and the message ends with
    // "pt.solnovan.gpsegnos:id/editUtmEasting".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so callers of bind and both inflate overloads
    // see no checked exception in the signature.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
