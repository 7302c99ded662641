/*
 * Collects typed references to the views of the about screen: its LinearLayout root and 25
 * children. The children include images, two RelativeLayout sections, a ScrollView, a Space and
 * many label and value texts. inflate builds the tree from the layout resource and passes it to
 * bind. bind searches the root's descendants for each id in turn and builds the binding only when
 * all 25 are present; otherwise it throws a NullPointerException naming the first missing id. The
 * fields are final and public, so callers can act on the views directly.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.solnovan.gpsegnos.R;

/**
 * Holds no state beyond the views: every field is set once in the constructor, and no method
 * changes them afterwards.
 */
public final class FragmentAboutBinding implements ViewBinding {
  /**
   * The layout's top LinearLayout, returned by getRoot; the scrollView field is a descendant of
   * it, not the root itself.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView solnoVanImage;

  /**
   * A LinearLayout rather than a single widget; if the view under R.id.feedback has another type,
   * the assignment in bind throws ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final LinearLayout feedback;

  @NonNull
  public final ImageView imageLogo;

  @NonNull
  public final ImageView imageShare;

  @NonNull
  public final ImageView imageTwitter;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final RelativeLayout layoutFollowUs;

  @NonNull
  public final RelativeLayout layoutProduct;

  /**
   * Searched like any other child, so it must lie under the root. Views nested inside it are still
   * found, because each lookup walks the whole subtree below every child of the root.
   */
  @NonNull
  public final ScrollView scrollView;

  /**
   * Only a spacer, yet still required: a layout without R.id.space7 makes bind throw.
   */
  @NonNull
  public final Space space7;

  @NonNull
  public final TextView textCreator;

  @NonNull
  public final TextView textEmail;

  @NonNull
  public final TextView textLabelCreator;

  @NonNull
  public final TextView textLabelEmail;

  @NonNull
  public final TextView textLabelFollowUs;

  @NonNull
  public final TextView textLabelShare;

  @NonNull
  public final TextView textLabelUpdateTime;

  @NonNull
  public final TextView textLabelVersion;

  @NonNull
  public final TextView textProductDescription;

  @NonNull
  public final TextView textShare;

  @NonNull
  public final TextView textSubModeStatus;

  @NonNull
  public final TextView textUpdateTime;

  @NonNull
  public final TextView textValueFollowUs;

  @NonNull
  public final TextView textVersion;

  @NonNull
  public final TextView textView41;

