/*
 * Holds typed references to every view of the dialog_import_waypoint_decimal layout: the waypoint
 * name, the latitude and longitude fields, the address search list and the dialog's option texts.
 * Callers either inflate the layout through one of the two inflate methods or hand an existing
 * view tree to bind. Both paths end in bind, which finds each required child by ID and only then
 * calls the private constructor. The result is a binding in which no view field is null. getRoot
 * then gives back the same RelativeLayout tree that bind was given, ready to serve as the dialog's
 * content.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

/**
 * Final, with a private constructor, so instances come only from bind, directly or through
 * inflate. Every field is final and set once, so a binding always points at one fixed view tree.
 */
@SuppressWarnings("all")
public final class DialogImportWaypointDecimalBinding implements ViewBinding {
  /**
   * Top view of the layout, kept as a RelativeLayout because bind casts the view it receives to
   * that type; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public view field below is non-null once the constructor runs, because bind refuses to
   * build a binding while any of these 33 children is missing.
   */
  @NonNull
  public final ListView addressList;

  @NonNull
  public final Button buttonGetCoords;

  @NonNull
  public final ImageView buttonSwapCoord;

  @NonNull
  public final View dummyView1;

  @NonNull
  public final EditText editLatitude;

  @NonNull
  public final EditText editLongitude;

  @NonNull
  public final EditText editSearchAddress;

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
  public final LinearLayout layoutLatitude;

  @NonNull
  public final LinearLayout layoutLatitudeDecimal;

  @NonNull
  public final LinearLayout layoutLongitude;

  @NonNull
  public final LinearLayout layoutLongitudeDecimal;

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
  public final TextView textImportFromFile;

  @NonNull
  public final TextView textLabelLatitude;

  @NonNull
  public final TextView textLabelLongitude;

  @NonNull
  public final TextView textLatitudeSign;

  @NonNull
  public final TextView textLongitudeSign;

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

