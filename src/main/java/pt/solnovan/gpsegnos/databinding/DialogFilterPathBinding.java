/*
 * Holds direct references to the widgets of the path filter dialog: a name search field, three
 * type radio buttons, and area and distance filters each made of a check box, an edit field and a
 * spinner. inflate loads the layout and passes the root to bind, and bind can also be called on a
 * root inflated elsewhere. bind looks up each child id in turn and builds an instance only when
 * every one is present; otherwise it throws. The private constructor then fills the final fields
 * once, and getRoot hands back the RelativeLayout holding the dialog.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

/**
 * Instances come only from bind, since the constructor is private, so each one has every view
 * resolved.
 */
public final class DialogFilterPathBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; typed as RelativeLayout because bind casts the root to it.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * None of the public fields can be null on a built binding, because a layout missing any of
   * these views never gets past bind.
   */
  @NonNull
  public final CheckBox checkFilterArea;

  @NonNull
  public final CheckBox checkFilterDistance;

  @NonNull
  public final EditText editFilterArea;

  @NonNull
  public final EditText editFilterDistance;

  /**
   * The divider fields follow their ids, so there is imageDivider, imageDivider2 and imageDivider3
   * but no imageDivider1 in this layout.
   */
  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final ImageView imageDivider3;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final RelativeLayout layoutOptions;

  @NonNull
  public final LinearLayout layoutOptionsButtons;

  @NonNull
  public final RadioButton radioShowAll;

  @NonNull
  public final RadioButton radioShowPathOnly;

  @NonNull
  public final RadioButton radioShowPolygonOnly;

  /**
   * The field is searchName while its id is R.id.search_name, so a search for the field name alone
   * will not find where bind looks it up.
   */
  @NonNull
  public final EditText searchName;

  @NonNull
  public final Spinner spinnerFilterArea;

  @NonNull
  public final Spinner spinnerFilterDistance;

  @NonNull
  public final TextView textApply;

  @NonNull
  public final TextView textDialogTitle;

  @NonNull
  public final TextView textFilterArea;

  @NonNull
  public final TextView textFilterDistance;

  @NonNull
  public final TextView textFilterLength;

  @NonNull
  public final TextView textFilterType;

  @NonNull
  public final TextView textReset;

  @NonNull
  public final TextView textSubTitle;

  /**
   * Stores its arguments in order and checks nothing. Many parameters share a type, so a
   * reordering in bind's call would compile and silently bind the wrong view.
   */
  private DialogFilterPathBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox checkFilterArea, @NonNull CheckBox checkFilterDistance,
      @NonNull EditText editFilterArea, @NonNull EditText editFilterDistance,
      @NonNull ImageView imageDivider, @NonNull ImageView imageDivider2,
      @NonNull ImageView imageDivider3, @NonNull LinearLayout layoutContent,
      @NonNull RelativeLayout layoutOptions, @NonNull LinearLayout layoutOptionsButtons,
      @NonNull RadioButton radioShowAll, @NonNull RadioButton radioShowPathOnly,
      @NonNull RadioButton radioShowPolygonOnly, @NonNull EditText searchName,
      @NonNull Spinner spinnerFilterArea, @NonNull Spinner spinnerFilterDistance,
      @NonNull TextView textApply, @NonNull TextView textDialogTitle,
      @NonNull TextView textFilterArea, @NonNull TextView textFilterDistance,
      @NonNull TextView textFilterLength, @NonNull TextView textFilterType,
      @NonNull TextView textReset, @NonNull TextView textSubTitle) {
    this.rootView = rootView;
    this.checkFilterArea = checkFilterArea;
    this.checkFilterDistance = checkFilterDistance;
    this.editFilterArea = editFilterArea;
    this.editFilterDistance = editFilterDistance;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.imageDivider3 = imageDivider3;
    this.layoutContent = layoutContent;
    this.layoutOptions = layoutOptions;
    this.layoutOptionsButtons = layoutOptionsButtons;
    this.radioShowAll = radioShowAll;
    this.radioShowPathOnly = radioShowPathOnly;
    this.radioShowPolygonOnly = radioShowPolygonOnly;
    this.searchName = searchName;
    this.spinnerFilterArea = spinnerFilterArea;
    this.spinnerFilterDistance = spinnerFilterDistance;
    this.textApply = textApply;
    this.textDialogTitle = textDialogTitle;
    this.textFilterArea = textFilterArea;
    this.textFilterDistance = textFilterDistance;
    this.textFilterLength = textFilterLength;
    this.textFilterType = textFilterType;
    this.textReset = textReset;
    this.textSubTitle = textSubTitle;
  }

  /**
   * Returns the view bind received, which is the one to show in the dialog.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no container supplies layout params for the root, and nothing is
   * attached.
   */
  @NonNull
  public static DialogFilterPathBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFilterPathBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here, even with a parent, keeps the return value the inflated root rather than
    // the parent, while still letting parent shape its layout params.
    View root = inflater.inflate(R.layout.dialog_filter_path, parent, false);
    // When attaching, parent must not be null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails fast rather than returning null: a NullPointerException names the first missing view,
   * and a ClassCastException follows if rootView is not a RelativeLayout.
   */
  @NonNull
  public static DialogFilterPathBinding bind(@NonNull View rootView) {
    // Lives outside the labeled block so the id of the failed lookup is still available to the
    // throw after a break.
    int id;
    // Any null result breaks out of this block before construction and control falls through to
    // the throw. Example: if all views up to textFilterDistance are found but textFilterLength is
    // not, id holds R.id.textFilterLength on exit and textFilterType, textReset and textSubTitle
    // are never searched.
    missingId: {
      id = R.id.checkFilterArea;
      // findChildViewById looks beneath rootView and yields null when no view has the id; its
      // result is assigned directly to the declared widget type.
      CheckBox checkFilterArea = ViewBindings.findChildViewById(rootView, id);
      if (checkFilterArea == null) {
        break missingId;
      }

      id = R.id.checkFilterDistance;
      CheckBox checkFilterDistance = ViewBindings.findChildViewById(rootView, id);
      if (checkFilterDistance == null) {
        break missingId;
      }

      id = R.id.editFilterArea;
      EditText editFilterArea = ViewBindings.findChildViewById(rootView, id);
      if (editFilterArea == null) {
        break missingId;
      }

      id = R.id.editFilterDistance;
      EditText editFilterDistance = ViewBindings.findChildViewById(rootView, id);
      if (editFilterDistance == null) {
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

      id = R.id.layoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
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

      id = R.id.radioShowAll;
      RadioButton radioShowAll = ViewBindings.findChildViewById(rootView, id);
      if (radioShowAll == null) {
        break missingId;
      }

      id = R.id.radioShowPathOnly;
      RadioButton radioShowPathOnly = ViewBindings.findChildViewById(rootView, id);
      if (radioShowPathOnly == null) {
        break missingId;
      }

      id = R.id.radioShowPolygonOnly;
      RadioButton radioShowPolygonOnly = ViewBindings.findChildViewById(rootView, id);
      if (radioShowPolygonOnly == null) {
        break missingId;
      }

      id = R.id.search_name;
      EditText searchName = ViewBindings.findChildViewById(rootView, id);
      if (searchName == null) {
        break missingId;
      }

      id = R.id.spinnerFilterArea;
      Spinner spinnerFilterArea = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFilterArea == null) {
        break missingId;
      }

      id = R.id.spinnerFilterDistance;
      Spinner spinnerFilterDistance = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFilterDistance == null) {
        break missingId;
      }

      id = R.id.textApply;
      TextView textApply = ViewBindings.findChildViewById(rootView, id);
      if (textApply == null) {
        break missingId;
      }

      id = R.id.textDialogTitle;
      TextView textDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDialogTitle == null) {
        break missingId;
      }

      id = R.id.textFilterArea;
      TextView textFilterArea = ViewBindings.findChildViewById(rootView, id);
      if (textFilterArea == null) {
        break missingId;
      }

      id = R.id.textFilterDistance;
      TextView textFilterDistance = ViewBindings.findChildViewById(rootView, id);
      if (textFilterDistance == null) {
        break missingId;
      }

      id = R.id.textFilterLength;
      TextView textFilterLength = ViewBindings.findChildViewById(rootView, id);
      if (textFilterLength == null) {
        break missingId;
      }

      id = R.id.textFilterType;
      TextView textFilterType = ViewBindings.findChildViewById(rootView, id);
      if (textFilterType == null) {
        break missingId;
      }

      id = R.id.textReset;
      TextView textReset = ViewBindings.findChildViewById(rootView, id);
      if (textReset == null) {
        break missingId;
      }

      id = R.id.textSubTitle;
      TextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubTitle == null) {
        break missingId;
      }

      // Reached only after all 24 lookups succeed; the cast of rootView is the one check on the
      // root's class.
      return new DialogFilterPathBinding((RelativeLayout) rootView, checkFilterArea,
          checkFilterDistance, editFilterArea, editFilterDistance, imageDivider, imageDivider2,
          imageDivider3, layoutContent, layoutOptions, layoutOptionsButtons, radioShowAll,
          radioShowPathOnly, radioShowPolygonOnly, searchName, spinnerFilterArea,
          spinnerFilterDistance, textApply, textDialogTitle, textFilterArea, textFilterDistance,
          textFilterLength, textFilterType, textReset, textSubTitle);
    }
    // The resource name has the form "package:id/entry", e.g.
    // "pt.solnovan.gpsegnos:id/textSubTitle". The message therefore points straight at the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is the same for every missing id, so only the message says which view was
    // absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
