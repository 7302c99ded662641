/*
 * Shows the app's Premium and About pages in a two-page pager with a navigation drawer, and uses
 * Google Play Billing to set the stored app mode. onCreate builds the pager and the drawer and
 * opens the page named by the intent extra. onResume reloads AppData, binds to the GPS service and
 * builds a new billing client, which onStop disconnects. When billing connects or a purchase
 * update arrives, getPurchasesAckUpdateMode resets the mode to free, rebuilds it from owned
 * products and subscriptions, acknowledges purchases and saves AppData. buyProduct and
 * buySubscription look up one SKU and launch the purchase flow, whose result returns through the
 * purchases listener.
 */
package pt.solnovan.gpsegnos.about;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.AppData;
import pt.solnovan.gpsegnos.data.AppMode;
import pt.solnovan.gpsegnos.enterprise.EnterpriseActivity;
import pt.solnovan.gpsegnos.geoitems.GeoItemsActivity;
import pt.solnovan.gpsegnos.gpsservice.GPSService;
import pt.solnovan.gpsegnos.maintab.MainTabActivity;
import pt.solnovan.gpsegnos.map.MapActivity;
import pt.solnovan.gpsegnos.settings.SettingsActivity;
import pt.solnovan.gpsegnos.util.Util;

/**
 * Also serves as the drawer's click listener, so drawer rows are handled by onItemClick below.
 */
public class AboutActivity extends FragmentActivity  implements ListView.OnItemClickListener{
    /**
     * Page indices match the ViewPager positions handled in onPageSelected and the values read
     * from the INTENT_PAGE extra in onCreate.
     */
    public static final int PAGE_PREMIUM = 0;
    public static final int PAGE_ABOUT = 1;
    public static final String INTENT_PAGE = "page";

    /**
     * Store product IDs compared against purchase.getSku() in getPurchasesAckUpdateMode; the two
     * subscription IDs are counted only from SUBS results and the lifetime IDs only from INAPP
     * results.
     */
    public static final String SKU_PREMIUM_1MONTH = "gpswaypoints_premium_1_month";
    public static final String SKU_PREMIUM_1YEAR = "gpswaypoints_premium_1_year";
    public static final String SKU_PREMIUM_LIFE = "gpswaypoints_premium_lifetime";
    public static final String SKU_MAPS_LIFE = "gpswaypoints_maps_lifetime";


    private FragmentManager fragmentManager;
    private AboutFragmentAdapter mSectionsPagerAdapter;
    protected ViewPager mViewPager;
    private Button buttonBackDashboard;
    private AboutActivity mActivity;
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Replaced with a freshly loaded instance in onCreate, onResume and each purchase update, so a
     * reference held elsewhere can go stale.
     */
    public AppData appData;
    /**
     * Public so the page fragments can be reached from here; both may still be null when a page
     * event or billing callback arrives, hence the null checks before every use.
     */
    public AboutFragment fragmentAbout;
    public PremiumFragment fragmentPremium;
    /**
     * Rebuilt on every onResume and disconnected in onStop; purchase and query calls are only
     * valid between those points.
     */
    public BillingClient billingClient;


