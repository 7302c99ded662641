/*
 * Tests the Premium page's Enterprise button and banners and the About page of AboutActivity.
 * Every test goes through open, which saves an AppData with the wanted mode, builds the activity
 * on the given page and idles the main looper so posted work is done before any assertion.
 * Purchases added to BillingClient's test list are cleared after each test, so one test's purchase
 * never turns a later test premium.
 */
package pt.solnovan.gpsegnos.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.AppData;
import pt.solnovan.gpsegnos.data.AppMode;

/**
 * Leaving the Enterprise licence, the ad stand-in in the Premium page's banner, and the About page.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutPageTest {

    @After
    public void clearPurchases() {
        BillingClient.clearPurchasesForTest();
    }

    private static AboutActivity open(AppMode appMode, int page) {
        Context c = RuntimeEnvironment.getApplication();
        AppData d = new AppData(c);
        // Loading first keeps the other saved fields. Saving afterwards makes the activity see
        // this mode through storage.
        d.load(c);
        d.appMode = appMode;
        // The login fields are blanked for non-enterprise modes so an enterprise login saved by an
        // earlier open does not carry over.
        d.enterpriseEmail = appMode == AppMode.ENTERPRISE ? "surveyor@team.example" : "";
        d.enterpriseLoginToken = appMode == AppMode.ENTERPRISE ? "token" : "";
        d.save(c);
        Intent i = new Intent(c, AboutActivity.class).putExtra(AboutActivity.INTENT_PAGE, page);
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static boolean drawerHas(AboutActivity a, int label) {
        // The activity's own drawer: the Premium page's layout holds another, empty, left_drawer.
        ViewGroup content = a.findViewById(android.R.id.content);
        // The drawer is looked up by position, the second child of the content root, because an id
        // lookup could find the Premium page's own empty left_drawer. Changing the order of the
        // activity layout breaks this.
        ListView drawer = (ListView) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
        for (int i = 0; i < drawer.getCount(); i++)
            if (a.getString(label).equals(drawer.getItemAtPosition(i))) return true;
        return false;
    }

    private static View enterpriseButton(AboutActivity a) {
        return a.fragmentPremium.getView().findViewById(R.id.buttonBuySubLifeP2pEnterprise);
    }

    @Test
    public void leavingEnterpriseReturnsToFreeAndAFreeUserOnlyGetsTheLogin() {
        AboutActivity free = open(AppMode.FREE, AboutActivity.PAGE_PREMIUM);
        enterpriseButton(free).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.editEmail));
        assertEquals(AppMode.FREE, free.appData.appMode);

        AboutActivity a = open(AppMode.ENTERPRISE, AboutActivity.PAGE_PREMIUM);
        assertTrue(drawerHas(a, R.string.enterprise));
        assertEquals(a.getString(R.string.p2p_status), ((TextView) enterpriseButton(a)).getText().toString());
        enterpriseButton(a).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.textLogout).performClick();
        // The logout's toast and drawer update only run once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(a.getString(R.string.enterprise_deactivated), ShadowToast.getTextOfLatestToast());
        // A fresh AppData is loaded so the check covers the saved state, not only the activity's
        // in-memory copy.
        AppData d = new AppData(a);
        d.load(a);
        assertEquals(AppMode.FREE, d.appMode);
        assertEquals("", d.enterpriseEmail);
        assertFalse(drawerHas(a, R.string.enterprise));
        assertEquals(a.getString(R.string.p2p_activate), ((TextView) enterpriseButton(a)).getText().toString());
    }

    @Test
    public void adStandInLeavesTheHouseBannerToFreeUsersAndNothingToPremium() throws Exception {
        View page = open(AppMode.FREE, AboutActivity.PAGE_PREMIUM).fragmentPremium.getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.adViewInternalBanner).getVisibility());
        // A free user sees the house banner, while the ad view stays invisible.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.adMobBannerView).getVisibility());

        // Adding a purchase of SKU_PREMIUM_LIFE to BillingClient's test list makes the next open
        // read the user as premium, which sets both banners to GONE.
        BillingClient.addPurchaseForTest(BillingClient.SkuType.INAPP, new Purchase("{\"productId\":\""
                + AboutActivity.SKU_PREMIUM_LIFE + "\",\"purchaseState\":0,\"purchaseToken\":\"t\"}", ""));
        page = open(AppMode.FREE, AboutActivity.PAGE_PREMIUM).fragmentPremium.getView();
        assertEquals(View.GONE, page.findViewById(R.id.adViewInternalBanner).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.adMobBannerView).getVisibility());
    }

    @Test
    public void aboutPageShowsTheVersionAndSharesTheApp() {
        AboutActivity a = open(AppMode.FREE, AboutActivity.PAGE_ABOUT);
        assertEquals(a.getString(R.string.about), a.getTitle().toString());
        View page = a.fragmentAbout.getView();
        // The exact version name and build number are pinned, so this line must change with every
        // release.
        assertEquals("3.1 (build: 145)", ((TextView) page.findViewById(R.id.textVersion)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.textSubModeStatus)).getText().toString().endsWith(AppMode.FREE.name));

        page.findViewById(R.id.imageShare).performClick();
        // The share button starts a chooser, and the ACTION_SEND intent sits inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=pt.solnovan.gpsegnos"));

        page.findViewById(R.id.feedback).performClick();
        // Robolectric resolves no mail app, so feedback falls back to this toast.
        assertEquals("Please install a mailing app", ShadowToast.getTextOfLatestToast());
    }
}
