/*
 * Binds the fragment_premium layout, whose root is a DrawerLayout, to thirty typed public fields:
 * six buttons, ten text views, four image views, seven layout containers, one ListView and one
 * Google Mobile Ads AdView. Inflate creates the tree from R.layout.fragment_premium and passes its
 * root to bind. Bind looks up twenty-nine children by id under that root, takes the root itself as
 * the thirtieth, and then calls the private constructor. Callers read the views through the fields
 * and the tree through getRoot. If any id is absent, bind throws rather than returning a partial
 * binding.
 */
package pt.solnovan.gpsegnos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;

import pt.solnovan.gpsegnos.R;

public final class FragmentPremiumBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as drawerLayout, since bind takes both from casts
   * of the one view it is given.
   */
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Found by id like the other children. Bind makes no ad request on it, so loading an ad is left
   * to the code holding this binding.
   */
  @NonNull
  public final AdView adMobBannerView;

  @NonNull
  public final ImageView adViewInternalBanner;

  @NonNull
  public final Button buttonBuyLifeMaps;

  @NonNull
  public final Button buttonBuySub1mo;

  @NonNull
  public final Button buttonBuySub1yr;

  @NonNull
  public final Button buttonBuySubLifeGplay;

  @NonNull
  public final Button buttonBuySubLifeP2p;

  @NonNull
  public final Button buttonBuySubLifeP2pEnterprise;

  /**
   * Not looked up by id: it is the root view itself. Code can therefore act on the drawer through
   * this field or through getRoot interchangeably.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final RelativeLayout layoutAd;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final LinearLayout layoutFeatures;

  @NonNull
  public final LinearLayout layoutFeaturesTitle;

  @NonNull
  public final LinearLayout layoutPurchaseGplay;

  @NonNull
  public final LinearLayout layoutPurchaseP2p;

  @NonNull
  public final LinearLayout layoutPurchaseP2pBody;

  /**
   * Filled from R.id.left_drawer, an id spelled differently from this field, so changing the id in
   * the layout means editing that lookup in bind, not this name.
   */
  @NonNull
  public final ListView leftDrawer;

  @NonNull
  public final TextView textBuySub1mo;

  @NonNull
  public final TextView textBuySub1yr;

  @NonNull
  public final TextView textBuySubLifeGplay;

  @NonNull
  public final TextView textBuySubLifeMaps;

  @NonNull
  public final TextView textBuySubLifeP2p;

  @NonNull
  public final TextView textEnterprise;

  @NonNull
  public final TextView textSubModeStatus;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView9;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every parameter,
   * all found under the same root.
   */
  private FragmentPremiumBinding(@NonNull DrawerLayout rootView, @NonNull AdView adMobBannerView,
      @NonNull ImageView adViewInternalBanner, @NonNull Button buttonBuyLifeMaps,
      @NonNull Button buttonBuySub1mo, @NonNull Button buttonBuySub1yr,
      @NonNull Button buttonBuySubLifeGplay, @NonNull Button buttonBuySubLifeP2p,
      @NonNull Button buttonBuySubLifeP2pEnterprise, @NonNull DrawerLayout drawerLayout,
      @NonNull ImageView imageView3, @NonNull ImageView imageView5, @NonNull ImageView imageView8,
      @NonNull RelativeLayout layoutAd, @NonNull RelativeLayout layoutContent,
      @NonNull LinearLayout layoutFeatures, @NonNull LinearLayout layoutFeaturesTitle,
      @NonNull LinearLayout layoutPurchaseGplay, @NonNull LinearLayout layoutPurchaseP2p,
      @NonNull LinearLayout layoutPurchaseP2pBody, @NonNull ListView leftDrawer,
      @NonNull TextView textBuySub1mo, @NonNull TextView textBuySub1yr,
      @NonNull TextView textBuySubLifeGplay, @NonNull TextView textBuySubLifeMaps,
      @NonNull TextView textBuySubLifeP2p, @NonNull TextView textEnterprise,
      @NonNull TextView textSubModeStatus, @NonNull TextView textView5, @NonNull TextView textView7,
      @NonNull TextView textView9) {
    this.rootView = rootView;
    this.adMobBannerView = adMobBannerView;
    this.adViewInternalBanner = adViewInternalBanner;
    this.buttonBuyLifeMaps = buttonBuyLifeMaps;
    this.buttonBuySub1mo = buttonBuySub1mo;
    this.buttonBuySub1yr = buttonBuySub1yr;
    this.buttonBuySubLifeGplay = buttonBuySubLifeGplay;
    this.buttonBuySubLifeP2p = buttonBuySubLifeP2p;
    this.buttonBuySubLifeP2pEnterprise = buttonBuySubLifeP2pEnterprise;
    this.drawerLayout = drawerLayout;
    this.imageView3 = imageView3;
    this.imageView5 = imageView5;
    this.imageView8 = imageView8;
    this.layoutAd = layoutAd;
    this.layoutContent = layoutContent;
    this.layoutFeatures = layoutFeatures;
    this.layoutFeaturesTitle = layoutFeaturesTitle;
    this.layoutPurchaseGplay = layoutPurchaseGplay;
    this.layoutPurchaseP2p = layoutPurchaseP2p;
    this.layoutPurchaseP2pBody = layoutPurchaseP2pBody;
    this.leftDrawer = leftDrawer;
    this.textBuySub1mo = textBuySub1mo;
    this.textBuySub1yr = textBuySub1yr;
    this.textBuySubLifeGplay = textBuySubLifeGplay;
    this.textBuySubLifeMaps = textBuySubLifeMaps;
    this.textBuySubLifeP2p = textBuySubLifeP2p;
    this.textEnterprise = textEnterprise;
    this.textSubModeStatus = textSubModeStatus;
    this.textView5 = textView5;
    this.textView7 = textView7;
    this.textView9 = textView9;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent means no parent layout params are applied and the root stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater. Parent, when given, only supplies layout
    // params, and the addView call below does the attaching. Passing attachToParent true with a
    // null parent therefore ends in a NullPointerException from addView.
    View root = inflater.inflate(R.layout.fragment_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end here, so a freshly inflated tree gets the same id checks as one
    // handed to bind directly.
    return bind(root);
  }

  @NonNull
  public static FragmentPremiumBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is then reported in the exception.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that was
    // missing. Control then falls through to the exception, so the first absent view in lookup
    // order is the one reported. For example, if both imageView5 and textView7 were missing, only
    // imageView5 would appear in the message.
    missingId: {
      id = R.id.adMobBannerView;
      AdView adMobBannerView = ViewBindings.findChildViewById(rootView, id);
      if (adMobBannerView == null) {
        break missingId;
      }

      id = R.id.adViewInternalBanner;
      ImageView adViewInternalBanner = ViewBindings.findChildViewById(rootView, id);
      if (adViewInternalBanner == null) {
        break missingId;
      }

      id = R.id.buttonBuyLifeMaps;
      Button buttonBuyLifeMaps = ViewBindings.findChildViewById(rootView, id);
      if (buttonBuyLifeMaps == null) {
        break missingId;
      }

      id = R.id.buttonBuySub1mo;
      Button buttonBuySub1mo = ViewBindings.findChildViewById(rootView, id);
      if (buttonBuySub1mo == null) {
        break missingId;
      }

      id = R.id.buttonBuySub1yr;
      Button buttonBuySub1yr = ViewBindings.findChildViewById(rootView, id);
      if (buttonBuySub1yr == null) {
        break missingId;
      }

      id = R.id.buttonBuySubLifeGplay;
      Button buttonBuySubLifeGplay = ViewBindings.findChildViewById(rootView, id);
      if (buttonBuySubLifeGplay == null) {
        break missingId;
      }

      id = R.id.buttonBuySubLifeP2p;
      Button buttonBuySubLifeP2p = ViewBindings.findChildViewById(rootView, id);
      if (buttonBuySubLifeP2p == null) {
        break missingId;
      }

      id = R.id.buttonBuySubLifeP2pEnterprise;
      Button buttonBuySubLifeP2pEnterprise = ViewBindings.findChildViewById(rootView, id);
      if (buttonBuySubLifeP2pEnterprise == null) {
        break missingId;
      }

      // The cast sits between the button and image lookups. A root that is not a DrawerLayout,
      // with all eight earlier views present, therefore fails here with ClassCastException before
      // the remaining ids are checked. A root missing an earlier view is instead reported as a
      // missing id.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.layoutAd;
      RelativeLayout layoutAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutAd == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      RelativeLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layoutFeatures;
      LinearLayout layoutFeatures = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeatures == null) {
        break missingId;
      }

      id = R.id.layoutFeaturesTitle;
      LinearLayout layoutFeaturesTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeaturesTitle == null) {
        break missingId;
      }

      id = R.id.layoutPurchaseGplay;
      LinearLayout layoutPurchaseGplay = ViewBindings.findChildViewById(rootView, id);
      if (layoutPurchaseGplay == null) {
        break missingId;
      }

      id = R.id.layoutPurchaseP2p;
      LinearLayout layoutPurchaseP2p = ViewBindings.findChildViewById(rootView, id);
      if (layoutPurchaseP2p == null) {
        break missingId;
      }

      id = R.id.layoutPurchaseP2pBody;
      LinearLayout layoutPurchaseP2pBody = ViewBindings.findChildViewById(rootView, id);
      if (layoutPurchaseP2pBody == null) {
        break missingId;
      }

      // The only lookup whose resource id uses an underscore; the resulting field is leftDrawer.
      id = R.id.left_drawer;
      ListView leftDrawer = ViewBindings.findChildViewById(rootView, id);
      if (leftDrawer == null) {
        break missingId;
      }

      id = R.id.textBuySub1mo;
      TextView textBuySub1mo = ViewBindings.findChildViewById(rootView, id);
      if (textBuySub1mo == null) {
        break missingId;
      }

      id = R.id.textBuySub1yr;
      TextView textBuySub1yr = ViewBindings.findChildViewById(rootView, id);
      if (textBuySub1yr == null) {
        break missingId;
      }

      id = R.id.textBuySubLifeGplay;
      TextView textBuySubLifeGplay = ViewBindings.findChildViewById(rootView, id);
      if (textBuySubLifeGplay == null) {
        break missingId;
      }

      id = R.id.textBuySubLifeMaps;
      TextView textBuySubLifeMaps = ViewBindings.findChildViewById(rootView, id);
      if (textBuySubLifeMaps == null) {
        break missingId;
      }

      id = R.id.textBuySubLifeP2p;
      TextView textBuySubLifeP2p = ViewBindings.findChildViewById(rootView, id);
      if (textBuySubLifeP2p == null) {
        break missingId;
      }

      id = R.id.textEnterprise;
      TextView textEnterprise = ViewBindings.findChildViewById(rootView, id);
      if (textEnterprise == null) {
        break missingId;
      }

      id = R.id.textSubModeStatus;
      TextView textSubModeStatus = ViewBindings.findChildViewById(rootView, id);
      if (textSubModeStatus == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      // Reached only when all twenty-nine lookups have returned views. The root is cast again
      // here, giving the same object already held as drawerLayout, so the constructor receives it
      // twice under two roles.
      return new FragmentPremiumBinding((DrawerLayout) rootView, adMobBannerView,
          adViewInternalBanner, buttonBuyLifeMaps, buttonBuySub1mo, buttonBuySub1yr,
          buttonBuySubLifeGplay, buttonBuySubLifeP2p, buttonBuySubLifeP2pEnterprise, drawerLayout,
          imageView3, imageView5, imageView8, layoutAd, layoutContent, layoutFeatures,
          layoutFeaturesTitle, layoutPurchaseGplay, layoutPurchaseP2p, layoutPurchaseP2pBody,
          leftDrawer, textBuySub1mo, textBuySub1yr, textBuySubLifeGplay, textBuySubLifeMaps,
          textBuySubLifeP2p, textEnterprise, textSubModeStatus, textView5, textView7, textView9);
    }
    // Id always holds a value taken from R here, so getResourceName can resolve it. For a missing
    // textView9 the message ends with the package name, a colon and id/textView9, which pins down
    // the layout element to check.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers that only catch inflation errors will not
    // intercept a layout that lacks a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