  /**
   * Private, so instances come only from bind, which passes only views it has found and checked
   * for null.
   */
  private FragmentAboutBinding(@NonNull LinearLayout rootView, @NonNull ImageView solnoVanImage,
      @NonNull LinearLayout feedback, @NonNull ImageView imageLogo, @NonNull ImageView imageShare,
      @NonNull ImageView imageTwitter, @NonNull ImageView imageView6,
      @NonNull RelativeLayout layoutFollowUs, @NonNull RelativeLayout layoutProduct,
      @NonNull ScrollView scrollView, @NonNull Space space7, @NonNull TextView textCreator,
      @NonNull TextView textEmail, @NonNull TextView textLabelCreator,
      @NonNull TextView textLabelEmail, @NonNull TextView textLabelFollowUs,
      @NonNull TextView textLabelShare, @NonNull TextView textLabelUpdateTime,
      @NonNull TextView textLabelVersion, @NonNull TextView textProductDescription,
      @NonNull TextView textShare, @NonNull TextView textSubModeStatus,
      @NonNull TextView textUpdateTime, @NonNull TextView textValueFollowUs,
      @NonNull TextView textVersion, @NonNull TextView textView41) {
    // Plain assignment in parameter order; the binding adds no listeners or state of its own.
    this.rootView = rootView;
    this.solnoVanImage = solnoVanImage;
    this.feedback = feedback;
    this.imageLogo = imageLogo;
    this.imageShare = imageShare;
    this.imageTwitter = imageTwitter;
    this.imageView6 = imageView6;
    this.layoutFollowUs = layoutFollowUs;
    this.layoutProduct = layoutProduct;
    this.scrollView = scrollView;
    this.space7 = space7;
    this.textCreator = textCreator;
    this.textEmail = textEmail;
    this.textLabelCreator = textLabelCreator;
    this.textLabelEmail = textLabelEmail;
    this.textLabelFollowUs = textLabelFollowUs;
    this.textLabelShare = textLabelShare;
    this.textLabelUpdateTime = textLabelUpdateTime;
    this.textLabelVersion = textLabelVersion;
    this.textProductDescription = textProductDescription;
    this.textShare = textShare;
    this.textSubModeStatus = textSubModeStatus;
    this.textUpdateTime = textUpdateTime;
    this.textValueFollowUs = textValueFollowUs;
    this.textVersion = textVersion;
    this.textView41 = textView41;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root passed to bind; every bound field lies beneath it.
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller adds getRoot() to its container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns this layout's root rather than parent; a
    // given parent only supplies layout parameters for that root.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    // Attaching needs a non-null parent; passing true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree, not only one just inflated here; only the root's type and the 25 ids
   * matter.
   */
  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Each id is assigned just before its lookup, so a break leaves id naming the missing view.
    // With several views missing, only the earliest in this order is reported, starting with
    // solnoVanImage.
    missingId: {
      id = R.id.solnoVanImage;
      ImageView solnoVanImage = ViewBindings.findChildViewById(rootView, id);
      if (solnoVanImage == null) {
        break missingId;
      }

      id = R.id.feedback;
      LinearLayout feedback = ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.imageLogo;
      ImageView imageLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageLogo == null) {
        break missingId;
      }

      id = R.id.imageShare;
      ImageView imageShare = ViewBindings.findChildViewById(rootView, id);
      if (imageShare == null) {
        break missingId;
      }

      id = R.id.imageTwitter;
      ImageView imageTwitter = ViewBindings.findChildViewById(rootView, id);
      if (imageTwitter == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.layoutFollowUs;
      RelativeLayout layoutFollowUs = ViewBindings.findChildViewById(rootView, id);
      if (layoutFollowUs == null) {
        break missingId;
      }

      id = R.id.layoutProduct;
      RelativeLayout layoutProduct = ViewBindings.findChildViewById(rootView, id);
      if (layoutProduct == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.space7;
      Space space7 = ViewBindings.findChildViewById(rootView, id);
      if (space7 == null) {
        break missingId;
      }

      id = R.id.textCreator;
      TextView textCreator = ViewBindings.findChildViewById(rootView, id);
      if (textCreator == null) {
        break missingId;
      }

      id = R.id.textEmail;
      TextView textEmail = ViewBindings.findChildViewById(rootView, id);
      if (textEmail == null) {
        break missingId;
      }

      id = R.id.textLabelCreator;
      TextView textLabelCreator = ViewBindings.findChildViewById(rootView, id);
      if (textLabelCreator == null) {
        break missingId;
      }

      id = R.id.textLabelEmail;
      TextView textLabelEmail = ViewBindings.findChildViewById(rootView, id);
      if (textLabelEmail == null) {
        break missingId;
      }

      id = R.id.textLabelFollowUs;
      TextView textLabelFollowUs = ViewBindings.findChildViewById(rootView, id);
      if (textLabelFollowUs == null) {
        break missingId;
      }

      id = R.id.textLabelShare;
      TextView textLabelShare = ViewBindings.findChildViewById(rootView, id);
      if (textLabelShare == null) {
        break missingId;
      }

      id = R.id.textLabelUpdateTime;
      TextView textLabelUpdateTime = ViewBindings.findChildViewById(rootView, id);
      if (textLabelUpdateTime == null) {
        break missingId;
      }

      id = R.id.textLabelVersion;
      TextView textLabelVersion = ViewBindings.findChildViewById(rootView, id);
      if (textLabelVersion == null) {
        break missingId;
      }

      id = R.id.textProductDescription;
      TextView textProductDescription = ViewBindings.findChildViewById(rootView, id);
      if (textProductDescription == null) {
        break missingId;
      }

      id = R.id.textShare;
      TextView textShare = ViewBindings.findChildViewById(rootView, id);
      if (textShare == null) {
        break missingId;
      }

      id = R.id.textSubModeStatus;
      TextView textSubModeStatus = ViewBindings.findChildViewById(rootView, id);
      if (textSubModeStatus == null) {
        break missingId;
      }

      id = R.id.textUpdateTime;
      TextView textUpdateTime = ViewBindings.findChildViewById(rootView, id);
      if (textUpdateTime == null) {
        break missingId;
      }

      id = R.id.textValueFollowUs;
      TextView textValueFollowUs = ViewBindings.findChildViewById(rootView, id);
      if (textValueFollowUs == null) {
        break missingId;
      }

      id = R.id.textVersion;
      TextView textVersion = ViewBindings.findChildViewById(rootView, id);
      if (textVersion == null) {
        break missingId;
      }

      // The last lookup; reaching it means the other 24 were found, and if it fails the message
      // names textView41 alone.
      id = R.id.textView41;
      TextView textView41 = ViewBindings.findChildViewById(rootView, id);
      if (textView41 == null) {
        break missingId;
      }

      // Arguments follow the constructor's order exactly. Many share the TextView type, so
      // swapping two would still compile yet bind the wrong views.
      return new FragmentAboutBinding((LinearLayout) rootView, solnoVanImage, feedback, imageLogo,
          imageShare, imageTwitter, imageView6, layoutFollowUs, layoutProduct, scrollView, space7,
          textCreator, textEmail, textLabelCreator, textLabelEmail, textLabelFollowUs,
          textLabelShare, textLabelUpdateTime, textLabelVersion, textProductDescription, textShare,
          textSubModeStatus, textUpdateTime, textValueFollowUs, textVersion, textView41);
    }
    // getResourceName gives the id's package:type/entry form for the message. This line is reached
    // only through a break, and every break follows an assignment to id.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying that name, so a layout mismatch fails at bind time
    // rather than later, when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
