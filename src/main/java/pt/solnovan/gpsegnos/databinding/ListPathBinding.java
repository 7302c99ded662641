/*
 * Holds typed references to the views of the list_path layout, so callers reach each child without
 * doing their own lookups. Either inflate overload inflates R.layout.list_path and passes the root
 * to bind. bind can also be called directly on a view that is already inflated. bind looks up
 * forty-one child ids under the root in a fixed order and, if all are found, passes them with the
 * root, cast to LinearLayout, to the private constructor. The first id not found stops the lookups
 * and is named in a NullPointerException. Every field is final and set once.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

/**
 * Implements ViewBinding, so code that needs only the root can call getRoot without knowing this
 * type; the public fields give direct access to each child.
 */
public final class ListPathBinding implements ViewBinding {
  /**
   * The inflated root itself; it is private and reached through getRoot, which narrows the return
   * type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The first of three image buttons; bind fails if any of them is absent, so a listener set
   * through these fields never meets a null view.
   */
  @NonNull
  public final ImageButton buttonEdit;

  @NonNull
  public final ImageButton buttonExport;

  @NonNull
  public final ImageButton buttonGetMeThere;

  /**
   * Declared as plain View, so only base View methods are available and bind accepts any view
   * class under this id.
   */
  @NonNull
  public final View imageDivider;

  @NonNull
  public final ImageView imageExpanded;

  @NonNull
  public final LinearLayout layoutArea;

  @NonNull
  public final LinearLayout layoutDetails;

  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final LinearLayout layoutNumberPoints;

  @NonNull
  public final LinearLayout layoutTags;

  /**
   * The remaining fields are TextViews; each looked-up view must be a TextView or a subclass,
   * because the assignment in bind casts it to that type.
   */
  @NonNull
  public final TextView textArea;

  @NonNull
  public final TextView textDistance;

  @NonNull
  public final TextView textDuration;

  @NonNull
  public final TextView textEndTime;

  @NonNull
  public final TextView textIsPolygon;

  @NonNull
  public final TextView textLabelAcc;

  @NonNull
  public final TextView textLabelArea;

  @NonNull
  public final TextView textLabelDist;

  @NonNull
  public final TextView textLabelDistanceUnits;

  @NonNull
  public final TextView textLabelDuration;

  @NonNull
  public final TextView textLabelEndTime;

  @NonNull
  public final TextView textLabelLat;

  @NonNull
  public final TextView textLabelLatUnits;

  @NonNull
  public final TextView textLabelLon;

  @NonNull
  public final TextView textLabelLonUnits;

  @NonNull
  public final TextView textLabelMinMaxAltitude;

  @NonNull
  public final TextView textLabelNumber;

  @NonNull
  public final TextView textLabelNumberPoints;

  @NonNull
  public final TextView textLabelPhoto;

  @NonNull
  public final TextView textLabelSpeedUnits;

  @NonNull
  public final TextView textLabelStartTime;

  @NonNull
  public final TextView textLabelTags;

  @NonNull
  public final TextView textLabelTime;

  @NonNull
  public final TextView textLabelTotalDistance;

  @NonNull
  public final TextView textMinMaxAltitude;

  @NonNull
  public final TextView textNumberPoints;

  @NonNull
  public final TextView textPhoto;

  @NonNull
  public final TextView textStartTime;

  @NonNull
  public final TextView textTags;

  @NonNull
  public final TextView textTotalDistance;

  /**
   * The lower-case name matches R.id.textname as it stands; it is the last id looked up in bind.
   */
  @NonNull
  public final TextView textname;

