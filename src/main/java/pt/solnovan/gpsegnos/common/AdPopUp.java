/*
 * Shows a modal ad dialog that opens only once an ad result arrives: a network medium-rectangle ad
 * on success, or one of three built-in images linked to web pages on failure. showAdPopUp builds
 * the dialog and starts loading, the listener callbacks show it, and the close button dismisses it
 * and clears dialogAdPopUp and dialogAdView so the next call builds a fresh one. Two policies
 * decide when to call it: showPopUpAdAlternated shows on every second call, and showPopUpAdGradual
 * shows with a chance that grows with an item count.
 */
package pt.solnovan.gpsegnos.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.Random;

import pt.solnovan.gpsegnos.R;

public class AdPopUp
{

    private final static String TAG = "AdPopUp";
    /**
     * INTERNAL_URL and INTERNAL_AD are parallel arrays: the image at an index links to the URL at
     * the same index.
     */
    private final static String[] INTERNAL_URL = {
            "https://www.vendor.example/gps-waypoints/enterprise-version/",
            "https://www.vendor.example/gisuy-gnss-receiver/precision/",
            "https://www.vendor.example/gps-waypoints/purchases/app-version-license/"
    };
    private final static int[] INTERNAL_AD = {
            R.drawable.ad_large_enterprise,
            R.drawable.ad_large_gisuy_precision,
            R.drawable.ad_large_gwpts_premium
    };
    /**
     * Starts true, so the first alternated call skips the popup and the second shows it.
     */
    public boolean isLastAdShown;
    Context context;
    private Dialog dialogAdPopUp;
    private AdView dialogAdView;
    /**
     * False from the start of each showAdPopUp until either load callback fires.
     */
    private boolean adLoaded;

    public AdPopUp(Context context)
    {
        this.context = context;
        this.adLoaded = false;
        this.isLastAdShown = true;
    }

    public void resume()
    {
        if (dialogAdPopUp != null && dialogAdView != null)
        {
            dialogAdView.resume();
        }
    }

    public void pause()
    {
        if (dialogAdPopUp != null && dialogAdView != null)
        {
            dialogAdView.pause();
        }
    }

