/*
 * Gives typed access to the seventeen child views of the dialog_export_tags layout so callers need
 * no findViewById calls of their own. An instance comes from one of the inflate methods, which
 * build the view tree from the layout and pass it to bind, or from bind alone for a tree inflated
 * elsewhere. bind resolves every id in a fixed order and either returns a holder with all
 * seventeen views or throws. A binding that exists therefore never has a null field. getRoot hands
 * back the top RelativeLayout of that tree.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Every public field is final and set once by the private constructor, so the views a binding
 * names never change during its life. Binding a fresh tree needs a fresh instance from bind.
 */
public final class DialogExportTagsBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot. bind casts the root it is given to
   * RelativeLayout, so a layout whose top element is another view class fails there with
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonExport;

  @NonNull
  public final Button buttonShare;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final ImageView imageDivider3;

  @NonNull
  public final ImageView imageDivider4;

  @NonNull
  public final LinearLayout layoutExporting;

  @NonNull
  public final LinearLayout layoutProgress;

  @NonNull
  public final RadioButton radioExportCSV;

  @NonNull
  public final RadioButton radioExportXML;

  @NonNull
  public final RadioGroup radioGroupExport;

  @NonNull
  public final TextView textDialogSubTitle;

  @NonNull
  public final TextView textDialogTitle;

  @NonNull
  public final TextView textProgress;

  @NonNull
  public final TextView textSubTitle;

  @NonNull
  public final EditText themeName;

  /**
   * Private, so bind is the only way to get an instance. bind passes each view here only after its
   * null check, and that is what backs the NonNull marks on the fields.
   */
  private DialogExportTagsBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonCancel,
      @NonNull Button buttonExport, @NonNull Button buttonShare, @NonNull ImageView imageDivider,
      @NonNull ImageView imageDivider2, @NonNull ImageView imageDivider3,
      @NonNull ImageView imageDivider4, @NonNull LinearLayout layoutExporting,
      @NonNull LinearLayout layoutProgress, @NonNull RadioButton radioExportCSV,
      @NonNull RadioButton radioExportXML, @NonNull RadioGroup radioGroupExport,
      @NonNull TextView textDialogSubTitle, @NonNull TextView textDialogTitle,
      @NonNull TextView textProgress, @NonNull TextView textSubTitle, @NonNull EditText themeName) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonExport = buttonExport;
    this.buttonShare = buttonShare;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.imageDivider3 = imageDivider3;
    this.imageDivider4 = imageDivider4;
    this.layoutExporting = layoutExporting;
    this.layoutProgress = layoutProgress;
    this.radioExportCSV = radioExportCSV;
    this.radioExportXML = radioExportXML;
    this.radioGroupExport = radioGroupExport;
    this.textDialogSubTitle = textDialogSubTitle;
    this.textDialogTitle = textDialogTitle;
    this.textProgress = textProgress;
    this.textSubTitle = textSubTitle;
    this.themeName = themeName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Narrows ViewBinding's View return type to RelativeLayout, so callers can use RelativeLayout
    // methods on the root without a cast.
    return rootView;
  }

  @NonNull
  public static DialogExportTagsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach. Because there is no parent, the inflater makes no
    // layout params for the root, and whoever adds the view later must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExportTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when the caller asked to attach. A non-null parent
    // still supplies layout params for the root, and the attach is done by hand below. If
    // attachToParent is true the parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_export_tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a required view is absent the exception is thrown while
    // the tree stays added to the parent.
    return bind(root);
  }

  @NonNull
  public static DialogExportTagsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id in id before searching. The first null result leaves the block with
    // id still naming that view, so later ids go unchecked and only one missing view is reported.
    // Example: buttonCancel is found but buttonExport is absent, so the block exits at the second
    // step and the message names buttonExport.
    missingId: {
      id = R.id.buttonCancel;
      // findChildViewById searches the root's descendants, not the root itself, and yields null
      // when no view carries the id.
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

      id = R.id.radioExportCSV;
      RadioButton radioExportCSV = ViewBindings.findChildViewById(rootView, id);
      if (radioExportCSV == null) {
        break missingId;
      }

      id = R.id.radioExportXML;
      RadioButton radioExportXML = ViewBindings.findChildViewById(rootView, id);
      if (radioExportXML == null) {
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

      id = R.id.textSubTitle;
      TextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubTitle == null) {
        break missingId;
      }

      id = R.id.themeName;
      EditText themeName = ViewBindings.findChildViewById(rootView, id);
      if (themeName == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded. The RelativeLayout cast comes last, so
      // a wrong root type surfaces only after every child was found.
      return new DialogExportTagsBinding((RelativeLayout) rootView, buttonCancel, buttonExport,
          buttonShare, imageDivider, imageDivider2, imageDivider3, imageDivider4, layoutExporting,
          layoutProgress, radioExportCSV, radioExportXML, radioGroupExport, textDialogSubTitle,
          textDialogTitle, textProgress, textSubTitle, themeName);
    }
    // getResourceName turns the int id into its full package:type/entry name, so the message shows
    // the layout's id name rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