    /**
     * The acknowledgement result is ignored; an acknowledgement that fails is retried on the next
     * mode refresh, because unacknowledged purchases are acknowledged again there.
     */
    AcknowledgePurchaseResponseListener acknowledgePurchaseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        }
    };

    /**
     * Only logs connection changes; the binder is not kept.
     */
    private ServiceConnection gpsServiceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service)
        {
            Log.d("GPSService", "Connected to Service [" + this.getClass().getName() + "]");
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            Log.d("GPSService", "Service Disconnected [" + this.getClass().getName() + "]");
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);
        mActivity=this;

        // AppData must be loaded before the drawer is built below, because the drawer items depend
        // on its enterprise, developer and map-permission flags.
        appData=new AppData(this);
        appData.load(this);

        buttonBackDashboard = findViewById(R.id.buttonBackDashboard2);
        buttonBackDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the main tab screen and finishes this activity, so Back from the
                // dashboard does not come back here.
                Intent dashbording=new Intent(mActivity,MainTabActivity.class);
                startActivity(dashbording);
                mActivity.finish();
            }
        });


        // Create the adapter that will return a fragment for each
        // section of the activity.
        fragmentManager = getSupportFragmentManager();
        mSectionsPagerAdapter = new AboutFragmentAdapter(fragmentManager, this);

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the title in step with the visible page and refreshes that page's
                // fragment, so a change made on the other page, such as a purchase, shows on
                // arrival.
                switch (position) {
                    case PAGE_PREMIUM:
                    {
                        setTitle(R.string.premium);
                        if (fragmentPremium!=null) {
                            fragmentPremium.updateUI();
                        }
                        break;
                    }
                    case PAGE_ABOUT:
                    {
                        setTitle(R.string.about);
                        if (fragmentAbout!=null)
                        {
                            fragmentAbout.updateUI();
                        }
                        break;
                    }
                    default:
                        setTitle("Unknown");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // initializing navigation menu
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerList = findViewById(R.id.left_drawer);

        // Item texts come from Util.getDrawerList; onItemClick matches on those texts, so any item
        // label it adds must equal one of the strings compared there to do anything.
        String[] mItems = Util.getDrawerList(mActivity, appData.isAppModeEnterprise() || appData.isDeveloper(), appData.hasMapPermissions(), appData.isDeveloper());
        drawerList.setAdapter(new ArrayAdapter<String>(this, R.layout.drawer_item, mItems));
        drawerList.setOnItemClickListener(this);
        // The toggle must be registered as the drawer listener and synced in onPostCreate so the
        // home-button icon reflects the drawer's open or closed state.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.string.drawer_open,
                R.string.drawer_close
        );
        drawerLayout.setDrawerListener(drawerToggle);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        if (getIntent() != null){
            // A missing extra defaults to the Premium page. The title is set here because
            // selecting page 0 while the pager is already on page 0 does not fire onPageSelected;
            // values other than the two pages leave the title unchanged.
            int page = getIntent().getIntExtra(INTENT_PAGE, PAGE_PREMIUM);
            mViewPager.setCurrentItem(page);
            switch (page) {
                case PAGE_PREMIUM:
                    setTitle(R.string.premium);
                    break;
                case PAGE_ABOUT:
                    setTitle(R.string.about);
                    break;
            }
        }

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after onCreate, once any saved drawer state is restored, makes the indicator
        // match the drawer's real state.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the toggle can adjust its indicator to the new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded here because other activities may have saved changes to AppData while this one
        // was in the background.
        appData=new AppData(this);
        appData.load(this);
        Intent intent = new Intent(this, GPSService.class);
        // Flags of 0 omit BIND_AUTO_CREATE, so this binds only to a GPS service that is already
        // running and never starts it.
        bindService(intent, gpsServiceConnection, 0);
        // Must come after the AppData reload, since the billing setup callback reads and saves
        // appData.
        initBillingClient();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Persists any mode changes made by billing callbacks while this activity was visible.
        appData.save(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (billingClient != null) {
            Log.d("NewBilling", "End Connection!");
            // Pairs with initBillingClient in onResume, which always builds a new client, so a
            // connection is not reused across stops.
            billingClient.endConnection();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button to open or close the drawer; other items fall
        // through to the default handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Dispatches on the row's displayed text rather than its position, so items can be added
        // or reordered in the list without changing this method.
        String mTitle = ((TextView) view).getText().toString();
        // Rows that leave this screen start the target activity and finish this one; Premium and
        // About only switch the local pager page and close the drawer.
        if (mTitle.equals(getString(R.string.dashboard)) || mTitle.equals(getString(R.string.new_main))) {
            Intent itemDetail = new Intent(this, MainTabActivity.class);
            startActivity(itemDetail);
            finish();
        }else if (mTitle.equals(getString(R.string.waypoints))) {
            Intent itemDetail = new Intent(this, GeoItemsActivity.class);
            itemDetail.putExtra(GeoItemsActivity.INTENT_PAGE, GeoItemsActivity.PAGE_WAYPOINTS);
            startActivity(itemDetail);
            finish();
        }else if(mTitle.equals(getString(R.string.paths))){
            Intent itemDetail = new Intent(this, GeoItemsActivity.class);
            itemDetail.putExtra(GeoItemsActivity.INTENT_PAGE, GeoItemsActivity.PAGE_PATHS);
            startActivity(itemDetail);
            finish();
        }else if(mTitle.equals(getString(R.string.tags))){
            Intent itemDetail = new Intent(this, GeoItemsActivity.class);
            itemDetail.putExtra(GeoItemsActivity.INTENT_PAGE, GeoItemsActivity.PAGE_TAGS);
            startActivity(itemDetail);
            finish();
        } else if (mTitle.equals(getString(R.string.maps))){
            Intent itemDetail = new Intent(this, MapActivity.class);
            startActivity(itemDetail);
            finish();
        }else if(mTitle.equals(getString(R.string.settings))) {
            Intent itemDetail = new Intent(this, SettingsActivity.class);
            startActivity(itemDetail);
            finish();
        } else if (mTitle.equals(getString(R.string.enterprise))) {
            Intent itemDetail = new Intent(this, EnterpriseActivity.class);
            startActivity(itemDetail);
            finish();
        }else if (mTitle.equals(getString(R.string.premium))) {
            mViewPager.setCurrentItem(PAGE_PREMIUM);
            drawerLayout.closeDrawers();
        }else if (mTitle.equals(getString(R.string.about))) {
            mViewPager.setCurrentItem(PAGE_ABOUT);
            drawerLayout.closeDrawers();
        }else if (mTitle.equals(getString(R.string.exit))) {
            // Exit stops the background service through Util before closing this activity.
            Util.stopService(this);
            finish();
        }
    }

    /**
     * Rebuilds the drawer with the same flags as onCreate; needed after AppData changes that
     * affect which items are shown.
     */
    protected void updateDrawerList(){
        String[] mItems= Util.getDrawerList(mActivity,appData.isAppModeEnterprise() || appData.isDeveloper(), appData.hasMapPermissions(), appData.isDeveloper());
        drawerList.setAdapter(new ArrayAdapter<String>(this, R.layout.drawer_item, mItems));
    }

    /**
     * Handles purchases from a live purchase update. Only a masked PURCHASED state counts as
     * success; any other state, such as pending, shows the cancel message. The app mode itself is
     * recomputed afterwards by getPurchasesAckUpdateMode.
     */
    private void handlePurchase(Purchase purchase) {

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            if (!purchase.isAcknowledged()) {
                acknowledgePurchase(purchase);
            }
            Toast.makeText(mActivity, R.string.premium_buy_success, Toast.LENGTH_SHORT).show();
        } else  {
            Toast.makeText(mActivity, R.string.premium_buy_cancel, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Acknowledges by purchase token through the current billingClient, so it must be called while
     * that client is connected.
     */
    private void acknowledgePurchase(Purchase purchase) {

        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseListener);
    }

    private void initBillingClient() {
        // Invoked by the billing library after a purchase flow. AppData is reloaded from the
        // application context first so the recomputation below starts from the stored state rather
        // than the activity's copy.
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                Log.d("NewBilling", "called back purchases update listener");
                appData = new AppData(getApplicationContext());
                appData.load(getApplicationContext());
                // OK with a null purchase list falls through to the final branch and shows the
                // failure message.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && purchases != null) {
                    for (Purchase purchase : purchases) {
                        handlePurchase(purchase);
                    }
                    // Recomputes the mode from all owned purchases, not only the ones just
                    // delivered, then refreshes the Premium page if it is visible so its products
                    // and status reflect the change.
                    getPurchasesAckUpdateMode();

                    if ((mViewPager.getCurrentItem()==PAGE_PREMIUM) && (fragmentPremium!=null))
                    {
                        fragmentPremium.updateBillingProducts();
                        fragmentPremium.updateUI();
                    }

                } else if (billingResult.getResponseCode()==BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
                    Toast.makeText(mActivity, R.string.premium_buy_already_owned, Toast.LENGTH_SHORT).show();
                } else if (billingResult.getResponseCode()==BillingClient.BillingResponseCode.USER_CANCELED){
                    Toast.makeText(mActivity, R.string.premium_buy_cancel, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, R.string.premium_buy_failed, Toast.LENGTH_SHORT).show();
                }
            }
        };
        // enablePendingPurchases is required by this billing library before build, or build
        // throws.
        billingClient = BillingClient.newBuilder(mActivity).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only a successful setup triggers the mode refresh; any other setup result leaves
                // the previously saved mode in place.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    getPurchasesAckUpdateMode();

                    if ((mViewPager.getCurrentItem()==PAGE_PREMIUM) && (fragmentPremium!=null))
                    {
                        fragmentPremium.updateBillingProducts();
                        fragmentPremium.updateUI();
                    }

                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                // No reconnection is attempted; the next onResume builds and connects a new
                // client.
                Log.d("NewBilling", "Billing CLient disconnected");

            }
        });
    }

    /**
     * Queries details for a single in-app SKU and launches the purchase flow with the first match.
     * The outcome arrives later in the purchases listener set up in initBillingClient, not here.
     */
    public void buyProduct(String productID){
        List<String> skuList = new ArrayList<>();
        skuList.add(productID);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

        SkuDetailsResponseListener skuDetailsResponseListener = new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    // An OK response with no matching details means the SKU is unknown to the
                    // store for this type.
                    if (skuDetailsList != null && skuDetailsList.size() > 0) {
                        BillingFlowParams billingParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
                        billingClient.launchBillingFlow(mActivity, billingParams);
                    } else {
                        Toast.makeText(mActivity, "Purchase Item not Found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), " Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        billingClient.querySkuDetailsAsync(params.build(), skuDetailsResponseListener);
    }

    /**
     * Same flow as buyProduct but queries the SUBS type, so only subscription SKUs are found;
     * passing an in-app SKU here yields the not-found message.
     */
    public void buySubscription(String sku){
        List<String> skuList = new ArrayList<>();
        skuList.add(sku);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);

        SkuDetailsResponseListener skuDetailsResponseListener = new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    if (skuDetailsList != null && skuDetailsList.size() > 0) {
                        BillingFlowParams billingParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
                        billingClient.launchBillingFlow(mActivity, billingParams);
                    } else {
                        Toast.makeText(mActivity, "Purchase Item not Found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), " Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        billingClient.querySkuDetailsAsync(params.build(), skuDetailsResponseListener);
    }

    /**
     * Recomputes appMode and mapMode from owned purchases and saves them. queryPurchases reads the
     * billing client's local purchase cache synchronously, so this needs a connected billingClient
     * and a loaded appData. Code, premium app version and enterprise modes are left untouched.
     */
    public void getPurchasesAckUpdateMode() {


        if (appData.isAppModeCode() || (appData.appMode == AppMode.PREMIUM_APP_VERSION) || (appData.appMode == AppMode.ENTERPRISE)) {
            return;
        }

        // A map-only licence also keeps the licence data: it must not turn into Premium.
        if (appData.hasPremiumP2pData() && appData.mapMode != AppMode.MAP_APP_VERSION) {
            appData.appMode = AppMode.PREMIUM_APP_VERSION;
            appData.save(mActivity);
            return;
        }

        try {
            AppMode oldAppMode = appData.appMode;
            // Starts from free and rebuilds from current purchases, so a lifetime map licence or
            // premium that no longer appears in the cache is dropped. A map mode other than
            // MAP_LIFE is kept.
            appData.appMode = AppMode.FREE;
            if (appData.mapMode == AppMode.MAP_LIFE) appData.mapMode = AppMode.FREE;
            Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                // Either query failing jumps to the catch below, which leaves the app in free
                // mode; the map mode already cleared above is saved as free too.
                throw new IllegalStateException();
            }
            List<Purchase> purchaseList = result.getPurchasesList();
            if (purchaseList != null) {
                for (Purchase purchase : purchaseList) {
                    String sku = purchase.getSku();
                    int purchaseStateMasked = purchase.getPurchaseState();
                    // The unmasked state is used only in the log line; all decisions use the
                    // masked getPurchaseState value.
                    int purchaseState = Util.getUnmaskedPurchaseState(purchase);
                    long timePurchased = purchase.getPurchaseTime();
                    Log.d("NewBilling", "Purchase: sku:'" + sku + "' orderId:'" + purchase.getOrderId() +
                            "' purchaseState:'" + purchaseStateMasked +
                            "' purchaseStateUnmasked:'" + purchaseState +
                            "' timePurchased:'" + timePurchased + "'");
                    if (purchaseStateMasked == Purchase.PurchaseState.PURCHASED) {

                        if (!purchase.isAcknowledged()) {
                            acknowledgePurchase(purchase);
                        }
                        if (sku.equals(SKU_PREMIUM_LIFE)) {
                            appData.appMode = AppMode.PREMIUM_LIFE;
                            // Extra features are switched on only when moving up from free, so a
                            // user who turned them off while already premium keeps them off.
                            if (oldAppMode == AppMode.FREE) {
                                appData.addWaypointSound = true;
                                appData.useShortcutKeys = true;
                            }
                            appData.save(getApplicationContext());

                        } else if (sku.equals(SKU_MAPS_LIFE)) {
                            appData.mapMode = AppMode.MAP_LIFE;
                            appData.save(getApplicationContext());
                        }
                    }

                }
            }

            // Lifetime premium makes subscriptions irrelevant. This return also skips the
            // currentMode sync and the free downgrade after the catch block.
            if (appData.appMode == AppMode.PREMIUM_LIFE) {
                return;
            }

            result = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                throw new IllegalStateException();
            }
            purchaseList = result.getPurchasesList();

            // A null subscription list also returns before the final sync and downgrade, leaving
            // appMode at free in memory without saving it.
            if (purchaseList == null) {
                return;
            }
            // These counters are only tested for being above zero. They count purchased, known
            // subscription SKUs, plus the extra billing periods elapsed since each purchase.
            int subscriptionsMonthly = 0;
            int subscriptionsYearly = 0;
            long nowMillis = System.currentTimeMillis();
            long oldestPurchase = 0;

            for (Purchase purchase : purchaseList) {

                String sku = purchase.getSku();
                int purchaseStateMasked = purchase.getPurchaseState();
                int purchaseState = Util.getUnmaskedPurchaseState(purchase);
                long timePurchased = purchase.getPurchaseTime();
                Log.d("NewBilling", "Purchase: sku:'" + sku + "' orderId:'" + purchase.getOrderId() +
                        "' purchaseState:'" + purchaseStateMasked +
                        "' purchaseStateUnmasked:'" + purchaseState +
                        "' timePurchased:'" + timePurchased + "'");
                if (purchaseStateMasked == Purchase.PurchaseState.PURCHASED) {
                    if (!purchase.isAcknowledged()) {
                        acknowledgePurchase(purchase);
                    }
                    int paidMonths = 0;
                    if (sku.equals(SKU_PREMIUM_1MONTH)) {
                        // Example: if getMonthsBetweenDates returns 5, the count becomes 1 and
                        // then 1 + (5 - 1) = 5; a return of 0 or 1 leaves just the 1.
                        paidMonths = Util.getMonthsBetweenDates(timePurchased, nowMillis);
                        subscriptionsMonthly++;
                        paidMonths = paidMonths - 1; // 1 Month has already been added above.
                        if (paidMonths > 0) {
                            subscriptionsMonthly = subscriptionsMonthly + paidMonths;
                        }
                    } else if (sku.equals(SKU_PREMIUM_1YEAR)) {
                        // Example: a return of 25 gives (25 - 1) / 12 = 2 extra years, so the
                        // yearly count becomes 1 + 2 = 3; a return of 12 gives 11 / 12 = 0 and the
                        // count stays 1.
                        paidMonths = Util.getMonthsBetweenDates(timePurchased, nowMillis);
                        subscriptionsYearly++;
                        // Check for 12 months blocks, per year
                        paidMonths = (paidMonths - 1); // 1 Month has already been added above.
                        paidMonths = paidMonths / 12;
                        if (paidMonths > 0) {
                            subscriptionsYearly = subscriptionsYearly + paidMonths;
                        }
                    }
                    // Tracks the earliest purchase time among purchased subscriptions, with 0
                    // meaning none seen yet.
                    if (oldestPurchase == 0) {
                        oldestPurchase = timePurchased;
                    } else if (oldestPurchase > timePurchased) {
                        oldestPurchase = timePurchased;
                    }
                }
            }
            // One purchased monthly or yearly subscription is enough for PREMIUM; a subscription
            // with any other SKU is not counted and leaves the app free.
            if (subscriptionsMonthly > 0 || subscriptionsYearly > 0) {
                appData.appMode = AppMode.PREMIUM;
                if (oldAppMode == AppMode.FREE) {
                    appData.addWaypointSound = true;
                    appData.useShortcutKeys = true;
                }
                appData.save(getApplicationContext());
            }
        } catch (IllegalStateException ise) {
            // Reached only through the two failed queries above; the user is told the status check
            // failed and the app runs as free until the next successful refresh.
            Toast.makeText(this, R.string.premium_status_failed, Toast.LENGTH_SHORT).show();
            appData.appMode = AppMode.FREE;
            appData.save(getApplicationContext());
        }
        // Unless the current mode is a code mode, currentMode follows the freshly computed
        // appMode, so the working mode never stays above what the purchases allow.
        if (!appData.isCurModeCode() && (appData.currentMode != appData.appMode)) {
            appData.currentMode = appData.appMode;

        }
        // Ending as free calls downgradeToRegular on AppData and saves, so features tied to
        // premium are reset when no valid purchase is found.
        if (appData.appMode == AppMode.FREE) {
            appData.downgradeToRegular();
            appData.save(getApplicationContext());
        }

    }



}
