/*
 * Runs the premium screen hosted by AboutActivity, offering four routes to extra features: Google
 * Play purchases, a licence code checked against an email, an enterprise login against a backend,
 * and a hidden code dialog. Every route changes fields of the host's shared appData, saves it,
 * then calls updateUI, which redraws the status text, button labels, ads, options menu and drawer
 * from that state. onResume first refreshes Play prices, then the UI. Enterprise login and
 * password recovery run as AsyncTask subclasses that post JSON over OkHttp and read or update
 * whichever dialog is still open when they start and finish.
 */
package pt.solnovan.gpsegnos.about;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.common.AdBanner;
import pt.solnovan.gpsegnos.data.AppData;
import pt.solnovan.gpsegnos.data.AppMode;
import pt.solnovan.gpsegnos.enterprise.EnterpriseSessionManager;
import pt.solnovan.gpsegnos.geoitems.RequestToGPSEnterprise;
import pt.solnovan.gpsegnos.processing.ParserJsonResponse;
import pt.solnovan.gpsegnos.util.Util;

public class PremiumFragment extends Fragment {

    /**
     * Holds the request object of the most recent registerActivation call; each call replaces it
     * with a new instance.
     */
    RequestToGPSEnterprise requestToGPSEnterprise;
    EnterpriseSessionManager enterpriseSessionManager;
    /**
     * Display format for the app-version activation date, used by updateUI and the app-version
     * info dialog. The US locale keeps the digits and separators the same on every device, for
     * example day 5 of month 3 always renders as 05/03/yyyy.
     */
    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

    private static final String TAG = "PremiumFragment";

    /**
     * Number of quick taps on the status text that opens the code dialog instead of the Play
     * status dialog. Each gap between taps must stay under SINGLE_TAP_DELAY for the count to keep
     * growing.
     */
    protected static final int DEV_CODE_TAPS = 3;
    /**
     * Milliseconds the status-text listener waits after a tap before treating it as a single tap
     * and resetting the counter.
     */
    private static final int SINGLE_TAP_DELAY = 250;

    /**
     * Host activity that owns appData, billingClient and the mode helpers; almost every method
     * here reads or writes state through it, so it must be set in onCreate before any view or menu
     * callback runs.
     */
    private AboutActivity mActivity;

    /**
     * Root of the inflated layout; kept so updateUI can hand it back to AdBanner when the banner
     * has to be set up again.
     */
    private ViewGroup viewPremium;
    AdBanner adBanner;

    private TextView textSubModeStatus;
    public Button buttonBuySub1mo;
    public Button buttonBuySub1year;
    public Button buttonBuyLifeGplay;
    public Button buttonBuyMapsGplay;
    private TextView textBuyAppverP2p;
    private Button buttonBuyAppverP2p;
    private Button buttonBuySubLifeP2pEnterprise;

    private LinearLayout layoutFeaturesDesc;
    private LinearLayout layoutPurchaseP2p;
    private LinearLayout layoutPurchaseGplay;

    /**
     * The four menu items stay null until onCreateOptionsMenu has run, and onOptionsItemSelected
     * updates their titles in place.
     */
    private MenuItem menuShowHideGplay;
    private MenuItem menuShowHideP2p;
    private MenuItem menuActivateEnterprise;
    private MenuItem menuActivatePremiumAndMaps;

    private boolean wasSingleTap;

    /**
     * Builds the fragment with no arguments; everything it shows comes from the host activity's
     * state.
     */
    public static PremiumFragment newInstance() {
        return new PremiumFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast makes this fragment usable only inside AboutActivity; any other host throws
        // ClassCastException here.
        mActivity =  (AboutActivity) getActivity();

        // Without this call onCreateOptionsMenu and onOptionsItemSelected are never invoked for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        viewPremium = (ViewGroup) inflater.inflate(R.layout.fragment_premium, container, false);

        textSubModeStatus = viewPremium.findViewById(R.id.textSubModeStatus);
        buttonBuySub1mo = viewPremium.findViewById(R.id.buttonBuySub1mo);
        buttonBuySub1year = viewPremium.findViewById(R.id.buttonBuySub1yr);
        buttonBuyLifeGplay = viewPremium.findViewById(R.id.buttonBuySubLifeGplay);
        buttonBuyMapsGplay = viewPremium.findViewById(R.id.buttonBuyLifeMaps);

        textBuyAppverP2p = viewPremium.findViewById(R.id.textBuySubLifeP2p);
        buttonBuyAppverP2p = viewPremium.findViewById(R.id.buttonBuySubLifeP2p);

        buttonBuySubLifeP2pEnterprise = viewPremium.findViewById(R.id.buttonBuySubLifeP2pEnterprise);

        layoutFeaturesDesc = viewPremium.findViewById(R.id.layoutFeatures);

        layoutPurchaseP2p = viewPremium.findViewById(R.id.layoutPurchaseP2p);
        layoutPurchaseGplay = viewPremium.findViewById(R.id.layoutPurchaseGplay);
        // Initial state: the licence-code and enterprise section is hidden and the Play section is
        // shown, until the menu toggles change them.
        layoutPurchaseP2p.setVisibility(View.GONE);
        layoutPurchaseGplay.setVisibility(View.VISIBLE);

        // Must run after every findViewById above, since it attaches listeners and labels to those
        // views.
        setUIElements();

        // Ads are set up for every user but only loaded in regular mode; any other mode hides the
        // banners straight away.
        adBanner = new AdBanner(mActivity);
        adBanner.setupAdmobUiPremium(viewPremium);
        if (mActivity.appData.isRegular()) {
            adBanner.loadAdsMobPremium();
        } else {
            // disable banner ads
            adBanner.hideAllBanners();
        }

        return viewPremium;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_premium, menu);

        menuShowHideP2p = menu.findItem(R.id.action_show_hide_p2p);
        menuShowHideGplay = menu.findItem(R.id.action_show_hide_gplay);
        menuActivateEnterprise = menu.findItem(R.id.action_activate_enterprise);
        menuActivatePremiumAndMaps = menu.findItem(R.id.action_premium_and_maps);

        // The Play toggle item is hidden, so the Play section can't be collapsed from the menu,
        // but its title is still kept in step with the layout's visibility.
        menuShowHideGplay.setVisible(false);
        menuShowHideGplay.setTitle((layoutPurchaseGplay.getVisibility() == View.VISIBLE) ?
                mActivity.getString(R.string.title_hide_gplay) :
                mActivity.getString(R.string.title_show_gplay));

        menuShowHideP2p.setVisible(true);
        menuShowHideP2p.setTitle((layoutPurchaseP2p.getVisibility() == View.VISIBLE) ?
                mActivity.getString(R.string.title_hide_p2p) :
                mActivity.getString(R.string.title_show_p2p));

        menuActivateEnterprise.setVisible(true);
        // Titles follow the current mode. updateUI calls invalidateOptionsMenu, so this method
        // runs again after every mode change and these titles never lag behind appData.
        menuActivateEnterprise.setTitle(mActivity.appData.isAppModeEnterprise() ?
                mActivity.getString(R.string.title_deactivate_enterprise) :
                mActivity.getString(R.string.title_activate_enterprise));

