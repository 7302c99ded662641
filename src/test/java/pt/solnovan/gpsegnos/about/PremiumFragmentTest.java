/*
 * Drives the Premium page of AboutActivity under Robolectric. Each test opens the activity and
 * idles the main looper so that work posted during setup has run. It then checks the shown mode, a
 * buy flow that ends cancelled, the purchases query with its acknowledgement, a map-only licence,
 * or the GPS source kept for a free user. Purchases added through BillingClient's static test
 * calls are cleared after every test.
 */
package pt.solnovan.gpsegnos.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.AppData;
import pt.solnovan.gpsegnos.data.AppMode;
import pt.solnovan.gpsegnos.data.GpsSource;

/**
 * The Premium page over the billing stand-in, which holds no purchase unless a test adds one.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumFragmentTest {

    private AboutActivity open() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Without idling, work the activity posts while it is being set up would not have run when
        // the asserts read the page.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @After
    public void clearPurchases() {
        // Purchases are added and cleared through static calls, so clearing them here keeps a
        // purchase made in one test out of the next.
        BillingClient.clearPurchasesForTest();
    }

    @Test
    public void showsUnpaidAndAPurchaseFlowEndsCancelled() {
        AboutActivity a = open();
        PremiumFragment premium = a.fragmentPremium;
        assertEquals(AppMode.FREE, a.appData.appMode);
        TextView status = premium.getView().findViewById(R.id.textSubModeStatus);
        assertTrue(status.getText().toString().endsWith(AppMode.FREE.name));
        assertEquals(BillingClient.PRICE_UNKNOWN, premium.buttonBuyLifeGplay.getText().toString());
        assertTrue(premium.buttonBuyLifeGplay.isEnabled());

        // With no purchase available the flow ends cancelled. The click leads to the
        // premium_buy_cancel toast, and the mode stays FREE.
        premium.buttonBuyLifeGplay.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.premium_buy_cancel), ShadowToast.getTextOfLatestToast());
        assertEquals(AppMode.FREE, a.appData.appMode);
    }

    @Test
    public void purchasesQuerySetsTheModeOfWhatWasBought() throws Exception {
        AboutActivity a = open();
        // The purchase JSON names the premium-life product. The query in getPurchasesAckUpdateMode
        // must both set PREMIUM_LIFE from it and acknowledge it.
        Purchase life = new Purchase("{\"productId\":\"" + AboutActivity.SKU_PREMIUM_LIFE
                + "\",\"purchaseState\":0,\"purchaseToken\":\"t1\"}", "");
        BillingClient.addPurchaseForTest(BillingClient.SkuType.INAPP, life);
        a.getPurchasesAckUpdateMode();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppMode.PREMIUM_LIFE, a.appData.appMode);
        assertTrue(life.isAcknowledged());
    }

    @Test
    public void mapOnlyLicenceDoesNotBecomePremium() {
        AboutActivity a = open();
        // Only mapMode is set, so a query that finds no purchase must not raise appMode from the
        // map licence.
        a.appData.mapMode = AppMode.MAP_APP_VERSION;
        a.appData.activateAPPVersion("user@mail.example");
        a.getPurchasesAckUpdateMode();
        assertEquals(AppMode.FREE, a.appData.appMode);
        assertEquals(AppMode.MAP_APP_VERSION, a.appData.mapMode);
    }

    @Test
    public void aUserWhoseModeEndedFreeIsBackOnTheInternalSource() {
        Context c = RuntimeEnvironment.getApplication();
        // LOG is saved to the stored AppData before the activity opens, so the test sees whether
        // opening as a FREE user resets it to INTERNAL.
        AppData d = new AppData(c);
        d.load(c);
        d.gpsSource = GpsSource.LOG;
        d.save(c);
        AboutActivity a = open();
        assertEquals(AppMode.FREE, a.appData.appMode);
        assertEquals(GpsSource.INTERNAL, a.appData.gpsSource);
    }
}
