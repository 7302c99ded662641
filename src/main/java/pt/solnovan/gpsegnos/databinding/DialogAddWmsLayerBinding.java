/*
 * Finds the views of the dialog_add_wms_layer layout once and keeps them in final fields. Callers
 * can then reach the WMS dialog's URL, title and layer inputs, its buttons, its radio group and
 * its list without repeated findViewById calls. Both inflate overloads build the view tree and
 * pass its root to bind. bind resolves all twenty-three child views by resource ID and only then
 * calls the private constructor. If the layout lacks any of these IDs, bind throws instead of
 * returning a partly filled binding, and each successful call returns a new binding for its own
 * tree.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

/**
 * Holds references only: it adds no listeners and sets no text, so any behaviour of these views
 * comes from the code that uses the binding.
 */
public final class DialogAddWmsLayerBinding implements ViewBinding {
  /**
   * The layout's top view, cast to RelativeLayout in bind and exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Named exactly as its ID R.id.LastServiceUsed, capital first letter included; every public
   * field here is final and is set once by the constructor.
   */
  @NonNull
  public final LinearLayout LastServiceUsed;

  @NonNull
  public final Button buttonAddLayer;

  @NonNull
  public final Button buttonCancelWms;

  @NonNull
  public final Button buttonRemoveLayer;

  @NonNull
  public final Button chooseLayer;

  @NonNull
  public final LinearLayout chooseLayerLayout;

  @NonNull
  public final Button cleanAllLayer;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final ImageView imageDivider3;

  @NonNull
  public final ImageView imageDivider4;

  @NonNull
  public final EditText layer;

  @NonNull
  public final TextView nameLayer;

  @NonNull
  public final RadioGroup radioGroupLastUsed;

  @NonNull
  public final EditText serviceTitle;

  @NonNull
  public final TextView textDialogSubTitle;

  @NonNull
  public final TextView textDialogTitle;

  @NonNull
  public final TextView textNameLayer;

  @NonNull
  public final TextView textServiceLayer;

  @NonNull
  public final TextView textSubtitleDefaultLayer;

  @NonNull
  public final TextView textUrl;

  @NonNull
  public final EditText wmsUrl;