    public void showAdPopUp()
    {
        // A non-null dialog means one is already loading or on screen, so a second call is ignored
        // until the close button clears the field.
        if (dialogAdPopUp != null)
        {
            return;
        }

        adLoaded = false;

        dialogAdPopUp = new Dialog(context);
        dialogAdPopUp.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAdPopUp.setContentView(R.layout.dialog_ad);
        dialogAdPopUp.setCancelable(false); // make it only close by close button

        final TextView closeView = dialogAdPopUp.findViewById(R.id.textClose);

        final LinearLayout adLayout = dialogAdPopUp.findViewById(R.id.layoutAd);

        // A new AdView for each popup; the close handler nulls it, so each popup loads its own ad.
        dialogAdView = new AdView(context);
        dialogAdView
                .setAdSize(AdSize.MEDIUM_RECTANGLE);  // make banner bigger for Popup Ad Dialog
        dialogAdView.setAdUnitId(context.getString(R.string.admob_banner_id));

        // Set AdListener
        dialogAdView.setAdListener(new AdListener()
        {

            @Override
            public void onAdLoaded()
            {
                super.onAdLoaded();

                adLoaded = true;
                // The ad view joins the layout only on a successful load, so the dialog does not
                // open with an empty ad area.
                adLayout.addView(dialogAdView);
                dialogAdPopUp.show();
                Log.d(TAG, "Ad Loaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError)
            {
                super.onAdFailedToLoad(loadAdError);

                // Set true on failure too, because the dialog is then shown with a built-in image
                // and the close button must be able to dismiss it.
                adLoaded = true;
                ImageView adInterComposed = dialogAdPopUp.findViewById(R.id.adViewInternal);
                // nextInt(3) yields 0, 1 or 2, each picking the matching entries of the two
                // arrays; default shares the branch of case 0.
                int adNumber = new Random().nextInt(3);
                int adDrawable;
                String adUrl;
                switch (adNumber)
                {
                    case 1:
                        adDrawable = INTERNAL_AD[1];
                        adUrl = INTERNAL_URL[1];
                        break;
                    case 2:
                        adDrawable = INTERNAL_AD[2];
                        adUrl = INTERNAL_URL[2];
                        break;
                    case 0:
                    default:
                        adDrawable = INTERNAL_AD[0];
                        adUrl = INTERNAL_URL[0];
                        break;
                }
                adInterComposed.setImageResource(adDrawable);
                // The lambda captures the URL chosen for this popup, so each tap opens the page
                // that matches the image shown.
                adInterComposed.setOnClickListener(v ->
                {
                    Intent mIntent = new Intent();
                    mIntent.setAction(android.content.Intent.ACTION_VIEW);
                    mIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    mIntent.setData(Uri.parse(adUrl));
                    context.startActivity(mIntent);
                });

                dialogAdPopUp.show();

                Log.d(TAG, "Ad Loading Failed, reason=" + loadAdError.getMessage());
            }
        });

        // Create an ad request and load the adView
        try
        {
            // Any exception while building or starting the request is printed and not rethrown.
            AdRequest adRequestb = new AdRequest.Builder().build();
            dialogAdView.loadAd(adRequestb);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        // Listener Close popup
        closeView.setOnClickListener(v ->
        {
            // Dismisses only once a callback has shown the dialog; both fields are cleared either
            // way, so the next showAdPopUp starts over.
            if (adLoaded)
            {
                dialogAdPopUp.dismiss();
            }
            dialogAdPopUp = null;
            dialogAdView = null;    // allows to reset adView for each AdPopUp.Show() call
        });
    }

    public void showPopUpAdAlternated()
    {
        Log.d(TAG,
                "Show alternate. Last Shown:" + isLastAdShown + " Adview:" + dialogAdView +
                        " Addialog:" + dialogAdPopUp);

        // Example: from the start value true, call 1 flips it to false without showing; call 2
        // sees false, shows, and flips it back to true.
        if (!isLastAdShown)
        {
            resume();
            showAdPopUp();
        }
        isLastAdShown = !isLastAdShown;
    }

    public void showPopUpAdGradual(int numCurrentItems)
    {
        Log.d(TAG, "Show Ads gradually. ItemsSize:" + numCurrentItems + "Limit 20");

        // With the fixed limit of 20: below 10 items never, 10 to 19 one time in four, 20 to 30
        // one time in two, above 30 on every call.
        if (AdPopUp.shouldShowAds(numCurrentItems, 20))
        {
            resume();
            showAdPopUp();
        }
    }

    /**
     * Thresholds scale with limit; limit / 2 uses integer division, so 15 gives 7, and the upper
     * bound is a double, so 1.5 * 15 = 22.5 admits 22 but not 23.
     */
    private static boolean shouldShowAds(int numWpts, int limit)
    {
        if (numWpts < (limit / 2))
        {
            return false; // do not show ads if less than half limit
        }

        if (numWpts < limit)
        {
            // Random way between half limit and limit, 25% frequency
            int maxNumber = 4;
            Random randomNumber = new Random();
            int randomInt = randomNumber.nextInt(maxNumber);

            Log.d(TAG, "Should ads pop-up random Number (25%): " + randomInt);
            // nextInt(4) returns 0 to 3 evenly, so testing for 0 is true one time in four.
            return (randomInt == 0);
        } else if (numWpts <= (1.5) * limit)
        {
            // Random way between between limit and 1.5 * limit, 50% frequency
            int maxNumber = 2;
            Random randomNumber = new Random();
            int randomInt = randomNumber.nextInt(maxNumber);

            Log.d(TAG, "Should ads pop-up random Number (50%): " + randomInt);
            return (randomInt == 0);
        } else
        {
            // Always show Ads if larger than 1.5 * limit
            return true;
        }
    }

    public boolean isOn()
    {
        // True from showAdPopUp until the close button is tapped, whether or not the dialog is
        // visible yet.
        return (dialogAdPopUp != null && dialogAdView != null);
    }
}
