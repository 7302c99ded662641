/*
 * Gives typed access to the 33 child views of the dialog_export_waypoints layout plus its
 * RelativeLayout root. These are three buttons, eight check boxes, a file name field, four divider
 * images, five linear layouts, a progress bar, seven radio buttons, a radio group and three text
 * views. An instance comes from inflate, which builds the tree from the layout and passes it to
 * bind, or from bind alone for a tree inflated elsewhere. bind looks up every view by id and
 * throws on the first one absent, so each field of a returned binding is non-null. The class only
 * holds references: it reads no choice and changes no view.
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
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

/**
 * All fields are final and assigned only in the private constructor, so the set of views is fixed
 * once bind returns. Inflating the dialog again yields a separate binding whose fields point at a
 * separate view tree.
 */
public final class DialogExportWaypointsBinding implements ViewBinding {
  /**
   * Not public; callers reach it through getRoot. Its RelativeLayout type depends on the cast in
   * bind, which throws ClassCastException if the layout's top element is another class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonExport;

  @NonNull
  public final Button buttonShare;

  /**
   * This is the first of eight CheckBox fields, running through checkboxTime2. The binding sets no
   * checked state on any of them, so right after bind each shows whatever the layout declares.
   */
  @NonNull
  public final CheckBox checkUseAddress;

  @NonNull
  public final CheckBox checkUseGmap;

  @NonNull
  public final CheckBox checkUseTime;

  @NonNull
  public final CheckBox checkboxAllExtensions2;

  @NonNull
  public final CheckBox checkboxAltitude2;

  @NonNull
  public final CheckBox checkboxColorPerAccuracy;

  @NonNull
  public final CheckBox checkboxColorPerTag;

  @NonNull
  public final CheckBox checkboxTime2;

  /**
   * The only text-entry view bound here. bind neither reads nor fills it, so its content right
   * after bind is what the layout declares.
   */
  @NonNull
  public final EditText filename;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final ImageView imageDivider3;

  @NonNull
  public final ImageView imageDivider4;

  @NonNull
  public final LinearLayout layoutExportGpx;

  @NonNull
  public final LinearLayout layoutExportKML;

  @NonNull
  public final LinearLayout layoutExportText;

  @NonNull
  public final LinearLayout layoutExporting;

  @NonNull
  public final LinearLayout layoutProgress;

  /**
   * The only ProgressBar bound here. The binding gives it no progress value or visibility;
   * whatever the layout sets is what the caller first sees.
   */
  @NonNull
  public final ProgressBar progressExport;

  /**
   * The seven RadioButton fields are found one by one by their own ids, even though
   * radioGroupExport is bound as well. Each button therefore needs its own id in the layout, or
   * bind fails on it.
   */
  @NonNull
  public final RadioButton radioExportCSV;

  @NonNull
  public final RadioButton radioExportDXF;

  @NonNull
  public final RadioButton radioExportGPX;

  @NonNull
  public final RadioButton radioExportGeoJson;

  @NonNull
  public final RadioButton radioExportKML;

  @NonNull
  public final RadioButton radioExportKMZ;

  @NonNull
  public final RadioButton radioExportText;

  @NonNull
  public final RadioGroup radioGroupExport;

  @NonNull
  public final TextView textDialogSubTitle;

  @NonNull
  public final TextView textDialogTitle;

  @NonNull
  public final TextView textProgress;