  /**
   * Only stores references and does no lookup or checking of its own; the order of the parameters
   * must match the argument order in the constructor call inside bind.
   */
  private DialogImportWaypointDecimalBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView addressList, @NonNull Button buttonGetCoords,
      @NonNull ImageView buttonSwapCoord, @NonNull View dummyView1, @NonNull EditText editLatitude,
      @NonNull EditText editLongitude, @NonNull EditText editSearchAddress,
      @NonNull ImageView imageDivider, @NonNull ImageView imageDivider2,
      @NonNull ImageView imageDivider3, @NonNull ImageView imageDivider4,
      @NonNull ImageView imageDividerAddress, @NonNull RelativeLayout layoutCoordTitle,
      @NonNull LinearLayout layoutDividerAddress, @NonNull LinearLayout layoutLatitude,
      @NonNull LinearLayout layoutLatitudeDecimal, @NonNull LinearLayout layoutLongitude,
      @NonNull LinearLayout layoutLongitudeDecimal, @NonNull RelativeLayout layoutOptions,
      @NonNull LinearLayout layoutOptionsButtons, @NonNull TextView textApply,
      @NonNull TextView textClose, @NonNull TextView textDialogTitle,
      @NonNull TextView textImportFromFile, @NonNull TextView textLabelLatitude,
      @NonNull TextView textLabelLongitude, @NonNull TextView textLatitudeSign,
      @NonNull TextView textLongitudeSign, @NonNull TextView textSubTitle,
      @NonNull TextView textSubtitleCoordinates, @NonNull TextView textTitleCoordinates,
      @NonNull TextView textView7, @NonNull EditText textWaypointName) {
    // Plain field assignment; the views stay owned by the inflated tree and are shared with it, so
    // changes made through these fields show up in the dialog.
    this.rootView = rootView;
    this.addressList = addressList;
    this.buttonGetCoords = buttonGetCoords;
    this.buttonSwapCoord = buttonSwapCoord;
    this.dummyView1 = dummyView1;
    this.editLatitude = editLatitude;
    this.editLongitude = editLongitude;
    this.editSearchAddress = editSearchAddress;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.imageDivider3 = imageDivider3;
    this.imageDivider4 = imageDivider4;
    this.imageDividerAddress = imageDividerAddress;
    this.layoutCoordTitle = layoutCoordTitle;
    this.layoutDividerAddress = layoutDividerAddress;
    this.layoutLatitude = layoutLatitude;
    this.layoutLatitudeDecimal = layoutLatitudeDecimal;
    this.layoutLongitude = layoutLongitude;
    this.layoutLongitudeDecimal = layoutLongitudeDecimal;
    this.layoutOptions = layoutOptions;
    this.layoutOptionsButtons = layoutOptionsButtons;
    this.textApply = textApply;
    this.textClose = textClose;
    this.textDialogTitle = textDialogTitle;
    this.textImportFromFile = textImportFromFile;
    this.textLabelLatitude = textLabelLatitude;
    this.textLabelLongitude = textLabelLongitude;
    this.textLatitudeSign = textLatitudeSign;
    this.textLongitudeSign = textLongitudeSign;
    this.textSubTitle = textSubTitle;
    this.textSubtitleCoordinates = textSubtitleCoordinates;
    this.textTitleCoordinates = textTitleCoordinates;
    this.textView7 = textView7;
    this.textWaypointName = textWaypointName;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attaching. With a null parent the inflater cannot
   * build layout parameters for the root from a parent, so whoever shows the view decides its size
   * and placement.
   */
  @NonNull
  public static DialogImportWaypointDecimalBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with parent null and attachToParent false, so the addView branch in the
    // three-argument overload is never reached from here.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and can optionally add it to parent. If attachToParent is true, parent
   * must not be null, because addView is called on it directly.
   */
  @NonNull
  public static DialogImportWaypointDecimalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attaching. The parent is used only so the
    // root gets layout parameters of the right kind, and adding the view is left to the explicit
    // addView step below.
    View root = inflater.inflate(R.layout.dialog_import_waypoint_decimal, parent, false);
    // Attaching by hand after inflation means root is the layout's own top view rather than the
    // parent. That matters because bind casts root to RelativeLayout.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups happen after any attaching. The search starts from root, so the parent's other
    // children never take part.
    return bind(root);
  }

  /**
   * Works with any view tree that has the expected shape, not just one from inflate. rootView
   * itself must be a RelativeLayout, or the cast in the final constructor call fails.
   */
  @NonNull
  public static DialogImportWaypointDecimalBinding bind(@NonNull View rootView) {
    // Always holds the ID currently being looked up, so after a break it still names the view that
    // was not found.
    int id;
    // A labeled block lets each failed lookup jump straight to the error code after the block; the
    // only other way out of the block is the return, reached only when all 33 lookups succeed.
    missingId: {
      // Lookups run in a fixed order, and the first missing ID ends the search, so only that one
      // ID is reported even if several are absent.
      id = R.id.addressList;
      // findChildViewById returns the view under that ID inside rootView, or null when there is
      // none. The assignment to a typed local means a view with the right ID but the wrong class
      // fails with a cast error instead of a null.
      ListView addressList = ViewBindings.findChildViewById(rootView, id);
      // Each null check follows the same pattern: stop at once and leave id pointing at the
      // missing view.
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

      // Example: if the layout lacks editLatitude, the first four lookups succeed, id is set to
      // R.id.editLatitude, the check here breaks out, and the exception names editLatitude.
      id = R.id.editLatitude;
      EditText editLatitude = ViewBindings.findChildViewById(rootView, id);
      if (editLatitude == null) {
        break missingId;
      }

      id = R.id.editLongitude;
      EditText editLongitude = ViewBindings.findChildViewById(rootView, id);
      if (editLongitude == null) {
        break missingId;
      }

      id = R.id.editSearchAddress;
      EditText editSearchAddress = ViewBindings.findChildViewById(rootView, id);
      if (editSearchAddress == null) {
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

      id = R.id.layoutLatitude;
      LinearLayout layoutLatitude = ViewBindings.findChildViewById(rootView, id);
      if (layoutLatitude == null) {
        break missingId;
      }

      id = R.id.layoutLatitudeDecimal;
      LinearLayout layoutLatitudeDecimal = ViewBindings.findChildViewById(rootView, id);
      if (layoutLatitudeDecimal == null) {
        break missingId;
      }

      id = R.id.layoutLongitude;
      LinearLayout layoutLongitude = ViewBindings.findChildViewById(rootView, id);
      if (layoutLongitude == null) {
        break missingId;
      }

      id = R.id.layoutLongitudeDecimal;
      LinearLayout layoutLongitudeDecimal = ViewBindings.findChildViewById(rootView, id);
      if (layoutLongitudeDecimal == null) {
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

      id = R.id.textImportFromFile;
      TextView textImportFromFile = ViewBindings.findChildViewById(rootView, id);
      if (textImportFromFile == null) {
        break missingId;
      }

      id = R.id.textLabelLatitude;
      TextView textLabelLatitude = ViewBindings.findChildViewById(rootView, id);
      if (textLabelLatitude == null) {
        break missingId;
      }

      id = R.id.textLabelLongitude;
      TextView textLabelLongitude = ViewBindings.findChildViewById(rootView, id);
      if (textLabelLongitude == null) {
        break missingId;
      }

      id = R.id.textLatitudeSign;
      TextView textLatitudeSign = ViewBindings.findChildViewById(rootView, id);
      if (textLatitudeSign == null) {
        break missingId;
      }

      id = R.id.textLongitudeSign;
      TextView textLongitudeSign = ViewBindings.findChildViewById(rootView, id);
      if (textLongitudeSign == null) {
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

      // Last lookup in the chain. If it succeeds, every local below is non-null, which the
      // @NonNull constructor parameters rely on.
      id = R.id.textWaypointName;
      EditText textWaypointName = ViewBindings.findChildViewById(rootView, id);
      if (textWaypointName == null) {
        break missingId;
      }

      // The cast of rootView to RelativeLayout happens only here, after every child has been
      // found, so a missing child is reported before a wrong root type would be.
      return new DialogImportWaypointDecimalBinding((RelativeLayout) rootView, addressList,
          buttonGetCoords, buttonSwapCoord, dummyView1, editLatitude, editLongitude,
          editSearchAddress, imageDivider, imageDivider2, imageDivider3, imageDivider4,
          imageDividerAddress, layoutCoordTitle, layoutDividerAddress, layoutLatitude,
          layoutLatitudeDecimal, layoutLongitude, layoutLongitudeDecimal, layoutOptions,
          layoutOptionsButtons, textApply, textClose, textDialogTitle, textImportFromFile,
          textLabelLatitude, textLabelLongitude, textLatitudeSign, textLongitudeSign, textSubTitle,
          textSubtitleCoordinates, textTitleCoordinates, textView7, textWaypointName);
    }
    // Reached only through a break. getResourceName turns the numeric ID into a readable name of
    // the form package:id/entryName, for example ending in id/editLatitude in the case traced
    // above.
    String missingId = rootView.getResources().getResourceName(id);
    // Raises a NullPointerException rather than returning null, so callers never get a half-filled
    // binding and do not need null checks on its fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
