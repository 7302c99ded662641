/*
 * Opens GeoItemsActivity with a page extra and checks that the pager lands on that page, that the
 * matching fragment exists and that the tags page sets its title. The banner test finds which
 * entry of AdBanner.INTERNAL_ADS_GEO the house banner shows, clicks it and matches the started
 * intent against a target table in the same order. It then saves a premium mode and reopens the
 * activity to see both banners gone.
 */
package pt.solnovan.gpsegnos.geoitems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.about.AboutActivity;
import pt.solnovan.gpsegnos.common.AdBanner;
import pt.solnovan.gpsegnos.data.AppData;
import pt.solnovan.gpsegnos.data.AppMode;


/**
 * The drawer opens the waypoints, paths and tags pages of GeoItemsActivity through the "page" extra;
 * a free user gets the house-ad banner there.
 */
@RunWith(RobolectricTestRunner.class)
public class GeoItemsActivityTest {

    /**
     * Every call also asserts that the pager's current item equals the requested page, so each
     * test checks the intent routing.
     */
    private GeoItemsActivity open(int page) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GeoItemsActivity.class);
        i.putExtra(GeoItemsActivity.INTENT_PAGE, page);
        GeoItemsActivity a = Robolectric.buildActivity(GeoItemsActivity.class, i).setup().get();
        assertEquals(page, a.mViewPager.getCurrentItem());
        return a;
    }

    @Test
    public void opensThePageFromItsIntent() {
        assertNotNull(open(GeoItemsActivity.PAGE_WAYPOINTS).fragmentWaypoint);
        assertNotNull(open(GeoItemsActivity.PAGE_PATHS).fragmentPath);
        GeoItemsActivity tags = open(GeoItemsActivity.PAGE_TAGS);
        assertNotNull(tags.fragmentTags);
        assertEquals(tags.getString(R.string.tags), tags.getTitle().toString());
    }

    @Test
    public void freeUserGetsAHouseBannerThatOpensItsTargetAndAPremiumUserNone() {
        GeoItemsActivity a = open(GeoItemsActivity.PAGE_WAYPOINTS);
        ImageView banner = a.findViewById(R.id.adViewInternalBanner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        int ad = 0;
        while (AdBanner.INTERNAL_ADS_GEO[ad] != shadowOf(banner.getDrawable()).getCreatedFromResId()) ad++;
        banner.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        String web = "https://www.vendor.example/gps-waypoints";
        // The targets follow the order of INTERNAL_ADS_GEO: entry 0 opens AboutActivity, and the
        // rest open a URI, such as entry 1, the store page built from the app's package name.
        String[] targets = {AboutActivity.class.getName(), "market://details?id=" + a.getPackageName(), web,
                web + "/enterprise-version/", web + "/purchases/training/"};
        // Entry 0 is an explicit activity intent, so it is compared by component class; the others
        // are compared by their data URI.
        assertEquals(targets[ad], ad == 0 ? next.getComponent().getClassName() : next.getDataString());

        // PREMIUM_LIFE is only saved to storage, which the activity already open doesn't reload,
        // so a new one is built to see it.
        Context c = RuntimeEnvironment.getApplication();
        AppData d = new AppData(c);
        d.load(c);
        d.appMode = AppMode.PREMIUM_LIFE;
        d.save(c);
        a = open(GeoItemsActivity.PAGE_WAYPOINTS);
        assertEquals(View.GONE, a.findViewById(R.id.adViewInternalBanner).getVisibility());
        // The AdMob banner is hidden for a premium user as well, not only the house banner.
        assertEquals(View.GONE, a.findViewById(R.id.adMobBannerView).getVisibility());
    }
}
