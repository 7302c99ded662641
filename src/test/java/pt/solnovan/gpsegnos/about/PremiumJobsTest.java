/*
 * Exercises the Premium page jobs of a free user: the maps and subscription buy flows, the store
 * account link behind the status text, the licence request mail, the developer code dialog, and
 * the options menu that shows the purchase sections. Each test opens a new AboutActivity after
 * purchases are cleared. The click helper taps a view by id and idles the main looper, so dialogs,
 * toasts and started activities are in place before the asserts read them.
 */
package pt.solnovan.gpsegnos.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.AppMode;

/**
 * Premium page jobs of a free user over the unpaid billing stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumJobsTest {

    private AboutActivity a;
    private View page;

    @Before
    public void open() {
        // Clearing before the activity is built means it opens with no purchases, so the user is
        // FREE in every test.
        BillingClient.clearPurchasesForTest();
        a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        page = a.fragmentPremium.getView();
    }

    private void click(int id) {
        page.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mapsLicenceAndSubscriptionFlowsEndCancelled() {
        assertTrue(page.findViewById(R.id.buttonBuyLifeMaps).isEnabled());
        click(R.id.buttonBuyLifeMaps);
        assertEquals(a.getString(R.string.premium_buy_cancel), ShadowToast.getTextOfLatestToast());
        // Resetting the toasts means the next assert can pass only if the subscription flow shows
        // its own cancel toast, not the one left by the maps flow.
        ShadowToast.reset();
        click(R.id.buttonBuySub1mo);
        assertEquals(a.getString(R.string.premium_buy_cancel), ShadowToast.getTextOfLatestToast());
        assertFalse(a.appData.hasMapPermissions());
        assertFalse(a.appData.isPremium());
    }

    @Test
    public void subscriptionStatusOpensThePlayStoreAccount() {
        click(R.id.textSubModeStatus);
        // The dialog from a single tap is read only after the looper's clock moves 250 ms.
        // superCodeDialogRefusesACode reaches the code dialog with DEV_CODE_TAPS taps and no such
        // wait.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://play.google.com/store/account", i.getDataString());
    }

    @Test
    public void licenceRequestMailCarriesTheEmailGiven() {
        // A mail activity that accepts ACTION_SENDTO with a mailto scheme is registered with the
        // package manager, so the request mail has an activity to resolve to.
        ComponentName mail = new ComponentName("org.mail.example", "org.mail.example.Compose");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(mail, filter);

        click(R.id.buttonBuySubLifeP2p);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.textRequestLicense).performClick();
        // The first tap is made with the email field empty and must be refused with
        // email_mandatory before any mail starts.
        assertEquals(a.getString(R.string.email_mandatory), ShadowToast.getTextOfLatestToast());

        ((TextView) d.findViewById(R.id.editEmail)).setText("user@mail.example");
        d.findViewById(R.id.textRequestLicense).performClick();
        // The started activity carries the mail intent in EXTRA_INTENT, as a chooser does, so the
        // send intent is read from that extra.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, send.getAction());
        assertEquals("info@vendor.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Licensing email account: user@mail.example"));
        assertEquals(AppMode.FREE, a.appData.appMode);
    }

    @Test
    public void superCodeDialogRefusesACode() {
        // Each tap goes through click, so the looper is idled between taps.
        for (int tap = 0; tap < PremiumFragment.DEV_CODE_TAPS; tap++) click(R.id.textSubModeStatus);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.premiumcode)).setText("letmein");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(a.getString(R.string.prem_dev_code_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(d.isShowing());
        assertFalse(a.appData.isDeveloper());
        assertFalse(a.appData.isPremium());
    }

    @Test
    public void menuShowsAndHidesThePurchaseSectionsAndFeaturesOpenTheWebPage() {
        View p2p = page.findViewById(R.id.layoutPurchaseP2p);
        // The P2P purchase section starts hidden. Each tap on its menu item flips the section's
        // visibility, and while the section is shown the item's title reads title_hide_p2p.
        assertEquals(View.GONE, p2p.getVisibility());
        // The Play section's item is hidden by the page itself; the P2P one toggles its section.
        assertFalse(shadowOf(a).getOptionsMenu().findItem(R.id.action_show_hide_gplay).isVisible());
        shadowOf(a).clickMenuItem(R.id.action_show_hide_p2p);
        assertEquals(View.VISIBLE, p2p.getVisibility());
        assertEquals(a.getString(R.string.title_hide_p2p), shadowOf(a).getOptionsMenu().findItem(R.id.action_show_hide_p2p).getTitle().toString());
        shadowOf(a).clickMenuItem(R.id.action_show_hide_p2p);
        assertEquals(View.GONE, p2p.getVisibility());

        // Tapping the features block must start an ACTION_VIEW intent whose data is the features
        // web page.
        click(R.id.layoutFeatures);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://www.vendor.example/gps-waypoints/features/", i.getDataString());
    }
}
