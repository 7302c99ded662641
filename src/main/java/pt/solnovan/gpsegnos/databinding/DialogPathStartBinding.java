/*
 * Wraps an inflated dialog_path_start layout and exposes its sixteen child views as final fields,
 * so callers reach them without their own lookups. Callers get an instance from inflate, which
 * builds the view tree and hands it to bind, or they call bind directly on a tree they already
 * hold. bind resolves every id in a fixed order. It either builds the object or throws naming the
 * first id it could not find, so an instance never holds a partial set of views. The root must be
 * a RelativeLayout, because bind casts it.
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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class DialogPathStartBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot; it is the very view bind received, only cast to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkOnlyValidLocs;

  @NonNull
  public final EditText editDelay;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final ImageView imageDivider3;

  @NonNull
  public final LinearLayout layoutAutopath;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final RelativeLayout layoutOptions;

  @NonNull
  public final LinearLayout layoutOptionsButtons;

  @NonNull
  public final RadioButton radioAuto;

  @NonNull
  public final RadioGroup radioGroupMode;

  @NonNull
  public final RadioButton radioManual;

  @NonNull
  public final TextView textApply;

  @NonNull
  public final TextView textDialogTitle;

  @NonNull
  public final TextView textReset;

  @NonNull
  public final TextView textSubTitle;

  /**
   * Private, so every instance comes through bind, which has already checked that each argument is
   * non-null; the constructor itself does no checks and only stores references.
   */
  private DialogPathStartBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox checkOnlyValidLocs, @NonNull EditText editDelay,
      @NonNull ImageView imageDivider, @NonNull ImageView imageDivider2,
      @NonNull ImageView imageDivider3, @NonNull LinearLayout layoutAutopath,
      @NonNull LinearLayout layoutContent, @NonNull RelativeLayout layoutOptions,
      @NonNull LinearLayout layoutOptionsButtons, @NonNull RadioButton radioAuto,
      @NonNull RadioGroup radioGroupMode, @NonNull RadioButton radioManual,
      @NonNull TextView textApply, @NonNull TextView textDialogTitle, @NonNull TextView textReset,
      @NonNull TextView textSubTitle) {
    this.rootView = rootView;
    this.checkOnlyValidLocs = checkOnlyValidLocs;
    this.editDelay = editDelay;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.imageDivider3 = imageDivider3;
    this.layoutAutopath = layoutAutopath;
    this.layoutContent = layoutContent;
    this.layoutOptions = layoutOptions;
    this.layoutOptionsButtons = layoutOptionsButtons;
    this.radioAuto = radioAuto;
    this.radioGroupMode = radioGroupMode;
    this.radioManual = radioManual;
    this.textApply = textApply;
    this.textDialogTitle = textDialogTitle;
    this.textReset = textReset;
    this.textSubTitle = textSubTitle;
  }

  /**
   * Satisfies ViewBinding and returns the stored root typed as RelativeLayout, so callers need no
   * cast of their own.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not turned into layout params
   * and the view is left unattached; the caller must add it to a container itself.
   */
  @NonNull
  public static DialogPathStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent, the addView
   * call below throws NullPointerException.
   */
  @NonNull
  public static DialogPathStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, even when a parent is given, so the parent only supplies layout params
    // and inflate returns the new root rather than the parent; attaching is then done by addView.
    View root = inflater.inflate(R.layout.dialog_path_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Freshly inflated trees also go through bind, so both entry points apply the same
    // missing-view check.
    return bind(root);
  }

  /**
   * Each id is searched for below rootView, and the order of the checks decides which id the error
   * reports.
   */
  @NonNull
  public static DialogPathStartBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If both editDelay and textReset are absent, the second check breaks out with id still set to
    // R.id.editDelay, so the message names only editDelay and textReset is never looked up.
    missingId: {
      id = R.id.checkOnlyValidLocs;
      CheckBox checkOnlyValidLocs = ViewBindings.findChildViewById(rootView, id);
      if (checkOnlyValidLocs == null) {
        break missingId;
      }

      id = R.id.editDelay;
      EditText editDelay = ViewBindings.findChildViewById(rootView, id);
      if (editDelay == null) {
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

      id = R.id.layoutAutopath;
      LinearLayout layoutAutopath = ViewBindings.findChildViewById(rootView, id);
      if (layoutAutopath == null) {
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

      id = R.id.radioAuto;
      RadioButton radioAuto = ViewBindings.findChildViewById(rootView, id);
      if (radioAuto == null) {
        break missingId;
      }

      id = R.id.radioGroupMode;
      RadioGroup radioGroupMode = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupMode == null) {
        break missingId;
      }

      id = R.id.radioManual;
      RadioButton radioManual = ViewBindings.findChildViewById(rootView, id);
      if (radioManual == null) {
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

      // The cast throws ClassCastException if the given root is not a RelativeLayout, even when
      // all sixteen children were found.
      return new DialogPathStartBinding((RelativeLayout) rootView, checkOnlyValidLocs, editDelay,
          imageDivider, imageDivider2, imageDivider3, layoutAutopath, layoutContent, layoutOptions,
          layoutOptionsButtons, radioAuto, radioGroupMode, radioManual, textApply, textDialogTitle,
          textReset, textSubTitle);
    }
    // Turns the id into its full resource name, such as "pt.solnovan.gpsegnos:id/editDelay" when
    // the delay field is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so id always holds the id that failed; the label and the
    // String share a name without clashing because Java keeps labels in a separate namespace.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
