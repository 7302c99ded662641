/*
 * Shows one banner slot with either a network ad from the Mobile Ads SDK or a randomly picked
 * built-in promotional image, for two screens. A caller first binds the two views with
 * setupBannerViews (list screen) or setupAdmobUiPremium (premium tab), then calls one of the load
 * methods. The network loaders fall back to a random built-in image when loading fails.
 * adInternalId is shared between the loaders and the click listeners: it holds the index of the
 * image on show, and the listener switches on it to pick what to open. pause, resume and destroy
 * pass lifecycle calls on to the network ad view.
 */
package pt.solnovan.gpsegnos.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.Random;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.about.AboutActivity;
import pt.solnovan.gpsegnos.about.GPlayBilling;

public class AdBanner
{
    /**
     * Built-in images for the list screen; the click handler in setupBannerViews treats the array
     * index as the ad's identity, so the order here must match its switch cases.
     */
    public static final int INTERNAL_ADS_GEO[] = {R.drawable.ad_banner_premium,
            R.drawable.ad_banner_rate, R.drawable.ad_banner_website,
            R.drawable.ad_banner_enterprise, R.drawable.ad_banner_training};

    /**
     * The list-screen set minus its last image, so indexes 0 to 3 line up with the four cases in
     * setupAdmobUiPremium.
     */
    private static final int INTERNAL_ADS_PREMIUM[] = {R.drawable.ad_banner_premium,
            R.drawable.ad_banner_rate, R.drawable.ad_banner_website,
            R.drawable.ad_banner_enterprise};

    private static final String TAG = "AdBanner";
    /**
     * Null until a setup method binds it from a layout; the lifecycle methods check for null, but
     * the load methods use it directly, so a setup method must run first.
     */
    public AdView viewAdMobBanner;
    private Context context;
    private ImageView viewAdInternalBanner;
    /**
     * Index into the array last drawn from, or -1 when no built-in image is showing; with -1 no
     * click case matches, so taps do nothing.
     */
    private int adInternalId;

    public AdBanner(Context context)
    {
        this.context = context;
        this.adInternalId = -1;

        this.viewAdMobBanner = null;
        this.viewAdInternalBanner = null;
    }

    /**
     * Both views are hidden with GONE, and the network view is also destroyed, not just hidden.
     */
    public void hideAllBanners()
    {
        if (viewAdInternalBanner != null)
        {
            viewAdInternalBanner.setVisibility(View.GONE);
        }

        if (viewAdMobBanner != null)
        {
            viewAdMobBanner.setVisibility(View.GONE);
            viewAdMobBanner.destroy();
        }
    }

    public void resume()
    {
        if (viewAdMobBanner != null)
        {
            viewAdMobBanner.resume();
        }
    }

    public void destroy()
    {
        if (viewAdMobBanner != null)
        {
            viewAdMobBanner.destroy();
        }
    }

    public void pause()
    {
        if (viewAdMobBanner != null)
        {
            viewAdMobBanner.pause();
        }
    }

    /**
     * Picks a uniform random index in [0, length); with the five-entry list set, nextInt(5) gives
     * 0 to 4. Storing it in adInternalId is what lets the click listener know which image is on
     * screen.
     */
    private void loadRandomInternalAd(int INTERNAL_ARRAY[])
    {
        this.viewAdInternalBanner.setVisibility(View.VISIBLE);

        Random randomInt = new Random();
        final int mAdNo;
        this.adInternalId = mAdNo = randomInt.nextInt(INTERNAL_ARRAY.length);

        this.viewAdInternalBanner.setImageResource(INTERNAL_ARRAY[mAdNo]);

        Log.d(TAG, "InternalAd Loaded no:" + this.adInternalId);
    }