  /**
   * Private, so bind is the single way to an instance. bind reaches this call only after all 33
   * lookups returned non-null, and that guarantees the NonNull marks on every field. The argument
   * order must match the order bind passes them. Since many parameters share a type, a swap would
   * still compile and silently bind the wrong view.
   */
  private DialogExportWaypointsBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonExport, @NonNull Button buttonShare,
      @NonNull CheckBox checkUseAddress, @NonNull CheckBox checkUseGmap,
      @NonNull CheckBox checkUseTime, @NonNull CheckBox checkboxAllExtensions2,
      @NonNull CheckBox checkboxAltitude2, @NonNull CheckBox checkboxColorPerAccuracy,
      @NonNull CheckBox checkboxColorPerTag, @NonNull CheckBox checkboxTime2,
      @NonNull EditText filename, @NonNull ImageView imageDivider, @NonNull ImageView imageDivider2,
      @NonNull ImageView imageDivider3, @NonNull ImageView imageDivider4,
      @NonNull LinearLayout layoutExportGpx, @NonNull LinearLayout layoutExportKML,
      @NonNull LinearLayout layoutExportText, @NonNull LinearLayout layoutExporting,
      @NonNull LinearLayout layoutProgress, @NonNull ProgressBar progressExport,
      @NonNull RadioButton radioExportCSV, @NonNull RadioButton radioExportDXF,
      @NonNull RadioButton radioExportGPX, @NonNull RadioButton radioExportGeoJson,
      @NonNull RadioButton radioExportKML, @NonNull RadioButton radioExportKMZ,
      @NonNull RadioButton radioExportText, @NonNull RadioGroup radioGroupExport,
      @NonNull TextView textDialogSubTitle, @NonNull TextView textDialogTitle,
      @NonNull TextView textProgress) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonExport = buttonExport;
    this.buttonShare = buttonShare;
    this.checkUseAddress = checkUseAddress;
    this.checkUseGmap = checkUseGmap;
    this.checkUseTime = checkUseTime;
    this.checkboxAllExtensions2 = checkboxAllExtensions2;
    this.checkboxAltitude2 = checkboxAltitude2;
    this.checkboxColorPerAccuracy = checkboxColorPerAccuracy;
    this.checkboxColorPerTag = checkboxColorPerTag;
    this.checkboxTime2 = checkboxTime2;
    this.filename = filename;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.imageDivider3 = imageDivider3;
    this.imageDivider4 = imageDivider4;
    this.layoutExportGpx = layoutExportGpx;
    this.layoutExportKML = layoutExportKML;
    this.layoutExportText = layoutExportText;
    this.layoutExporting = layoutExporting;
    this.layoutProgress = layoutProgress;
    this.progressExport = progressExport;
    this.radioExportCSV = radioExportCSV;
    this.radioExportDXF = radioExportDXF;
    this.radioExportGPX = radioExportGPX;
    this.radioExportGeoJson = radioExportGeoJson;
    this.radioExportKML = radioExportKML;
    this.radioExportKMZ = radioExportKMZ;
    this.radioExportText = radioExportText;
    this.radioGroupExport = radioGroupExport;
    this.textDialogSubTitle = textDialogSubTitle;
    this.textDialogTitle = textDialogTitle;
    this.textProgress = textProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Overrides ViewBinding's View return type with RelativeLayout, so callers get the concrete
    // root class without casting.
    return rootView;
  }

  @NonNull
  public static DialogExportWaypointsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach. The root thus gets no layout params from a parent, and the
    // caller that adds it somewhere must provide them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExportWaypointsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A non-null parent is used only to build the
    // root's layout params, and attaching is left to the addView below. That call requires a
    // non-null parent whenever attachToParent is true, or it throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_export_waypoints, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so when a required view is missing the exception leaves
    // the inflated tree already attached to the parent.
    return bind(root);
  }

  @NonNull
  public static DialogExportWaypointsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block works as an early exit. Each step writes the id it is about to search
    // into id, and on the first null it breaks out with that id intact. Steps after it never run,
    // so even if several views are missing only the earliest in this order is reported. Example:
    // the first eleven lookups succeed but filename is absent, so the block stops at the twelfth
    // step and the message names filename.
    missingId: {
      id = R.id.buttonCancel;
      // findChildViewById looks through the root's descendants, not the root itself, and returns
      // null if none has the given id.
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonExport;
      Button buttonExport = ViewBindings.findChildViewById(rootView, id);
      if (buttonExport == null) {
        break missingId;
      }

      id = R.id.buttonShare;
      Button buttonShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.checkUseAddress;
      CheckBox checkUseAddress = ViewBindings.findChildViewById(rootView, id);
      if (checkUseAddress == null) {
        break missingId;
      }

      id = R.id.checkUseGmap;
      CheckBox checkUseGmap = ViewBindings.findChildViewById(rootView, id);
      if (checkUseGmap == null) {
        break missingId;
      }

      id = R.id.checkUseTime;
      CheckBox checkUseTime = ViewBindings.findChildViewById(rootView, id);
      if (checkUseTime == null) {
        break missingId;
      }

      id = R.id.checkboxAllExtensions2;
      CheckBox checkboxAllExtensions2 = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAllExtensions2 == null) {
        break missingId;
      }

      id = R.id.checkboxAltitude2;
      CheckBox checkboxAltitude2 = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAltitude2 == null) {
        break missingId;
      }

      id = R.id.checkboxColorPerAccuracy;
      CheckBox checkboxColorPerAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (checkboxColorPerAccuracy == null) {
        break missingId;
      }

      id = R.id.checkboxColorPerTag;
      CheckBox checkboxColorPerTag = ViewBindings.findChildViewById(rootView, id);
      if (checkboxColorPerTag == null) {
        break missingId;
      }

      id = R.id.checkboxTime2;
      CheckBox checkboxTime2 = ViewBindings.findChildViewById(rootView, id);
      if (checkboxTime2 == null) {
        break missingId;
      }

      id = R.id.filename;
      EditText filename = ViewBindings.findChildViewById(rootView, id);
      if (filename == null) {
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

      id = R.id.layoutExportGpx;
      LinearLayout layoutExportGpx = ViewBindings.findChildViewById(rootView, id);
      if (layoutExportGpx == null) {
        break missingId;
      }

      id = R.id.layoutExportKML;
      LinearLayout layoutExportKML = ViewBindings.findChildViewById(rootView, id);
      if (layoutExportKML == null) {
        break missingId;
      }

      id = R.id.layoutExportText;
      LinearLayout layoutExportText = ViewBindings.findChildViewById(rootView, id);
      if (layoutExportText == null) {
        break missingId;
      }

      id = R.id.layoutExporting;
      LinearLayout layoutExporting = ViewBindings.findChildViewById(rootView, id);
      if (layoutExporting == null) {
        break missingId;
      }

      id = R.id.layoutProgress;
      LinearLayout layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.progressExport;
      ProgressBar progressExport = ViewBindings.findChildViewById(rootView, id);
      if (progressExport == null) {
        break missingId;
      }

      id = R.id.radioExportCSV;
      RadioButton radioExportCSV = ViewBindings.findChildViewById(rootView, id);
      if (radioExportCSV == null) {
        break missingId;
      }

      id = R.id.radioExportDXF;
      RadioButton radioExportDXF = ViewBindings.findChildViewById(rootView, id);
      if (radioExportDXF == null) {
        break missingId;
      }

      id = R.id.radioExportGPX;
      RadioButton radioExportGPX = ViewBindings.findChildViewById(rootView, id);
      if (radioExportGPX == null) {
        break missingId;
      }

      id = R.id.radioExportGeoJson;
      RadioButton radioExportGeoJson = ViewBindings.findChildViewById(rootView, id);
      if (radioExportGeoJson == null) {
        break missingId;
      }

      id = R.id.radioExportKML;
      RadioButton radioExportKML = ViewBindings.findChildViewById(rootView, id);
      if (radioExportKML == null) {
        break missingId;
      }

      id = R.id.radioExportKMZ;
      RadioButton radioExportKMZ = ViewBindings.findChildViewById(rootView, id);
      if (radioExportKMZ == null) {
        break missingId;
      }

      id = R.id.radioExportText;
      RadioButton radioExportText = ViewBindings.findChildViewById(rootView, id);
      if (radioExportText == null) {
        break missingId;
      }

      id = R.id.radioGroupExport;
      RadioGroup radioGroupExport = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupExport == null) {
        break missingId;
      }

      id = R.id.textDialogSubTitle;
      TextView textDialogSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDialogSubTitle == null) {
        break missingId;
      }

      id = R.id.textDialogTitle;
      TextView textDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDialogTitle == null) {
        break missingId;
      }

      id = R.id.textProgress;
      TextView textProgress = ViewBindings.findChildViewById(rootView, id);
      if (textProgress == null) {
        break missingId;
      }

      // Runs only after all 33 lookups returned views. The cast of the root to RelativeLayout
      // happens here, after the children, so a wrong root class is reported only once every child
      // id has been found.
      return new DialogExportWaypointsBinding((RelativeLayout) rootView, buttonCancel, buttonExport,
          buttonShare, checkUseAddress, checkUseGmap, checkUseTime, checkboxAllExtensions2,
          checkboxAltitude2, checkboxColorPerAccuracy, checkboxColorPerTag, checkboxTime2, filename,
          imageDivider, imageDivider2, imageDivider3, imageDivider4, layoutExportGpx, layoutExportKML,
          layoutExportText, layoutExporting, layoutProgress, progressExport, radioExportCSV,
          radioExportDXF, radioExportGPX, radioExportGeoJson, radioExportKML, radioExportKMZ,
          radioExportText, radioGroupExport, textDialogSubTitle, textDialogTitle, textProgress);
    }
    // getResourceName maps the numeric id to its full package:type/entry name, making the
    // exception message name the layout id instead of an opaque integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
