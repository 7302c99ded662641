/*
 * Binds the eleven views of the dialog_import_path_add layout, whose root is a RelativeLayout, to
 * final fields. The inflate overloads inflate the layout, attach it to a parent only when asked,
 * and then call bind. bind resolves each id in a fixed order, sets id before each search, and
 * breaks out at the first null. After a break, bind throws a NullPointerException naming that id;
 * if no break occurs, bind builds the binding through the private constructor.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class DialogImportPathAddBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout to match the cast in bind; getRoot returns this exact view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView distanceList;

  /**
   * Typed as plain View, so bind accepts a view of any class under this id without narrowing it.
   */
  @NonNull
  public final View dummyView1;

  @NonNull
  public final ImageView imageDivider;

  @NonNull
  public final ImageView imageDivider2;

  @NonNull
  public final ImageView imageDivider4;

  /**
   * In this binding layoutOptions is a RelativeLayout, while the fields of the same name in the
   * other two bindings are LinearLayouts; each class takes the type from its own layout.
   */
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
  public final TextView textSubTitle;

  /**
   * Private, so every instance comes from bind with all eleven views already checked as non-null.
   */
  private DialogImportPathAddBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView distanceList, @NonNull View dummyView1, @NonNull ImageView imageDivider,
      @NonNull ImageView imageDivider2, @NonNull ImageView imageDivider4,
      @NonNull RelativeLayout layoutOptions, @NonNull LinearLayout layoutOptionsButtons,
      @NonNull TextView textApply, @NonNull TextView textClose, @NonNull TextView textDialogTitle,
      @NonNull TextView textSubTitle) {
    this.rootView = rootView;
    this.distanceList = distanceList;
    this.dummyView1 = dummyView1;
    this.imageDivider = imageDivider;
    this.imageDivider2 = imageDivider2;
    this.imageDivider4 = imageDivider4;
    this.layoutOptions = layoutOptions;
    this.layoutOptionsButtons = layoutOptionsButtons;
    this.textApply = textApply;
    this.textClose = textClose;
    this.textDialogTitle = textDialogTitle;
    this.textSubTitle = textSubTitle;
  }

  /**
   * The return type is narrower than View, so callers get the RelativeLayout without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImportPathAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added to it with
   * addView after inflation.
   */
  @NonNull
  public static DialogImportPathAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach here, so the returned view is the layout root that bind expects
    // rather than the parent.
    View root = inflater.inflate(R.layout.dialog_import_path_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run from distanceList to textSubTitle. If distanceList is absent, the very first
   * check breaks with id set to R.id.distanceList, and none of the later views are searched.
   */
  @NonNull
  public static DialogImportPathAddBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.distanceList;
      ListView distanceList = ViewBindings.findChildViewById(rootView, id);
      if (distanceList == null) {
        break missingId;
      }

      id = R.id.dummyView1;
      // findChildViewById takes its return type from the assignment, so here it returns any View.
      // For the typed fields, a view of the wrong class under a matching id would fail the
      // implicit cast instead of returning null.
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

      id = R.id.textSubTitle;
      TextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubTitle == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; a root that is not a RelativeLayout throws
      // ClassCastException at this cast.
      return new DialogImportPathAddBinding((RelativeLayout) rootView, distanceList, dummyView1,
          imageDivider, imageDivider2, imageDivider4, layoutOptions, layoutOptionsButtons,
          textApply, textClose, textDialogTitle, textSubTitle);
    }
    // Resolving the name of the id, instead of printing the integer, lets the message identify
    // which view the inflated layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