  /**
   * Private, so every instance comes from bind and holds only non-null views; the argument order
   * must match the call at the end of bind, and because many parameters share a type, a swapped
   * pair would still compile.
   */
  private ListPathBinding(@NonNull LinearLayout rootView, @NonNull ImageButton buttonEdit,
      @NonNull ImageButton buttonExport, @NonNull ImageButton buttonGetMeThere,
      @NonNull View imageDivider, @NonNull ImageView imageExpanded, @NonNull LinearLayout layoutArea,
      @NonNull LinearLayout layoutDetails, @NonNull LinearLayout layoutHeader,
      @NonNull LinearLayout layoutNumberPoints, @NonNull LinearLayout layoutTags,
      @NonNull TextView textArea, @NonNull TextView textDistance, @NonNull TextView textDuration,
      @NonNull TextView textEndTime, @NonNull TextView textIsPolygon,
      @NonNull TextView textLabelAcc, @NonNull TextView textLabelArea,
      @NonNull TextView textLabelDist, @NonNull TextView textLabelDistanceUnits,
      @NonNull TextView textLabelDuration, @NonNull TextView textLabelEndTime,
      @NonNull TextView textLabelLat, @NonNull TextView textLabelLatUnits,
      @NonNull TextView textLabelLon, @NonNull TextView textLabelLonUnits,
      @NonNull TextView textLabelMinMaxAltitude, @NonNull TextView textLabelNumber,
      @NonNull TextView textLabelNumberPoints, @NonNull TextView textLabelPhoto,
      @NonNull TextView textLabelSpeedUnits, @NonNull TextView textLabelStartTime,
      @NonNull TextView textLabelTags, @NonNull TextView textLabelTime,
      @NonNull TextView textLabelTotalDistance, @NonNull TextView textMinMaxAltitude,
      @NonNull TextView textNumberPoints, @NonNull TextView textPhoto,
      @NonNull TextView textStartTime, @NonNull TextView textTags,
      @NonNull TextView textTotalDistance, @NonNull TextView textname) {
    this.rootView = rootView;
    this.buttonEdit = buttonEdit;
    this.buttonExport = buttonExport;
    this.buttonGetMeThere = buttonGetMeThere;
    this.imageDivider = imageDivider;
    this.imageExpanded = imageExpanded;
    this.layoutArea = layoutArea;
    this.layoutDetails = layoutDetails;
    this.layoutHeader = layoutHeader;
    this.layoutNumberPoints = layoutNumberPoints;
    this.layoutTags = layoutTags;
    this.textArea = textArea;
    this.textDistance = textDistance;
    this.textDuration = textDuration;
    this.textEndTime = textEndTime;
    this.textIsPolygon = textIsPolygon;
    this.textLabelAcc = textLabelAcc;
    this.textLabelArea = textLabelArea;
    this.textLabelDist = textLabelDist;
    this.textLabelDistanceUnits = textLabelDistanceUnits;
    this.textLabelDuration = textLabelDuration;
    this.textLabelEndTime = textLabelEndTime;
    this.textLabelLat = textLabelLat;
    this.textLabelLatUnits = textLabelLatUnits;
    this.textLabelLon = textLabelLon;
    this.textLabelLonUnits = textLabelLonUnits;
    this.textLabelMinMaxAltitude = textLabelMinMaxAltitude;
    this.textLabelNumber = textLabelNumber;
    this.textLabelNumberPoints = textLabelNumberPoints;
    this.textLabelPhoto = textLabelPhoto;
    this.textLabelSpeedUnits = textLabelSpeedUnits;
    this.textLabelStartTime = textLabelStartTime;
    this.textLabelTags = textLabelTags;
    this.textLabelTime = textLabelTime;
    this.textLabelTotalDistance = textLabelTotalDistance;
    this.textMinMaxAltitude = textMinMaxAltitude;
    this.textNumberPoints = textNumberPoints;
    this.textPhoto = textPhoto;
    this.textStartTime = textStartTime;
    this.textTags = textTags;
    this.textTotalDistance = textTotalDistance;
    this.textname = textname;
  }

  /**
   * Returns the same LinearLayout object that was handed to bind, not a copy.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached and its layout parameters from the XML
   * are not resolved against any container; use the three-argument form when a container is known.
   */
  @NonNull
  public static ListPathBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListPathBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters; attach is always
    // false here and done separately below, so the inflater returns the inflated view rather than
    // the parent.
    View root = inflater.inflate(R.layout.list_path, parent, false);
    // When attachToParent is true the parent must be non-null, otherwise addView is called on null
    // and throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a view is missing, the root has already been added to
    // the parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the required ids; the root must be a LinearLayout, or
   * the cast before the constructor call throws ClassCastException.
   */
  @NonNull
  public static ListPathBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id left in "id".
    int id;
    // The block ends in a return, so the code after it runs only on the break path and never after
    // a successful bind.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss: if both buttonEdit and
      // textname are absent, only buttonEdit is reported.
      id = R.id.buttonEdit;
      // ViewBindings.findChildViewById searches the descendants of rootView; its generic result is
      // cast to ImageButton on assignment, so a view of another class under this id throws
      // ClassCastException rather than yielding null.
      ImageButton buttonEdit = ViewBindings.findChildViewById(rootView, id);
      if (buttonEdit == null) {
        break missingId;
      }