    /**
     * Must run before loadInternalAds or loadExternalAds. The listener keeps the activity so the
     * premium case can finish it.
     */
    public void setupBannerViews(final Activity geoItemsActivity)
    {
        this.viewAdMobBanner = geoItemsActivity.findViewById(R.id.adMobBannerView);

        this.viewAdInternalBanner = geoItemsActivity.findViewById(R.id.adViewInternalBanner);

        this.viewAdInternalBanner.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent mIntent;

                // adInternalId is read at click time, so the action follows whichever image is
                // showing then; -1 (network ad or loading) matches no case.
                switch (adInternalId)
                {
                    case 1:
                        // open google play page of 'Rate this app'
                        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                        Intent goToMarketIntent = new Intent(Intent.ACTION_VIEW, uri);
                        // NO_HISTORY drops the store screen from history once the user leaves it,
                        // and NEW_DOCUMENT with MULTIPLE_TASK opens it in its own task.
                        goToMarketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

                        try
                        {
                            context.startActivity(goToMarketIntent);
                        } catch (ActivityNotFoundException e)
                        {
                            // With no app that handles market: URIs, startActivity throws
                            // ActivityNotFoundException, so the same listing is opened as a web
                            // page instead.
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" +
                                            context.getPackageName())));
                        }

                        break;
                    case 0:
                        // Close the activity and open the Help/About page directly with the Premium page
                        mIntent = new Intent(context, AboutActivity.class);
                        // Passes page index 0 as the "page" extra; finishing the calling activity
                        // keeps it out of the back stack behind the About screen.
                        mIntent.putExtra("page", 0);
                        context.startActivity(mIntent);
                        geoItemsActivity.finish();

                        break;
                    case 2:
                        // open waypoints website
                        mIntent = new Intent();
                        mIntent.setAction(android.content.Intent.ACTION_VIEW);
                        mIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        mIntent.setData(Uri.parse("https://www.vendor.example/gps-waypoints"));
                        context.startActivity(mIntent);
                        break;
                    case 3:
                        // open waypoints - enterprise version page
                        mIntent = new Intent();
                        mIntent.setAction(android.content.Intent.ACTION_VIEW);
                        mIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        mIntent.setData(Uri.parse(
                                "https://www.vendor.example/gps-waypoints/enterprise-version/"));
                        context.startActivity(mIntent);
                        break;
                    case 4:
                        // open waypoints - training page
                        mIntent = new Intent();
                        mIntent.setAction(android.content.Intent.ACTION_VIEW);
                        mIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        mIntent.setData(Uri.parse(
                                "https://www.vendor.example/gps-waypoints/purchases/training/"));
                        context.startActivity(mIntent);
                        break;
                }
            }
        });

        Log.d(TAG, "Ad Banner Views programmatically created");
    }

    /**
     * Shows a random built-in image, then hides the network view with INVISIBLE, so it still takes
     * its layout space, and destroys it.
     */
    public void loadInternalAds()
    {
        this.loadRandomInternalAd(INTERNAL_ADS_GEO);

        this.viewAdMobBanner.setVisibility(AdView.INVISIBLE);
        this.viewAdMobBanner.destroy();
    }

    public void loadExternalAds()
    {
        // load ad from network source
        final AdRequest adRequest = new AdRequest.Builder().build();

        // The built-in view is hidden and the id reset before the request, so a tap while loading
        // does nothing; the listener then shows whichever result arrives.
        this.viewAdInternalBanner.setVisibility(ImageView.GONE);
        this.adInternalId = -1;
        this.viewAdMobBanner.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                viewAdInternalBanner.setVisibility(ImageView.GONE);
                viewAdMobBanner.setVisibility(AdView.VISIBLE);

                Log.d(TAG, "External Admob Loaded: " + adRequest.getContentUrl());
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError)
            {
                // On failure the network view keeps its space but is invisible, and a random
                // list-set image takes over, setting adInternalId again.
                viewAdMobBanner.setVisibility(AdView.INVISIBLE);
                loadRandomInternalAd(INTERNAL_ADS_GEO);
            }
        });

        // load the ad into adView
        this.viewAdMobBanner.loadAd(adRequest);
    }

    //------------------------------
    //  ADS in Premium Tab Actions
    //-------------------------------
    public void setupAdmobUiPremium(final View layout)
    {
        // The context given to the constructor must be an AboutActivity; any other Context makes
        // this cast throw ClassCastException. The activity supplies the billingClient for the
        // purchase banner.
        final AboutActivity mActivity = (AboutActivity) this.context;

        // init views
        this.viewAdMobBanner = layout.findViewById(R.id.adMobBannerView);

        this.viewAdInternalBanner = layout.findViewById(R.id.adViewInternalBanner);

        // add listener and intent to open Google Play, website, product
        this.viewAdInternalBanner.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent mIntent;

                // Only ids 0 to 3 can come from the premium array, and -1 while a network ad is
                // showing matches no case.
                switch (adInternalId)
                {
                    case 0: // buy premium app banner
                        // Starts the in-app purchase flow for this product id through the
                        // activity's billing client instead of opening a page.
                        GPlayBilling.buyProduct(mActivity, mActivity.billingClient,
                                "gpswaypoints_premium_1_year");
                        break;
                    case 1: // open google play page of 'Rate this app'
                        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                        Intent goToMarketIntent = new Intent(Intent.ACTION_VIEW, uri);
                        goToMarketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

                        try
                        {
                            context.startActivity(goToMarketIntent);
                        } catch (ActivityNotFoundException e)
                        {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" +
                                            context.getPackageName())));
                        }

                        break;
                    case 2:
                        // open waypoints website
                        mIntent = new Intent();
                        mIntent.setAction(Intent.ACTION_VIEW);
                        mIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        mIntent.setData(Uri.parse("https://www.vendor.example/gps-waypoints"));
                        context.startActivity(mIntent);
                        break;
                    case 3:
                        // open waypoints - enterprise version page
                        mIntent = new Intent();
                        mIntent.setAction(android.content.Intent.ACTION_VIEW);
                        mIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        mIntent.setData(
                                Uri.parse("https://www.vendor.example/gps-waypoints/enterprise-version/"));
                        context.startActivity(mIntent);
                        break;
                }
            }
        });
    }

    /**
     * Premium-tab counterpart of loadInternalAds; here the network view is set GONE, so it gives
     * up its layout space.
     */
    public void loadAdsInternalPremium()
    {
        this.loadRandomInternalAd(INTERNAL_ADS_PREMIUM);
        this.viewAdMobBanner.setVisibility(View.GONE);
        this.viewAdMobBanner.destroy();
    }

    /**
     * Same flow as loadExternalAds, but the fallback draws from the premium array, which keeps ids
     * within the cases of the premium click handler.
     */
    public void loadAdsMobPremium()
    {
        final AdRequest adRequest = new AdRequest.Builder().build();

        this.viewAdInternalBanner.setVisibility(ImageView.GONE);
        this.adInternalId = -1;
        this.viewAdMobBanner.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                viewAdInternalBanner.setVisibility(View.GONE);
                viewAdMobBanner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError)
            {
                viewAdMobBanner.setVisibility(View.INVISIBLE);
                loadRandomInternalAd(INTERNAL_ADS_PREMIUM);
            }
        });

        // load the ad into adView
        this.viewAdMobBanner.loadAd(adRequest);
    }
}