  /**
   * Only the RecyclerView itself is bound; its adapter and layout manager must be set by the
   * caller before it shows any rows.
   */
  @NonNull
  public final RecyclerView wmsView;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null. Several parameters share a type (five Buttons, four ImageViews, three EditTexts), so
   * a swapped argument would still compile but would bind the wrong view.
   */
  private DialogAddWmsLayerBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout LastServiceUsed, @NonNull Button buttonAddLayer,
      @NonNull Button buttonCancelWms, @NonNull Button buttonRemoveLayer,
      @NonNull Button chooseLayer, @NonNull LinearLayout chooseLayerLayout,
      @NonNull Button cleanAllLayer, @NonNull ImageView imageDivider,
      @NonNull ImageView imageDivider2, @NonNull ImageView imageDivider3,
      @NonNull ImageView imageDivider4, @NonNull EditText layer, @NonNull TextView nameLayer,
      @NonNull RadioGroup radioGroupLastUsed, @NonNull EditText serviceTitle,
      @NonNull TextView textDialogSubTitle, @NonNull TextView textDialogTitle,
      @NonNull TextView textNameLayer, @NonNull TextView textServiceLayer,
      @NonNull TextView textSubtitleDefaultLayer, @NonNull TextView textUrl,
      @NonNull EditText wmsUrl, @NonNull RecyclerView wmsView) {
    this.rootView = rootView;
    this.LastServiceUsed = LastServiceUsed;
    this.buttonAddLayer = buttonAddLayer;
    this.buttonCancelWms = buttonCancelWms;
    this.buttonRemoveLayer = buttonRemoveLayer;
    this.chooseLayer = chooseLayer;
    this.chooseLayerLayout = chooseLayerLayout;
    this.cleanAllLayer = cleanAllLayer;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.imageDivider3 = imageDivider3;
    this.imageDivider4 = imageDivider4;
    this.layer = layer;
    this.nameLayer = nameLayer;
    this.radioGroupLastUsed = radioGroupLastUsed;
    this.serviceTitle = serviceTitle;
    this.textDialogSubTitle = textDialogSubTitle;
    this.textDialogTitle = textDialogTitle;
    this.textNameLayer = textNameLayer;
    this.textServiceLayer = textServiceLayer;
    this.textSubtitleDefaultLayer = textSubtitleDefaultLayer;
    this.textUrl = textUrl;
    this.wmsUrl = wmsUrl;
    this.wmsView = wmsView;
  }

  /**
   * Returns the same RelativeLayout that was handed to bind, which is the view to place in a
   * dialog or container.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the returned root is detached and the caller
   * must add it somewhere or set it as dialog content.
   */
  @NonNull
  public static DialogAddWmsLayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddWmsLayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent with attachToRoot false. The root can then take layout params from parent,
    // while inflate still returns the layout's own root rather than parent, which is the view bind
    // needs.
    View root = inflater.inflate(R.layout.dialog_add_wms_layer, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required ID under rootView in field order and fails on the first absent one. For
   * example, if the layout lacked wmsUrl but had every earlier view, the exception would name
   * wmsUrl's resource and wmsView would never be searched.
   */
  @NonNull
  public static DialogAddWmsLayerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before every lookup, so a break out of this labelled block leaves it
    // holding the ID that was not found, which the code after the block reports.
    missingId: {
      id = R.id.LastServiceUsed;
      // findChildViewById returns null rather than throwing when the ID is absent, which is why
      // each result is checked. A view with the right ID but another class fails here with
      // ClassCastException instead.
      LinearLayout LastServiceUsed = ViewBindings.findChildViewById(rootView, id);
      if (LastServiceUsed == null) {
        break missingId;
      }

      id = R.id.buttonAddLayer;
      Button buttonAddLayer = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddLayer == null) {
        break missingId;
      }

      id = R.id.buttonCancelWms;
      Button buttonCancelWms = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancelWms == null) {
        break missingId;
      }

      id = R.id.buttonRemoveLayer;
      Button buttonRemoveLayer = ViewBindings.findChildViewById(rootView, id);
      if (buttonRemoveLayer == null) {
        break missingId;
      }

      id = R.id.chooseLayer;
      Button chooseLayer = ViewBindings.findChildViewById(rootView, id);
      if (chooseLayer == null) {
        break missingId;
      }

      id = R.id.chooseLayerLayout;
      LinearLayout chooseLayerLayout = ViewBindings.findChildViewById(rootView, id);
      if (chooseLayerLayout == null) {
        break missingId;
      }

      id = R.id.cleanAllLayer;
      Button cleanAllLayer = ViewBindings.findChildViewById(rootView, id);
      if (cleanAllLayer == null) {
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

      id = R.id.layer;
      EditText layer = ViewBindings.findChildViewById(rootView, id);
      if (layer == null) {
        break missingId;
      }

      id = R.id.nameLayer;
      TextView nameLayer = ViewBindings.findChildViewById(rootView, id);
      if (nameLayer == null) {
        break missingId;
      }

      id = R.id.radioGroupLastUsed;
      RadioGroup radioGroupLastUsed = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupLastUsed == null) {
        break missingId;
      }

      id = R.id.serviceTitle;
      EditText serviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (serviceTitle == null) {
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

      id = R.id.textNameLayer;
      TextView textNameLayer = ViewBindings.findChildViewById(rootView, id);
      if (textNameLayer == null) {
        break missingId;
      }

      id = R.id.textServiceLayer;
      TextView textServiceLayer = ViewBindings.findChildViewById(rootView, id);
      if (textServiceLayer == null) {
        break missingId;
      }

      id = R.id.textSubtitleDefaultLayer;
      TextView textSubtitleDefaultLayer = ViewBindings.findChildViewById(rootView, id);
      if (textSubtitleDefaultLayer == null) {
        break missingId;
      }

      id = R.id.textUrl;
      TextView textUrl = ViewBindings.findChildViewById(rootView, id);
      if (textUrl == null) {
        break missingId;
      }

      id = R.id.wmsUrl;
      EditText wmsUrl = ViewBindings.findChildViewById(rootView, id);
      if (wmsUrl == null) {
        break missingId;
      }

      id = R.id.wmsView;
      RecyclerView wmsView = ViewBindings.findChildViewById(rootView, id);
      if (wmsView == null) {
        break missingId;
      }

      // Reached only after all twenty-three lookups succeed; the cast throws ClassCastException if
      // rootView is not a RelativeLayout.
      return new DialogAddWmsLayerBinding((RelativeLayout) rootView, LastServiceUsed, buttonAddLayer,
          buttonCancelWms, buttonRemoveLayer, chooseLayer, chooseLayerLayout, cleanAllLayer,
          imageDivider, imageDivider2, imageDivider3, imageDivider4, layer, nameLayer,
          radioGroupLastUsed, serviceTitle, textDialogSubTitle, textDialogTitle, textNameLayer,
          textServiceLayer, textSubtitleDefaultLayer, textUrl, wmsUrl, wmsView);
    }
    // getResourceName gives the full package:type/entry name of the ID, so the message shows a
    // readable name instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException naming the view, so a layout that does not match this
    // binding fails at bind time rather than later at first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