      id = R.id.buttonExport;
      ImageButton buttonExport = ViewBindings.findChildViewById(rootView, id);
      if (buttonExport == null) {
        break missingId;
      }

      id = R.id.buttonGetMeThere;
      ImageButton buttonGetMeThere = ViewBindings.findChildViewById(rootView, id);
      if (buttonGetMeThere == null) {
        break missingId;
      }

      // Declared as View, so this step can fail only when the view is absent, never on its type.
      id = R.id.imageDivider;
      View imageDivider = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider == null) {
        break missingId;
      }

      id = R.id.imageExpanded;
      ImageView imageExpanded = ViewBindings.findChildViewById(rootView, id);
      if (imageExpanded == null) {
        break missingId;
      }

      id = R.id.layoutArea;
      LinearLayout layoutArea = ViewBindings.findChildViewById(rootView, id);
      if (layoutArea == null) {
        break missingId;
      }

      id = R.id.layoutDetails;
      LinearLayout layoutDetails = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetails == null) {
        break missingId;
      }

      id = R.id.layoutHeader;
      LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.layoutNumberPoints;
      LinearLayout layoutNumberPoints = ViewBindings.findChildViewById(rootView, id);
      if (layoutNumberPoints == null) {
        break missingId;
      }

      id = R.id.layoutTags;
      LinearLayout layoutTags = ViewBindings.findChildViewById(rootView, id);
      if (layoutTags == null) {
        break missingId;
      }

      // From here on every lookup is a TextView; each is followed by a null check because
      // findChildViewById returns null when no descendant carries the id.
      id = R.id.textArea;
      TextView textArea = ViewBindings.findChildViewById(rootView, id);
      if (textArea == null) {
        break missingId;
      }

      id = R.id.textDistance;
      TextView textDistance = ViewBindings.findChildViewById(rootView, id);
      if (textDistance == null) {
        break missingId;
      }

      id = R.id.textDuration;
      TextView textDuration = ViewBindings.findChildViewById(rootView, id);
      if (textDuration == null) {
        break missingId;
      }

      id = R.id.textEndTime;
      TextView textEndTime = ViewBindings.findChildViewById(rootView, id);
      if (textEndTime == null) {
        break missingId;
      }

      id = R.id.textIsPolygon;
      TextView textIsPolygon = ViewBindings.findChildViewById(rootView, id);
      if (textIsPolygon == null) {
        break missingId;
      }

      id = R.id.textLabelAcc;
      TextView textLabelAcc = ViewBindings.findChildViewById(rootView, id);
      if (textLabelAcc == null) {
        break missingId;
      }

      id = R.id.textLabelArea;
      TextView textLabelArea = ViewBindings.findChildViewById(rootView, id);
      if (textLabelArea == null) {
        break missingId;
      }

      id = R.id.textLabelDist;
      TextView textLabelDist = ViewBindings.findChildViewById(rootView, id);
      if (textLabelDist == null) {
        break missingId;
      }

      id = R.id.textLabelDistanceUnits;
      TextView textLabelDistanceUnits = ViewBindings.findChildViewById(rootView, id);
      if (textLabelDistanceUnits == null) {
        break missingId;
      }

      id = R.id.textLabelDuration;
      TextView textLabelDuration = ViewBindings.findChildViewById(rootView, id);
      if (textLabelDuration == null) {
        break missingId;
      }

      id = R.id.textLabelEndTime;
      TextView textLabelEndTime = ViewBindings.findChildViewById(rootView, id);
      if (textLabelEndTime == null) {
        break missingId;
      }

      id = R.id.textLabelLat;
      TextView textLabelLat = ViewBindings.findChildViewById(rootView, id);
      if (textLabelLat == null) {
        break missingId;
      }

      id = R.id.textLabelLatUnits;
      TextView textLabelLatUnits = ViewBindings.findChildViewById(rootView, id);
      if (textLabelLatUnits == null) {
        break missingId;
      }

      id = R.id.textLabelLon;
      TextView textLabelLon = ViewBindings.findChildViewById(rootView, id);
      if (textLabelLon == null) {
        break missingId;
      }

      id = R.id.textLabelLonUnits;
      TextView textLabelLonUnits = ViewBindings.findChildViewById(rootView, id);
      if (textLabelLonUnits == null) {
        break missingId;
      }

      id = R.id.textLabelMinMaxAltitude;
      TextView textLabelMinMaxAltitude = ViewBindings.findChildViewById(rootView, id);
      if (textLabelMinMaxAltitude == null) {
        break missingId;
      }

      id = R.id.textLabelNumber;
      TextView textLabelNumber = ViewBindings.findChildViewById(rootView, id);
      if (textLabelNumber == null) {
        break missingId;
      }

      id = R.id.textLabelNumberPoints;
      TextView textLabelNumberPoints = ViewBindings.findChildViewById(rootView, id);
      if (textLabelNumberPoints == null) {
        break missingId;
      }

      id = R.id.textLabelPhoto;
      TextView textLabelPhoto = ViewBindings.findChildViewById(rootView, id);
      if (textLabelPhoto == null) {
        break missingId;
      }

      id = R.id.textLabelSpeedUnits;
      TextView textLabelSpeedUnits = ViewBindings.findChildViewById(rootView, id);
      if (textLabelSpeedUnits == null) {
        break missingId;
      }

      id = R.id.textLabelStartTime;
      TextView textLabelStartTime = ViewBindings.findChildViewById(rootView, id);
      if (textLabelStartTime == null) {
        break missingId;
      }

      id = R.id.textLabelTags;
      TextView textLabelTags = ViewBindings.findChildViewById(rootView, id);
      if (textLabelTags == null) {
        break missingId;
      }

      id = R.id.textLabelTime;
      TextView textLabelTime = ViewBindings.findChildViewById(rootView, id);
      if (textLabelTime == null) {
        break missingId;
      }

      id = R.id.textLabelTotalDistance;
      TextView textLabelTotalDistance = ViewBindings.findChildViewById(rootView, id);
      if (textLabelTotalDistance == null) {
        break missingId;
      }

      // The value views such as textMinMaxAltitude are separate from their textLabel counterparts,
      // so both ids must exist even if a caller fills only one of them.
      id = R.id.textMinMaxAltitude;
      TextView textMinMaxAltitude = ViewBindings.findChildViewById(rootView, id);
      if (textMinMaxAltitude == null) {
        break missingId;
      }

      id = R.id.textNumberPoints;
      TextView textNumberPoints = ViewBindings.findChildViewById(rootView, id);
      if (textNumberPoints == null) {
        break missingId;
      }

      id = R.id.textPhoto;
      TextView textPhoto = ViewBindings.findChildViewById(rootView, id);
      if (textPhoto == null) {
        break missingId;
      }

      id = R.id.textStartTime;
      TextView textStartTime = ViewBindings.findChildViewById(rootView, id);
      if (textStartTime == null) {
        break missingId;
      }

      id = R.id.textTags;
      TextView textTags = ViewBindings.findChildViewById(rootView, id);
      if (textTags == null) {
        break missingId;
      }

      id = R.id.textTotalDistance;
      TextView textTotalDistance = ViewBindings.findChildViewById(rootView, id);
      if (textTotalDistance == null) {
        break missingId;
      }

      // The last lookup; once it succeeds every local is non-null, as the constructor's @NonNull
      // parameters require.
      id = R.id.textname;
      TextView textname = ViewBindings.findChildViewById(rootView, id);
      if (textname == null) {
        break missingId;
      }

      // The cast of rootView happens only after all children were found, so a root of another
      // class with all ids present fails here with ClassCastException, not with the missing-view
      // error.
      return new ListPathBinding((LinearLayout) rootView, buttonEdit, buttonExport, buttonGetMeThere,
          imageDivider, imageExpanded, layoutArea, layoutDetails, layoutHeader, layoutNumberPoints,
          layoutTags, textArea, textDistance, textDuration, textEndTime, textIsPolygon, textLabelAcc,
          textLabelArea, textLabelDist, textLabelDistanceUnits, textLabelDuration, textLabelEndTime,
          textLabelLat, textLabelLatUnits, textLabelLon, textLabelLonUnits, textLabelMinMaxAltitude,
          textLabelNumber, textLabelNumberPoints, textLabelPhoto, textLabelSpeedUnits,
          textLabelStartTime, textLabelTags, textLabelTime, textLabelTotalDistance, textMinMaxAltitude,
          textNumberPoints, textPhoto, textStartTime, textTags, textTotalDistance, textname);
    }
    // getResourceName turns the numeric id into its full resource name, in the form
    // package:type/entry, so the message names the view instead of giving a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as an unchecked NullPointerException; bind never returns a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
