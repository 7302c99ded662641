/*
 * Gives typed access to the fourteen required child views of the restore dialog layout, plus its
 * LinearLayout root. inflate creates the view tree and hands the root to bind. bind searches under
 * that root for each id in a fixed order, and only when all are present does it build the instance
 * through the private constructor. There is no other state: fields are final and set once. If an
 * id is renamed or removed in the layout, bind throws a NullPointerException carrying that id's
 * resource name, and no partly filled binding is ever returned.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class DialogRestoreBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot. bind casts its argument to LinearLayout, so
   * binding a root of any other type fails with a ClassCastException after the child lookups.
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
  public final RadioButton radioButtonRestoreDataPhotos;

  @NonNull
  public final RadioButton radioButtonRestoreGeodata;

  @NonNull
  public final RadioButton radioButtonRestoreInternalGeodata;

  @NonNull
  public final RadioGroup radioGroupPhotos;

  @NonNull
  public final TextView textSubTitle;

  @NonNull
  public final TextView textTitle;

  private DialogRestoreBinding(@NonNull LinearLayout rootView, @NonNull Button buttonCancel,
      @NonNull Button buttonRestore, @NonNull ImageView imageDivider,
      @NonNull ImageView imageDivider2, @NonNull ImageView imageDivider4,
      @NonNull LinearLayout layoutExportGpx, @NonNull LinearLayout layoutOptions,
      @NonNull LinearLayout layoutOptionsButtons, @NonNull RadioButton radioButtonRestoreDataPhotos,
      @NonNull RadioButton radioButtonRestoreGeodata,
      @NonNull RadioButton radioButtonRestoreInternalGeodata, @NonNull RadioGroup radioGroupPhotos,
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
    this.radioButtonRestoreDataPhotos = radioButtonRestoreDataPhotos;
    this.radioButtonRestoreGeodata = radioButtonRestoreGeodata;
    this.radioButtonRestoreInternalGeodata = radioButtonRestoreInternalGeodata;
    this.radioGroupPhotos = radioGroupPhotos;
    this.textSubTitle = textSubTitle;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRestoreBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build the root's layout params from, and
    // the root stays unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRestoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed here only so that layout params match it; attach is forced to false and
    // addView below does the attaching. A true attachToParent with a null parent dereferences null
    // at addView.
    View root = inflater.inflate(R.layout.dialog_restore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRestoreBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    // The lookups follow field order, and the first null jumps to the throw. For example, if only
    // buttonRestore were absent, buttonCancel would be found first and the message would name
    // buttonRestore.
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

      // Each radio button is looked up from the root, not from radioGroupPhotos, so bind does not
      // depend on which container in the layout holds it.
      id = R.id.radioButtonRestoreDataPhotos;
      RadioButton radioButtonRestoreDataPhotos = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonRestoreDataPhotos == null) {
        break missingId;
      }

      id = R.id.radioButtonRestoreGeodata;
      RadioButton radioButtonRestoreGeodata = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonRestoreGeodata == null) {
        break missingId;
      }

      id = R.id.radioButtonRestoreInternalGeodata;
      RadioButton radioButtonRestoreInternalGeodata = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonRestoreInternalGeodata == null) {
        break missingId;
      }

      id = R.id.radioGroupPhotos;
      RadioGroup radioGroupPhotos = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupPhotos == null) {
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

      // Reached only when all fourteen lookups returned views; the root cast happens here, after
      // the searches.
      return new DialogRestoreBinding((LinearLayout) rootView, buttonCancel, buttonRestore,
          imageDivider, imageDivider2, imageDivider4, layoutExportGpx, layoutOptions,
          layoutOptionsButtons, radioButtonRestoreDataPhotos, radioButtonRestoreGeodata,
          radioButtonRestoreInternalGeodata, radioGroupPhotos, textSubTitle, textTitle);
    }
    // Converts the numeric id left by the failed lookup into its package:type/entry resource name,
    // so the exception names the view, for instance one ending in id/textTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