        // Unlike the other three items this one keeps its visibility from the menu resource; only
        // its title is switched between activate and deactivate.
        menuActivatePremiumAndMaps.setTitle(mActivity.appData.isAppModeAppVersion() ?
                mActivity.getString(R.string.title_deactivate_premium_and_Maps) :
                mActivity.getString(R.string.title_activate_premium_and_Maps));
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            // Each toggle flips the section's visibility and rewrites only its own item's title
            // instead of rebuilding the whole menu.
            case R.id.action_show_hide_gplay:
                if (layoutPurchaseGplay.getVisibility() == View.VISIBLE) {
                    layoutPurchaseGplay.setVisibility(View.GONE);
                    menuShowHideGplay.setTitle(mActivity.getString(R.string.title_show_gplay));
                } else {
                    layoutPurchaseGplay.setVisibility(View.VISIBLE);
                    menuShowHideGplay.setTitle(mActivity.getString(R.string.title_hide_gplay));
                }

                break;

            case R.id.action_show_hide_p2p:
                if (layoutPurchaseP2p.getVisibility() == View.VISIBLE) {
                    layoutPurchaseP2p.setVisibility(View.GONE);
                    menuShowHideP2p.setTitle(mActivity.getString(R.string.title_show_p2p));
                } else {
                    layoutPurchaseP2p.setVisibility(View.VISIBLE);
                    menuShowHideP2p.setTitle(mActivity.getString(R.string.title_hide_p2p));
                }

                break;

            // Same branching as the app-version button: an active licence opens the info and
            // deactivate dialog, otherwise the activation dialog opens.
            case R.id.action_premium_and_maps:
                if (mActivity.appData.isAppModeAppVersion()) {
                    showDialogDeactivateAppVersion();
                } else {
                    showDialogActivateAppVersion();
                }
                break;

            // Deactivation from the menu happens at once, with no confirmation: login data is
            // cleared and appMode drops to FREE. currentMode is also reset unless isCurModeCode
            // reports a code mode, so a mode granted by the hidden code dialog survives. After
            // saving, the activity re-evaluates purchases through getPurchasesAckUpdateMode before
            // the UI is redrawn.
            case R.id.action_activate_enterprise:
                if (mActivity.appData.isAppModeEnterprise()) {
                    mActivity.appData.removeEnterpriseLoginData();
                    mActivity.appData.appMode = AppMode.FREE;
                    if (!mActivity.appData.isCurModeCode())
                        mActivity.appData.currentMode = AppMode.FREE;
                    mActivity.appData.save(mActivity);
                    mActivity.getPurchasesAckUpdateMode();
                    updateUI();

                    Toast.makeText(mActivity, mActivity.getString(R.string.enterprise_deactivated), Toast.LENGTH_SHORT).show();
                } else {
                    showDialogLoginEnterprise();
                }
                break;

