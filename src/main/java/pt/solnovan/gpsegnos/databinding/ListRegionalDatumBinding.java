/*
 * Binds the list_regional_datum layout and exposes seven children of a LinearLayout root: a
 * ListView, an EditText, an ImageButton, an ImageView, two TextViews and a ProgressBar. inflate
 * inflates the layout and hands its root to bind. bind looks each id up in turn and names the
 * first one not found in a NullPointerException. Otherwise it passes all seven views and the root
 * to the private constructor.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

public final class ListRegionalDatumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView conversionsList;

  @NonNull
  public final EditText editTextsearch;

  @NonNull
  public final ImageButton epsgCodeSearch;

  /**
   * Typed as ImageView here, unlike the plain View for the same id in ListPathBinding, so this
   * layout must put an ImageView or a subclass under imageDivider.
   */
  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final TextView listRegionalDatumTitle;

  @NonNull
  public final ProgressBar searchProgressBar;

  @NonNull
  public final TextView textClose;

  private ListRegionalDatumBinding(@NonNull LinearLayout rootView,
      @NonNull ListView conversionsList, @NonNull EditText editTextsearch,
      @NonNull ImageButton epsgCodeSearch, @NonNull ImageView imageDivider,
      @NonNull TextView listRegionalDatumTitle, @NonNull ProgressBar searchProgressBar,
      @NonNull TextView textClose) {
    this.rootView = rootView;
    this.conversionsList = conversionsList;
    this.editTextsearch = editTextsearch;
    this.epsgCodeSearch = epsgCodeSearch;
    this.imageDivider = imageDivider;
    this.listRegionalDatumTitle = listRegionalDatumTitle;
    this.searchProgressBar = searchProgressBar;
    this.textClose = textClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListRegionalDatumBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListRegionalDatumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater, which keeps the returned view the inflated
    // root rather than the parent.
    View root = inflater.inflate(R.layout.list_regional_datum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a LinearLayout root; a view of the wrong class under any looked-up id throws
   * ClassCastException at its assignment, which differs from the NullPointerException for a
   * missing view.
   */
  @NonNull
  public static ListRegionalDatumBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      // Checked first, so whenever conversionsList is among several missing ids, it is the one
      // named in the error.
      id = R.id.conversionsList;
      ListView conversionsList = ViewBindings.findChildViewById(rootView, id);
      if (conversionsList == null) {
        break missingId;
      }

      id = R.id.editTextsearch;
      EditText editTextsearch = ViewBindings.findChildViewById(rootView, id);
      if (editTextsearch == null) {
        break missingId;
      }

      id = R.id.epsgCodeSearch;
      ImageButton epsgCodeSearch = ViewBindings.findChildViewById(rootView, id);
      if (epsgCodeSearch == null) {
        break missingId;
      }

      id = R.id.imageDivider;
      ImageView imageDivider = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider == null) {
        break missingId;
      }

      id = R.id.listRegionalDatumTitle;
      TextView listRegionalDatumTitle = ViewBindings.findChildViewById(rootView, id);
      if (listRegionalDatumTitle == null) {
        break missingId;
      }

      id = R.id.searchProgressBar;
      ProgressBar searchProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (searchProgressBar == null) {
        break missingId;
      }

      id = R.id.textClose;
      TextView textClose = ViewBindings.findChildViewById(rootView, id);
      if (textClose == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null views.
      return new ListRegionalDatumBinding((LinearLayout) rootView, conversionsList, editTextsearch,
          epsgCodeSearch, imageDivider, listRegionalDatumTitle, searchProgressBar, textClose);
    }
    // Turns the last id tried into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