            default:
                break;
        }

        // Handled and unhandled items alike end by returning the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Prices and button states are fetched again on every resume because the mode may have
        // changed while the screen was away; the UI is then redrawn from appData.
        updateBillingProducts();

        updateUI();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pause and destroy are passed to the banner; the matching resume happens inside updateUI
        // when ads are allowed.
        adBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        adBanner.destroy();
    }

    private void setUIElements() {
        // Tapping the features panel opens the features web page in a browser-capable app through
        // a browsable VIEW intent.
        layoutFeaturesDesc.setOnClickListener((v) -> {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse("https://www.vendor.example/gps-waypoints/features/"));
            startActivity(intent);
        });

        // Each Play button starts a purchase for a fixed product id. Monthly and yearly are bought
        // through buySubscription, lifetime premium and maps through buyProduct. The ids must
        // match those used when prices are queried, or a button can buy an item whose price it
        // never showed.
        buttonBuySub1mo.setOnClickListener((v) -> GPlayBilling.buySubscription(mActivity, mActivity.billingClient, "gpswaypoints_premium_1_month"));

        buttonBuySub1year.setOnClickListener((v) -> GPlayBilling.buySubscription(mActivity, mActivity.billingClient, "gpswaypoints_premium_1_year"));

        buttonBuyLifeGplay.setOnClickListener((v) -> GPlayBilling.buyProduct(mActivity, mActivity.billingClient, "gpswaypoints_premium_lifetime"));

        buttonBuyMapsGplay.setOnClickListener((v) -> GPlayBilling.buyProduct(mActivity, mActivity.billingClient, "gpswaypoints_maps_lifetime"));

        // Starting labels only; updateUI writes both buttons again on every resume from the same
        // mode checks.
        if (mActivity.appData.appMode == AppMode.PREMIUM_APP_VERSION) {
            buttonBuyAppverP2p.setText(mActivity.getString(R.string.p2p_status));
        } else {
            buttonBuyAppverP2p.setText(mActivity.getString(R.string.p2p_activate));
        }

        if (mActivity.appData.isAppModeEnterprise()) {
            buttonBuySubLifeP2pEnterprise.setText(mActivity.getString(R.string.p2p_status));
        } else {
            buttonBuySubLifeP2pEnterprise.setText(mActivity.getString(R.string.p2p_activate));
        }

        // An active app-version licence shows its info and deactivate dialog. Otherwise a toast
        // warns when a Play premium (PREMIUM or PREMIUM_LIFE) is already active, but the
        // activation dialog still opens.
        buttonBuyAppverP2p.setOnClickListener((v) -> {
            if (mActivity.appData.isAppModeAppVersion()) {
                showDialogDeactivateAppVersion();
            } else {
                if (mActivity.appData.appMode == AppMode.PREMIUM_LIFE ||
                        mActivity.appData.appMode == AppMode.PREMIUM) {
                    Toast.makeText(mActivity, R.string.google_play_already_subscribed, Toast.LENGTH_LONG).show();
                }
                showDialogActivateAppVersion();
            }
        });

        // Mirrors the app-version button for enterprise: an active enterprise mode offers
        // deactivation, otherwise the login dialog opens after the same Play warning.
        buttonBuySubLifeP2pEnterprise.setOnClickListener((v) -> {
            if (mActivity.appData.isAppModeEnterprise()) {
                showDialogLogoutEnterprise();
            } else {
                if (mActivity.appData.appMode == AppMode.PREMIUM_LIFE ||
                        mActivity.appData.appMode == AppMode.PREMIUM) {
                    Toast.makeText(mActivity, R.string.google_play_already_subscribed, Toast.LENGTH_LONG).show();
                }
                showDialogLoginEnterprise();
            }
        });

        // Get Subscription status; DEV_CODE_TAPS quick taps open the code dialog instead.
        textSubModeStatus.setOnClickListener(new View.OnClickListener() {
            // taps and the runnable are fields of the anonymous listener, so the count survives
            // between clicks and the same runnable instance can be cancelled.
            int taps = 0;
            final Runnable singleTap = () -> {
                taps = 0;
                showDialogOpenGPlay();
            };

            @Override
            public void onClick(View v) {
                // Every click cancels the pending single-tap action before counting. Taps at 0,
                // 200 and 400 ms: the first two each post the runnable for 250 ms later, the
                // second cancelling the first, and the third reaches 3, resets and opens the code
                // dialog. A gap over 250 ms lets the runnable fire, which zeroes the count and
                // opens the Play status dialog.
                v.removeCallbacks(singleTap);
                if (++taps < DEV_CODE_TAPS) {
                    v.postDelayed(singleTap, SINGLE_TAP_DELAY);
                    return;
                }
                taps = 0;
                showDialogEnterCode();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    public void updateUI() {
        String tmp = mActivity.getString(R.string.operational_status) + " " + mActivity.appData.getModeStatus(mActivity);
        textSubModeStatus.setText(tmp);

        if (mActivity.appData.isAppModeAppVersion()) {
            // With an app-version licence, the text shows the activation date and the licence
            // version to two decimals, for example a version of 3.1 prints as 3.10.
            textBuyAppverP2p.setText(mActivity.getString(R.string.premium_appversion_since,
                    dateFormat.format(mActivity.appData.premiumAppversionActivationDate),
                    String.format(Locale.US, "%.2f", mActivity.appData.premiumAppversionVersion)));

            buttonBuyAppverP2p.setText(mActivity.getString(R.string.p2p_status));
        } else {
            textBuyAppverP2p.setText(R.string.premium_current_app_version);

            buttonBuyAppverP2p.setText(mActivity.getString(R.string.p2p_activate));
        }

        if (mActivity.appData.isAppModeEnterprise()) {
            buttonBuySubLifeP2pEnterprise.setText(mActivity.getString(R.string.p2p_status));
        } else {
            buttonBuySubLifeP2pEnterprise.setText(mActivity.getString(R.string.p2p_activate));
        }

        if (mActivity.appData.isRegular()) {
            // viewAdMobBanner is null when the banner has not been set up, so setup runs again
            // before resume; otherwise resume would have no view to act on.
            if (adBanner.viewAdMobBanner == null) {
                adBanner.setupAdmobUiPremium(viewPremium);
            }
            adBanner.resume();
        } else {
            // disable banner ads
            adBanner.hideAllBanners();
        }

        // Rebuilding the menu reruns onCreateOptionsMenu so its titles follow the new mode;
        // updateDrawerList lets the activity's drawer reflect it too.
        mActivity.invalidateOptionsMenu();
        mActivity.updateDrawerList();
    }

    /**
     * All four Play buttons are disabled first, so they stay off when billingClient is null or a
     * query fails. GPlayBilling then fills in the prices and enables each button only if the flag
     * passed beside it is true.
     */
    public void updateBillingProducts() {
        // Reset buttons first
        buttonBuySub1mo.setEnabled(false);
        buttonBuySub1year.setEnabled(false);
        buttonBuyLifeGplay.setEnabled(false);
        buttonBuyMapsGplay.setEnabled(false);

        if (mActivity.billingClient != null) {
            Log.d(TAG, "Updating Billing Products...");

            GPlayBilling gPlayBilling = new GPlayBilling(mActivity);

            // The lifetime premium button may be enabled only when appMode is not PREMIUM_LIFE and
            // no code mode is active; the maps button only when maps aren't already owned for life
            // and no code mode is active.
            gPlayBilling.getInappSkuDetails(mActivity.billingClient, buttonBuyLifeGplay, (mActivity.appData.appMode != AppMode.PREMIUM_LIFE && !mActivity.appData.isAppModeCode()),
                    buttonBuyMapsGplay, (!mActivity.appData.isMapLife() && !mActivity.appData.isAppModeCode()));

            // Both subscription buttons share one condition: appMode is not PREMIUM and no code
            // mode is active.
            gPlayBilling.getSubsSkuDetails(mActivity.billingClient, buttonBuySub1mo, (mActivity.appData.appMode != AppMode.PREMIUM && !mActivity.appData.isAppModeCode()),
                    buttonBuySub1year, (mActivity.appData.appMode != AppMode.PREMIUM && !mActivity.appData.isAppModeCode()));
        }
    }

    /**
     * Each field holds the dialog currently on screen so its own click handlers can dismiss it;
     * the dismiss listeners set it back to null.
     */
    private Dialog dialogPremiumP2p;
    private Dialog dialogPremiumAppversionInfo;

    private void showDialogActivateAppVersion() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);

        LayoutInflater inflater = getLayoutInflater();
        // A null parent is passed because the AlertDialog supplies the container for the custom
        // view.
        View dialogView = inflater.inflate(R.layout.dialog_purchase_premium_p2p, null);
        alertDialogBuilder.setView(dialogView);

        TextView textProcedure0 = dialogView.findViewById(R.id.textProcedure0);
        final EditText editEmail = dialogView.findViewById(R.id.editEmail);
        final EditText editLicense = dialogView.findViewById(R.id.editLicense);
        TextView textRequestLicense = dialogView.findViewById(R.id.textRequestLicense);
        TextView textApply = dialogView.findViewById(R.id.textApply);
        TextView textClose = dialogView.findViewById(R.id.textClose);

        // Make text clickable
        textProcedure0.setMovementMethod(LinkMovementMethod.getInstance());

        // Requesting a licence needs a non-empty email. It then builds a prefilled email with the
        // device model and Android release and SDK, and offers a chooser of email apps.
        textRequestLicense.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String email = editEmail.getText().toString();
                if (email.isEmpty()) {
                    Toast.makeText(mActivity, mActivity.getString(R.string.email_mandatory), Toast.LENGTH_LONG).show();
                    return;
                }

                Intent intent = new Intent(Intent.ACTION_SENDTO);
                // A bare mailto: URI with ACTION_SENDTO limits the handlers to email apps; the
                // recipient goes in EXTRA_EMAIL instead.
                intent.setData(Uri.parse("mailto:")); // only email apps should handle this

                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@vendor.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Request a GPS Wpts Premium license");
                intent.putExtra(Intent.EXTRA_TEXT,
                        "I would like to receive a Premium license quote for my device, based on the following information:\n" +
                                "\n" +
                                "Licensing email account: " + (email.isEmpty() ? "No Email" : email) + "\n" +
                                "Version: 3.13 (build: 265)\n" +
                                "Device: " + Build.MODEL + "\n" +
                                "Android " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")\n" +
                                "\n" +
                                "My PayPal account: <OPTIONAL>\n" +
                                "\n" +
                                "________________\n" +
                                "Requester");
                Intent chooser = Intent.createChooser(intent, "Mail to ..");
                // Verify the intent will resolve to at least one activity
                if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                    startActivity(chooser);
                } else {
                    Toast.makeText(mActivity, "Please install a mailing app", Toast.LENGTH_SHORT).show();
                }
            }
        });

        textApply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Check for valid email
                String email = editEmail.getText().toString();
                // Both fields must be non-empty before validation; an empty one shows a toast and
                // leaves the dialog open.
                if (email.isEmpty()) {
                    Toast.makeText(mActivity, R.string.email_mandatory, Toast.LENGTH_LONG).show();
                    return;
                }

                // Check for valid license code
                String license = editLicense.getText().toString();
                if (license.isEmpty()) {
                    Toast.makeText(mActivity, R.string.license_mandatory, Toast.LENGTH_LONG).show();
                    return;
                }

                // Build number reported to the backend with every activation attempt, valid or
                // not.
                int curVersionCode = 265;

                // The checks run in order premium, map, full, and the first match wins. A premium
                // licence sets appMode, a map licence sets mapMode, a full licence sets both. Each
                // success registers the activation with premiumEnabled true. An invalid code is
                // also reported, with false, and the handler returns so the user can correct the
                // input.
                AppVersionValidator appVerValidator  = new AppVersionValidator();
                if (appVerValidator.isValidPremiumLicense(license, email)) {
                    mActivity.appData.appMode = AppMode.PREMIUM_APP_VERSION;
                    Toast.makeText(mActivity, R.string.premium_activated, Toast.LENGTH_LONG).show();
                    registerActivation(license, email, true, String.valueOf(curVersionCode));
                }
                else if (appVerValidator.isValidMapLicense(license, email)) {
                    mActivity.appData.mapMode = AppMode.MAP_APP_VERSION;
                    Toast.makeText(mActivity, "Map licence activated", Toast.LENGTH_LONG).show();
                    registerActivation(license, email, true, String.valueOf(curVersionCode));
                }
                else if (appVerValidator.isValidFullLicense(license, email)) {
                    mActivity.appData.appMode = AppMode.PREMIUM_APP_VERSION;
                    mActivity.appData.mapMode = AppMode.MAP_APP_VERSION;
                    Toast.makeText(mActivity, "Full licence activated", Toast.LENGTH_LONG).show();
                    registerActivation(license, email, true, String.valueOf(curVersionCode));
                } else {
                    Toast.makeText(mActivity, R.string.licence_invalid, Toast.LENGTH_LONG).show();
                    registerActivation(license, email, false, String.valueOf(curVersionCode));

                    return;
                }

                // Reached only after one of the three checks passed: the email is recorded through
                // activateAPPVersion and appData is saved before the UI is redrawn and the dialog
                // closed.
                mActivity.appData.activateAPPVersion(email);
                mActivity.appData.save(mActivity);

                updateUI();
                dialogPremiumP2p.dismiss();
            }
        });

        textClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes without changing any state; the dismiss listener clears the field.
                dialogPremiumP2p.dismiss();
            }
        });

        alertDialogBuilder.create();
        // show() returns the dialog actually on screen, and it is stored so the Apply and Close
        // handlers can dismiss it.
        dialogPremiumP2p = alertDialogBuilder.show();

        // Clearing the field on dismiss lets a later call of this method start from a fresh
        // dialog.
        dialogPremiumP2p.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogPremiumP2p = null;
            }
        });
    }

    /**
     * Reports an activation attempt to the backend and returns at once; the result arrives in the
     * callback. Only developer users get feedback: a success toast, with the activation count
     * appended when the parser returns a non-empty value, or the failure code. For everyone else
     * the outcome is silent.
     */
    public void registerActivation(String license, String email, boolean premiumEnabled, String curVersionCode){
        requestToGPSEnterprise = new RequestToGPSEnterprise();
        requestToGPSEnterprise.activatedLicense(email, license, premiumEnabled, curVersionCode, new RequestToGPSEnterprise.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                if (mActivity.appData.isDeveloper()) {
                    String totalActivations = ParserJsonResponse.parseResponseLicenseActivation(response);
                    String tmpStr = "";
                    // An empty parse result leaves the suffix empty, so the toast reads just
                    // "Success ".
                    if (!totalActivations.isEmpty()) tmpStr = "Number of activation " + totalActivations;
                    Toast.makeText(mActivity, "Success " + tmpStr, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int code) {
                if (mActivity.appData.isDeveloper())
                    Toast.makeText(mActivity, "Failed " + code, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the active licence's type, activation date, version and email, and offers to
     * deactivate it.
     */
    @SuppressLint("SetTextI18n")
    private void showDialogDeactivateAppVersion() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);

        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_premium_appversion_info, null);
        alertDialogBuilder.setView(dialogView);

        TextView textAppversionType = dialogView.findViewById(R.id.textAppVersionType);
        TextView textPremiumAppversionInfo = dialogView.findViewById(R.id.textPremiumAppversionInfo);
        TextView textClose = dialogView.findViewById(R.id.textClose);
        TextView textDeactivate = dialogView.findViewById(R.id.textDeactivate);

        textAppversionType.setText(mActivity.getString(R.string.premium_appversion_type) + mActivity.appData.getAppVersionLicenceStatus());
        textPremiumAppversionInfo.setText(mActivity.getString(R.string.premium_appversion_info,
                dateFormat.format(mActivity.appData.premiumAppversionActivationDate),
                String.format(Locale.US, "%.2f", mActivity.appData.premiumAppversionVersion),
                mActivity.appData.premiumAppversionEmail));

        textClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogPremiumAppversionInfo.dismiss();
            }
        });

        textDeactivate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deactivation clears both the premium and the map licence together and resets the
                // stored email, version (-1.0) and date to AppData.DEFAULT_DATE before saving, so
                // updateUI falls back to the non-licence texts.
                mActivity.appData.appMode = AppMode.FREE;
                mActivity.appData.mapMode = AppMode.FREE;
                mActivity.appData.premiumAppversionEmail = "";
                mActivity.appData.premiumAppversionVersion = -1.0;
                mActivity.appData.premiumAppversionActivationDate = AppData.DEFAULT_DATE;
                mActivity.appData.save(mActivity);

                Toast.makeText(mActivity, R.string.premium_deactivated, Toast.LENGTH_SHORT).show();

                updateUI();
                dialogPremiumAppversionInfo.dismiss();
            }
        });

        alertDialogBuilder.create();
        dialogPremiumAppversionInfo = alertDialogBuilder.show();

        dialogPremiumAppversionInfo.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogPremiumAppversionInfo = null;
            }
        });
    }

    /**
     * Queries the lifetime and subscription product details straight from billingClient in two
     * independent asynchronous requests, then sets each button's price text and enabled state with
     * the same conditions updateBillingProducts passes to GPlayBilling. billingClient must be
     * non-null before this is called.
     */
    private void updateBillingProducts_legacy() {
        List<String> skuList = new ArrayList<>();
        skuList.add("gpswaypoints_premium_lifetime");
        skuList.add("gpswaypoints_maps_lifetime");

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

        mActivity.billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        // Any non-OK response marks both lifetime buttons as failed and keeps them
                        // disabled.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                            Log.d(TAG, "Total Billing inapp products " + skuDetailsList.size());
                            for (SkuDetails skuDetails : skuDetailsList) {
                                Log.d(TAG, "Billing Inapp SKU: " + skuDetails.getSku());
                            }

                            // Buttons are matched by product id, so the order of the returned list
                            // doesn't matter and unknown ids are ignored; a product missing from
                            // the list leaves its button as it was.
                            for (int i = 0; i < skuDetailsList.size(); i++) {
                                Log.d(TAG, "Billing SKU Product " + i + ": " + skuDetailsList.get(i).getSku());
                                if (skuDetailsList.get(i).getSku().equals("gpswaypoints_premium_lifetime")) {
                                    buttonBuyLifeGplay.setText(skuDetailsList.get(i).getPrice());
                                    buttonBuyLifeGplay.setEnabled(mActivity.appData.appMode != AppMode.PREMIUM_LIFE &&
                                            !mActivity.appData.isAppModeCode());
                                } else if (skuDetailsList.get(i).getSku().equals("gpswaypoints_maps_lifetime")) {
                                    buttonBuyMapsGplay.setText(skuDetailsList.get(i).getPrice());
                                    buttonBuyMapsGplay.setEnabled(
                                            !mActivity.appData.isMapLife() &&
                                                    !mActivity.appData.isAppModeCode());
                                }
                            }
                        } else {
                            buttonBuyLifeGplay.setText(R.string.failed_msg);
                            buttonBuyLifeGplay.setEnabled(false);
                            buttonBuyMapsGplay.setText(R.string.failed_msg);
                            buttonBuyMapsGplay.setEnabled(false);
                        }
                    }
                });

        List<String> skuListSubs = new ArrayList<>();
        skuListSubs.add("gpswaypoints_premium_1_month");
        skuListSubs.add("gpswaypoints_premium_1_year");

        SkuDetailsParams.Builder paramsSubs = SkuDetailsParams.newBuilder()
                .setSkusList(skuListSubs).setType(BillingClient.SkuType.SUBS);

        // The subscription query runs independently of the in-app one, so either callback may
        // arrive first, and each touches only its own two buttons.
        mActivity.billingClient.querySkuDetailsAsync(paramsSubs.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {

                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                            Log.d(TAG, "Total Billing SUBS products " + skuDetailsList.size());
                            for (SkuDetails skuDetails : skuDetailsList) {
                                Log.d(TAG, "Independent Billing Subscription SKU: " + skuDetails.getSku());
                            }

                            for (int i = 0; i < skuDetailsList.size(); i++) {
                                Log.d(TAG, "Billing SUBS SKU  " + i + ": " + skuDetailsList.get(i).getSku());
                                if (skuDetailsList.get(i).getSku().equals("gpswaypoints_premium_1_month")) {
                                    buttonBuySub1mo.setText(skuDetailsList.get(i).getPrice());
                                    buttonBuySub1mo.setEnabled(mActivity.appData.appMode != AppMode.PREMIUM &&
                                            !mActivity.appData.isAppModeCode());
                                } else if (skuDetailsList.get(i).getSku().equals("gpswaypoints_premium_1_year")) {
                                    buttonBuySub1year.setText(skuDetailsList.get(i).getPrice());
                                    buttonBuySub1year.setEnabled(mActivity.appData.appMode != AppMode.PREMIUM &&
                                            !mActivity.appData.isAppModeCode());
                                }
                            }
                        } else {
                            // On failure both subscription buttons are disabled and show the
                            // failure text instead of a price.
                            buttonBuySub1mo.setEnabled(false);
                            buttonBuySub1mo.setText(R.string.failed_msg);
                            buttonBuySub1year.setEnabled(false);
                            buttonBuySub1year.setText(R.string.failed_msg);
                        }
                    }
                });
    }

    /**
     * Asks whether to open the Play account page so the user can check subscription status.
     */
    public void showDialogOpenGPlay() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
        alertDialogBuilder.setTitle(R.string.premium_status);
        alertDialogBuilder.setMessage(R.string.premium_status_check);

        // Set up the buttons
        alertDialogBuilder.setPositiveButton(R.string.yes, null);
        // Null listeners are replaced after show() because getButton returns null until the dialog
        // is shown; both replacement handlers dismiss the dialog themselves.
        alertDialogBuilder.setNegativeButton(R.string.no, null);

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the Play Store account page through a plain VIEW intent.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account"));
                startActivity(i);
                alertDialog.dismiss();
            }
        });

        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    //--------------------------------------------------------------------
    // DIALOG: Enterprise Access - Login
    //--------------------------------------------------------------------

    private Dialog dialogEnterpriseLogin;
    /**
     * Like dialogEnterpriseLogin, these point at the open logout and forgot-password dialogs and
     * are nulled on dismiss; the background tasks test them before touching views.
     */
    private Dialog dialogEnterpriseLogout;
    private Dialog dialogForgotPassword;

    /**
     * Only logs connect and disconnect events.
     */
    private final ServiceConnection gpsServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.d("GPSService", "Connected to Service [" + this.getClass().getName() + "]");
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.d("GPSService", "Service Disconnected [" + this.getClass().getName() + "]");
        }
    };

    /**
     * Builds a custom enterprise login dialog; no title and a transparent window background let
     * the layout draw its own frame. The progress area stays hidden until a login task starts.
     */
    private void showDialogLoginEnterprise() {

        dialogEnterpriseLogin = new Dialog(mActivity);
        dialogEnterpriseLogin.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogEnterpriseLogin.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialogEnterpriseLogin.setContentView(R.layout.dialog_enterprise_activate);
        dialogEnterpriseLogin.setCancelable(true);

        final EditText editEmail = dialogEnterpriseLogin.findViewById(R.id.editEmail);
        final EditText editPassword = dialogEnterpriseLogin.findViewById(R.id.editPassword);
        final LinearLayout layoutProgress = dialogEnterpriseLogin.findViewById(R.id.layoutProgress);
        TextView textClose = dialogEnterpriseLogin.findViewById(R.id.textClose);
        TextView textForgotPassword = dialogEnterpriseLogin.findViewById(R.id.textForgotPassword);
        TextView textLogin = dialogEnterpriseLogin.findViewById(R.id.textLogin);

        layoutProgress.setVisibility(View.GONE);

        CheckBox checkBoxShowHide = dialogEnterpriseLogin.findViewById(R.id.checkBoxShowHidePasswords);
        checkBoxShowHide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The password field is switched between plain text and the password variation.
                if (isChecked) {
                    editPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        textClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEnterpriseLogin.dismiss();
            }
        });

        textLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String email = editEmail.getText().toString();

                final String password = editPassword.getText().toString();
                // Only the password is checked for emptiness; the email is sent as typed, even
                // when empty.
                if (password.isEmpty()) { // Password must not be empty
                    Toast.makeText(mActivity, "Login failed - Password field must not be empty!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // A new task starts on each tap; its onPreExecute disables the login button so
                // repeated taps don't send overlapping requests.
                new TaskEnterpriseLogin(email, password).execute();
            }
        });

        textForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogForgotPassword();
            }
        });

        // Nulling the field tells a still-running login task that the dialog is gone, so it skips
        // its view updates.
        dialogEnterpriseLogin.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogEnterpriseLogin = null;
            }
        });

        dialogEnterpriseLogin.show();
    }

    //--------------------------------------------------------------------
    // DIALOG: Enterprise Access - Logout
    //--------------------------------------------------------------------

    private void showDialogLogoutEnterprise() {

        // Builds the enterprise deactivation dialog from the logout layout, retitled and
        // relabelled, with the checkbox hidden and the current enterprise email shown.
        dialogEnterpriseLogout = new Dialog(mActivity);
        dialogEnterpriseLogout.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogEnterpriseLogout.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialogEnterpriseLogout.setContentView(R.layout.dialog_enterprise_logout);
        dialogEnterpriseLogout.setCancelable(true);

        final TextView textUser = dialogEnterpriseLogout.findViewById(R.id.textUser);
        final TextView textDialogTitle = dialogEnterpriseLogout.findViewById(R.id.textDialogTitle);
        final CheckBox checkboxDeactivateEnterprise = dialogEnterpriseLogout.findViewById(R.id.checkboxDeactivateEnterprise);
        checkboxDeactivateEnterprise.setVisibility(View.GONE);
        final LinearLayout layoutProgress = dialogEnterpriseLogout.findViewById(R.id.layoutProgress);
        TextView textClose = dialogEnterpriseLogout.findViewById(R.id.textClose);
        TextView textLogout = dialogEnterpriseLogout.findViewById(R.id.textLogout);

        textLogout.setText(R.string.deactivate);

        textDialogTitle.setText(R.string.title_deactivate_enterprise);
        textUser.setText(mActivity.appData.enterpriseEmail);

        layoutProgress.setVisibility(View.GONE);

        textClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogEnterpriseLogout.dismiss();
            }
        });

        textLogout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean deactivateEnterprise = checkboxDeactivateEnterprise.isChecked();

                // Disable logout button
                TextView textLogout = dialogEnterpriseLogout.findViewById(R.id.textLogout);
                // Disabled at once so a second tap can't run the deactivation twice before the
                // dialog closes.
                textLogout.setEnabled(false);

                // Same reset as the menu path: login data removed, appMode FREE, currentMode FREE
                // unless a code mode is active. updateUI reads the in-memory appData, so saving
                // after the redraw does not change what is shown.
                mActivity.appData.removeEnterpriseLoginData();
                mActivity.appData.appMode = AppMode.FREE;
                if (!mActivity.appData.isCurModeCode())
                    mActivity.appData.currentMode = AppMode.FREE;
                mActivity.getPurchasesAckUpdateMode();
                updateUI();

                Toast.makeText(mActivity, mActivity.getString(R.string.enterprise_deactivated), Toast.LENGTH_SHORT).show();

                mActivity.appData.save(mActivity);

                dialogEnterpriseLogout.dismiss();
            }
        });

        dialogEnterpriseLogout.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogEnterpriseLogout = null;
            }
        });

        dialogEnterpriseLogout.show();
    }

    //--------------------------------------------------------------------
    // DIALOG: Forgot Password
    //--------------------------------------------------------------------

    private void showDialogForgotPassword() {

        // not allowed.
        if (mActivity.appData.hasLoginData()) return;

        // Opened from the login dialog and skipped when hasLoginData reports stored login data.
        // Not cancelable, so back and outside taps are ignored and only Cancel, or a successful
        // password change, closes it.
        dialogForgotPassword = new Dialog(mActivity);
        dialogForgotPassword.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogForgotPassword.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialogForgotPassword.setContentView(R.layout.dialog_enterprise_forgot_password);
        dialogForgotPassword.setCancelable(false);

        final EditText editTextEmail = dialogForgotPassword.findViewById(R.id.editTextEmail);
        final EditText editCode = dialogForgotPassword.findViewById(R.id.editCode);
        final EditText editNewPassword = dialogForgotPassword.findViewById(R.id.editNewPassword);
        final LinearLayout layoutProgress = dialogForgotPassword.findViewById(R.id.layoutProgress);
        TextView textCancel = dialogForgotPassword.findViewById(R.id.textCancel);
        final TextView buttonRequest = dialogForgotPassword.findViewById(R.id.textRequest);
        TextView buttonApply = dialogForgotPassword.findViewById(R.id.textApply);

        layoutProgress.setVisibility(View.GONE);

        textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogForgotPassword.dismiss();
            }
        });

        // Request is disabled while a code request runs and re-enabled by the task's onPostExecute
        // when the dialog is still open.
        buttonRequest.setEnabled(true);
        buttonRequest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String email = editTextEmail.getText().toString();
                if (email.isEmpty()) {
                    Toast.makeText(mActivity, "Please insert your email", Toast.LENGTH_SHORT).show();
                    return;
                }

                buttonRequest.setEnabled(false);
                new TaskBackendRequestCode(email).execute();
            }
        });

        buttonApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = editTextEmail.getText().toString();
                if (email.isEmpty()) {
                    Toast.makeText(mActivity, "Please insert your email", Toast.LENGTH_SHORT).show();
                    return;
                }

                String newPassword = editNewPassword.getText().toString();

                // The code must parse as an int: "12a" or a value over Integer.MAX_VALUE such as
                // 99999999999 is rejected with a toast.
                int code;
                try {
                    code = Integer.parseInt(editCode.getText().toString());
                } catch (NumberFormatException nfe) {
                    Toast.makeText(mActivity, "Can't apply code - must be numbers only!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The password rule is at least six characters; the same value is sent as both the
                // new password and its confirmation.
                if (newPassword.isEmpty()) { // Password must not be empty
                    Toast.makeText(mActivity, "Can't apply code - Password field must not be empty!", Toast.LENGTH_SHORT).show();
                    return;
                } else if (newPassword.length() < 6) { // Password must have minimum 6 chars.
                    Toast.makeText(mActivity, "Can't apply code - Password must be at least 6 characters!", Toast.LENGTH_SHORT).show();
                    return;
                }

                new TaskBackendApplyCode(email, newPassword, newPassword, code).execute();
            }
        });

        dialogForgotPassword.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogForgotPassword = null;
            }
        });

        dialogForgotPassword.show();
    }


    //--------------------------------------------------------------------
    // TASK: Request Code / Apply Code
    //--------------------------------------------------------------------

    class TaskBackendRequestCode extends AsyncTask<Void, Void, Void> {

        /**
         * Asks the backend to send a password-change code to the given email. resultCode stays -1
         * and resultBody null whenever no response was read.
         */
        private final String email;

        private String resultBody;
        private int resultCode;

        TaskBackendRequestCode(String email) {
            this.email = email;

            resultBody = null;
            resultCode = -1;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog may already be dismissed by the time the task starts; then the progress
            // views are skipped.
            if (null == dialogForgotPassword) return;

            LinearLayout layoutProgress = dialogForgotPassword.findViewById(R.id.layoutProgress);
            layoutProgress.setVisibility(View.VISIBLE);

            TextView textProgress = dialogForgotPassword.findViewById(R.id.textProgress);
            textProgress.setText(mActivity.getString(R.string.sending_code));
        }

        /**
         * Runs off the main thread; only resultCode and resultBody are written here, and
         * onPostExecute reads them on the main thread.
         */
        protected Void doInBackground(Void... voids) {

            OkHttpClient httpClient = new OkHttpClient();

            // Set timeouts
            httpClient.setConnectTimeout(3000, TimeUnit.MILLISECONDS);
            // A new client is built for each request with three-second connect, read and write
            // timeouts, so an unreachable server fails within seconds instead of hanging the
            // progress view.
            httpClient.setReadTimeout(3000, TimeUnit.MILLISECONDS);
            httpClient.setWriteTimeout(3000, TimeUnit.MILLISECONDS);

            MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
            // JSONObject.quote escapes the value and adds the surrounding quotes, so an email such
            // as a"b is sent as "a\"b" and the body stays valid JSON.
            String str = String.format("{\"email\":%s}", JSONObject.quote(email));
            RequestBody body = RequestBody.create(mediaType, str);
            Request request = new Request.Builder()
                    .url(mActivity.appData.enterpriseBaseUrl + "/api/v1/recover_password_pin")
                    .method("POST", body)
                    .addHeader("Authorization", "Bearer <API_TOKEN>")
                    .addHeader("Content-type", "application/json")
                    .build();

            try {
                Response response = httpClient.newCall(request).execute();
                resultCode = response.code();
                // Any exception, whether from the network or from reading the body, resets both
                // results, which onPostExecute reports as the connectivity message.
                resultBody = response.body().string();
            } catch (Exception e) {
                resultCode = -1;
                resultBody = null;

                e.printStackTrace();
            }

            Log.d("Backend", String.format("TaskBackendSendCode - code: %d, body: %s", resultCode, resultBody));

            return null;
        }

        protected void onPostExecute(Void v) {
            super.onPostExecute(v);

            // The request button is re-enabled only when the dialog is still open; the toast below
            // is shown either way.
            if (dialogForgotPassword != null) {
                LinearLayout layoutProgress = dialogForgotPassword.findViewById(R.id.layoutProgress);
                layoutProgress.setVisibility(View.GONE);

                TextView buttonRequest = dialogForgotPassword.findViewById(R.id.textRequest);
                buttonRequest.setEnabled(true);
            }

            // Codes 200, 401, 404 and 500 get their own messages; -1 and every other code keep
            // this default.
            String strMsg = "Unexpected Error - check internet connectivity!";

            if (resultCode == 200) {
                strMsg = "Password change code sent!";
            } else if (resultCode == 401) {
                strMsg = "Error: Unauthorized";
            } else if (resultCode == 404) {
                strMsg = "Error: User not found";
            } else if (resultCode == 500) {
                strMsg = "Server Error";
            }

            Toast.makeText(mActivity, strMsg, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Submits the emailed code with a new password and its confirmation to the password-change
     * endpoint; results are held as in TaskBackendRequestCode.
     */
    class TaskBackendApplyCode extends AsyncTask<Void, Void, Void> {

        private final String email;
        private final String password;
        private final String passwordRepeat;
        private final int code;

        private String resultBody;
        private int resultCode;

        TaskBackendApplyCode(String email, String password, String passwordRepeat, int code) {
            this.email = email;
            this.password = password;
            this.passwordRepeat = passwordRepeat;
            this.code = code;

            resultBody = null;
            resultCode = -1;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // If the dialog is gone the task still runs, but no progress is shown and Apply is not
            // disabled.
            if (null == dialogForgotPassword) return;

            LinearLayout layoutProgress = dialogForgotPassword.findViewById(R.id.layoutProgress);
            layoutProgress.setVisibility(View.VISIBLE);

            TextView textProgress = dialogForgotPassword.findViewById(R.id.textProgress);
            textProgress.setText("Requesting Password Change...");

            TextView buttonApply = dialogForgotPassword.findViewById(R.id.textApply);
            buttonApply.setEnabled(false);
        }

        protected Void doInBackground(Void... voids) {

            OkHttpClient httpClient = new OkHttpClient();

            // Set timeouts
            httpClient.setConnectTimeout(3000, TimeUnit.MILLISECONDS);
            httpClient.setReadTimeout(3000, TimeUnit.MILLISECONDS);
            httpClient.setWriteTimeout(3000, TimeUnit.MILLISECONDS);

            MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
            // The pin is formatted as a quoted decimal string from the parsed int, so 1234 becomes
            // "pin":"1234" and a typed 0123 becomes "pin":"123".
            String str = String.format("{\"email\":%s,\"pin\":\"%d\",\"new_password\":%s,\"conf_password\":%s}",
                    JSONObject.quote(email), code, JSONObject.quote(password), JSONObject.quote(passwordRepeat));
            RequestBody body = RequestBody.create(mediaType, str);
            Request request = new Request.Builder()
                    .url(mActivity.appData.enterpriseBaseUrl + "/api/v1/change_password_pin")
                    .method("POST", body)
                    .addHeader("Authorization", "Bearer <API_TOKEN>")
                    .addHeader("Content-type", "application/json")
                    .build();

            try {
                Response response = httpClient.newCall(request).execute();
                resultCode = response.code();
                resultBody = response.body().string();
            } catch (Exception e) {
                resultCode = -1;
                resultBody = null;

                e.printStackTrace();
            }

            Log.d("Backend", String.format("TaskBackendApplyCode - code: %d, body: %s", resultCode, resultBody));

            return null;
        }

        protected void onPostExecute(Void v) {
            super.onPostExecute(v);

            // Apply is re-enabled here, even after a successful change closes the dialog, since
            // the lookups run before the dismissal below.
            if (dialogForgotPassword != null) {
                LinearLayout layoutProgress = dialogForgotPassword.findViewById(R.id.layoutProgress);
                layoutProgress.setVisibility(View.GONE);

                TextView buttonApply = dialogForgotPassword.findViewById(R.id.textApply);
                buttonApply.setEnabled(true);
            }

            String strMsg = "Unexpected Error - check internet connectivity!";

            // These four codes must carry a JSON body with an "info" field. getString throws when
            // it's missing, so even a 200 without it shows the bad-response message and leaves the
            // dialog open. 400 and 422 show the server's info text; 404 uses a fixed message.
            if (resultCode == 200 || resultCode == 400 || resultCode == 404 || resultCode == 422) {
                try {
                    JSONObject obj = new JSONObject(resultBody);
                    String strInfo = obj.getString("info");
                    if (resultCode == 200) {
                        if (dialogForgotPassword != null) dialogForgotPassword.dismiss();
                        strMsg = "Password changed successfully!";
                    } else if (resultCode == 400) {
                        strMsg = "Bad request: " + strInfo;
                    } else if (resultCode == 404) {
                        strMsg = "Error: User not found";
                    } else if (resultCode == 422) {
                        strMsg = "Error: " + strInfo;
                    }
                } catch (JSONException e) {
                    strMsg = "Error: Bad response";
                }
            } else if (resultCode == 500) {
                strMsg = "Server Error";
            }

            Toast.makeText(mActivity, strMsg, Toast.LENGTH_LONG).show();
        }

    }

    //--------------------------------------------------------------------
    // TASK: Login
    //--------------------------------------------------------------------

    class TaskEnterpriseLogin extends AsyncTask<Void, Void, Void> {

        /**
         * Posts the enterprise credentials to the login endpoint; on success it stores the session
         * fields and switches appMode to ENTERPRISE.
         */
        private final String email;
        private final String password;

        private String resultBody;
        private int resultCode;

        TaskEnterpriseLogin(String email, String password) {
            this.email = email;
            this.password = password;

            resultBody = null;
            resultCode = -1;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // With the login dialog already dismissed the request still runs, but no progress or
            // button state is shown.
            if (null == dialogEnterpriseLogin) return;

            LinearLayout layoutProgress = dialogEnterpriseLogin.findViewById(R.id.layoutProgress);
            layoutProgress.setVisibility(View.VISIBLE);

            TextView textProgress = dialogEnterpriseLogin.findViewById(R.id.textProgress);
            textProgress.setText(mActivity.getString(R.string.logging_in));

            TextView textLogin = dialogEnterpriseLogin.findViewById(R.id.textLogin);
            textLogin.setEnabled(false);
        }

        protected Void doInBackground(Void... voids) {

            OkHttpClient httpClient = new OkHttpClient();

            // Set timeouts
            httpClient.setConnectTimeout(3000, TimeUnit.MILLISECONDS);
            httpClient.setReadTimeout(3000, TimeUnit.MILLISECONDS);
            httpClient.setWriteTimeout(3000, TimeUnit.MILLISECONDS);

            MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
            // The credentials are nested in a "user" object, each value escaped by
            // JSONObject.quote.
            String str = String.format("{ \"user\": {\"email\": %s, \"password\": %s} }",
                    JSONObject.quote(email), JSONObject.quote(password));
            RequestBody body = RequestBody.create(mediaType, str);
            Request request = new Request.Builder()
                    .url(mActivity.appData.enterpriseBaseUrl + "/api/v1/login")
                    .method("POST", body)
                    .addHeader("Authorization", "Bearer <API_TOKEN>")
                    .addHeader("Content-type", "application/json")
                    .build();

            try {
                Response response = httpClient.newCall(request).execute();
                resultCode = response.code();
                resultBody = response.body().string();
            } catch (Exception e) {
                resultCode = -1;
                resultBody = null;

                e.printStackTrace();
            }

            // The response body holds the auth token, so only the code is logged
            Log.d(TAG, String.format("Enterprise Response - code: %d", resultCode));

            return null;
        }

        protected void onPostExecute(Void v) {
            super.onPostExecute(v);

            // The login button is re-enabled before the result is handled, so a failed attempt can
            // be retried at once.
            if (dialogEnterpriseLogin != null) {
                LinearLayout layoutProgress = dialogEnterpriseLogin.findViewById(R.id.layoutProgress);
                layoutProgress.setVisibility(View.GONE);

                TextView textLogin = dialogEnterpriseLogin.findViewById(R.id.textLogin);
                textLogin.setEnabled(true);
            }

            String strMsg = "Unexpected Error";

            // A 200 body must hold a "data" object with auth_token, email, team_name and
            // licence_validity. Any missing field or unparsable date throws before appMode is set,
            // and the catch clears the partial session fields so no half-filled login is left
            // behind.
            if (resultCode == 200) {
                try {
                    JSONObject data = new JSONObject(resultBody).getJSONObject("data");
                    mActivity.appData.enterpriseLoginToken = data.getString("auth_token");
                    mActivity.appData.enterpriseEmail = data.getString("email");
                    mActivity.appData.enterpriseTeam = data.getString("team_name");

                    // Pattern for the licence validity timestamp; the trailing Z is matched as a
                    // literal character.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

                    // Parsing the date
                    mActivity.appData.enterpriseValidity = dateFormat.parse(data.getString("licence_validity"));

                    // Set only after every field above parsed without error, so a bad response
                    // never enables enterprise mode.
                    mActivity.appData.appMode = AppMode.ENTERPRISE;

                    strMsg = "Login successful!";

                    if (dialogEnterpriseLogin != null) dialogEnterpriseLogin.dismiss();
                } catch (JSONException | ParseException strJErr) {
                    strJErr.printStackTrace();

                    mActivity.appData.enterpriseLoginToken = "";
                    mActivity.appData.enterpriseEmail = "";
                    mActivity.appData.enterpriseTeam = "";
                    mActivity.appData.enterpriseValidity = AppData.DEFAULT_DATE;
                    strMsg = "Login failed - bad response!";
                }
                // appData is saved on both outcomes, either the new session or the cleared fields,
                // and the UI redrawn; the dialog closes in both cases too.
                mActivity.appData.save(mActivity);
                if (dialogEnterpriseLogin != null) dialogEnterpriseLogin.dismiss();
                updateUI();
            } else if (resultCode == 400) {
                strMsg = "Error: Bad request";
            } else if (resultCode == 401) {
                strMsg = "Error: Invalid email or password";
            } else if (resultCode == 403) {
                strMsg = "Error: Licence expired";
            } else if (resultCode == 500) {
                strMsg = "Server Error";
            }
            Toast.makeText(mActivity, strMsg, Toast.LENGTH_LONG).show();
        }

    }

    //--------------------------------------------------------------------
    // DIALOG: Super Dev/Premium Code Dialog
    //--------------------------------------------------------------------

    public void showDialogEnterCode() {
        // Shows the hidden code dialog. The positive button gets its listener after show(),
        // because getButton returns null before that, and the null listener given to the builder
        // is replaced. Cancel keeps the default behaviour of closing the dialog.
        View dialogview = mActivity.getLayoutInflater().inflate(R.layout.dialog_premium_code, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.prem_dev_code_enter);
        builder.setView(dialogview);

        // Set up the buttons
        builder.setPositiveButton(R.string.apply, null);
        builder.setNegativeButton(R.string.cancel, null);

        final AlertDialog dialog = builder.create();
        dialog.show();

        final EditText passwordField = dialogview.findViewById(R.id.premiumcode);
        Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        b.setOnClickListener(v -> {
            checkCodeStatus(passwordField.getText().toString(), dialog);
        });
    }

    /**
     * The entered text is passed through Util.SHA1 and the result checked by AppCodeValidator in
     * order premium, developer, map; the first match wins. Matches set currentMode, not appMode,
     * so the purchased mode is kept apart from code-granted modes. The developer code also turns
     * on the waypoint sound and shortcut keys. An unknown code only shows a toast.
     */
    public void checkCodeStatus(String userEnteredPassword, AlertDialog dialog) {
        try {
            String codeHash = Util.SHA1(userEnteredPassword);
            if (AppCodeValidator.isPremiumCode(codeHash)) {
                mActivity.appData.currentMode = AppMode.PREMIUM_CODE;
                mActivity.appData.save(mActivity);
                updateUI();
                Toast.makeText(mActivity, "Super Mode set to " + mActivity.appData.appMode.name, Toast.LENGTH_SHORT).show();
            } else if (AppCodeValidator.isDeveloperCode(codeHash)) {
                mActivity.appData.currentMode = AppMode.DEVELOPER;
                mActivity.appData.addWaypointSound = true;
                mActivity.appData.useShortcutKeys = true;
                mActivity.appData.save(mActivity);
                updateUI();
                Toast.makeText(mActivity, "Super Mode set to " + mActivity.appData.currentMode.name, Toast.LENGTH_SHORT).show();
            } else if (AppCodeValidator.isMapCode(codeHash)) {
                mActivity.appData.currentMode = AppMode.MAP_CODE;
                mActivity.appData.save(mActivity);
                updateUI();
                Toast.makeText(mActivity, "Super Mode set to " + mActivity.appData.currentMode.name, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mActivity, R.string.prem_dev_code_invalid, Toast.LENGTH_SHORT).show();
            }
            // The dialog is closed after every outcome of the checks, valid or not.
            dialog.dismiss();
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException ude) {
            // If hashing throws, currentMode falls back to the purchased appMode, so no code mode
            // stays active.
            mActivity.appData.currentMode = mActivity.appData.appMode;
            mActivity.appData.save(mActivity);
            updateUI();
            Toast.makeText(mActivity, R.string.prem_dev_code_error, Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }

}
