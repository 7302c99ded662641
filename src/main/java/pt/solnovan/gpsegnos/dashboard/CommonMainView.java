/*
 * Builds a four-tab screen on an activity's TabHost, keeps a reference to each tab header and its
 * title label, and changes which headers are visible and highlighted as the selected tab changes.
 * setupCommonUI is the entry point and runs tab creation, header lookup and change-listener
 * registration in that order, because each step reads the tabHost and header fields set by the one
 * before. On every tab change the listener recolors and re-shows the headers, then slides the old
 * and new content views in opposite directions, keeping currentTab and viewTabPrevious as state
 * between changes. Swipes on supplied views move the selected tab one step at a time within the
 * indices 0 to 3.
 */
package pt.solnovan.gpsegnos.dashboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import pt.solnovan.gpsegnos.R;

public class CommonMainView {

    // -----------------
    // Class Variables
    // -----------------

    private static final String TAG = "CommonTabs";
    /**
     * Set in createTabHostSwipe; every other method reads it, so that call must run first.
     */
    private TabHost tabHost;

    // These are used to track which view is currently displayed
    private View viewTabPrevious, viewTabCurrent;
    /**
     * Index of the tab shown before the latest change. It starts at 0 by default, and the change
     * listener compares the new index against it to choose the slide direction.
     */
    private int currentTab;

    // Duration of the tab switch animation, in milliseconds
    private final static int ANIMATION_TIME = 240;

    /**
     * Title labels of the four tab headers, found by matching their text in createTabViews. The
     * header-update methods recolor all four, so they fail with a NullPointerException if any
     * label was not found.
     */
    private TextView viewTabLabelDashboard, viewTabLabelSatellites, viewTabLabelNmea, viewTabLabelSkyplot;
    private HorizontalScrollView viewTabScroll;
    /**
     * Whole header views for the four tabs; their visibility decides which three headers the tab
     * strip shows.
     */
    private View viewTabDashboard, viewTabSatellites, viewTabSkyplot, viewTabNmea;

    protected Button buttonPathStart, buttonShareFinish;

    /**
     * cx supplies the tab title strings and the selection color resource. mActivity is set by
     * setupCommonUI and is used only by updateTabViews2 to post work to the UI thread.
     */
    Context cx;
    Activity mActivity;

    // -------------------
    // Constructor
    // -------------------

    public CommonMainView(Context cx) {
        this.cx=cx;
    }

    /**
     * The tab host and its tabs must exist before headers can be looked up, and the headers must
     * be stored before the change listener recolors them.
     */
    public void setupCommonUI(Activity activity) {

        this.mActivity=activity;

        createTabHostSwipe(activity);
        createTabViews();
        setChangeViewListener();
    }

    /**
     * Adds the tabs in a fixed order: dashboard 0, satellites 1, skyplot 2, NMEA 3. The index
     * switches elsewhere and the swipe upper bound of 3 depend on this order.
     */
    public void createTabHostSwipe(Activity activity) {

        // The cast assumes the activity layout has a TabHost with this id. When a TabHost is found
        // by id rather than hosted in a TabActivity, setup must be called before addTab.
        tabHost = (TabHost) activity.findViewById(R.id.tabHost);
        tabHost.setup();

        // Tab for Dashboard
        TabHost.TabSpec ts1 = tabHost.newTabSpec("gps");
        ts1.setContent(R.id.tab1);
        ts1.setIndicator(cx.getString(R.string.dashboard));
        tabHost.addTab(ts1);

        //Tab for Satellites
        TabHost.TabSpec ts2 = tabHost.newTabSpec("info");
        ts2.setContent(R.id.tab2);
        ts2.setIndicator(cx.getString(R.string.satellites));
        tabHost.addTab(ts2);

        //Tab for Skyplot
        TabHost.TabSpec ts3 = tabHost.newTabSpec("skyplot");
        ts3.setContent(R.id.tab3);
        ts3.setIndicator(cx.getString(R.string.skyplot));
        tabHost.addTab(ts3);

        //Tab for NMEA Log view
        TabHost.TabSpec ts4 = tabHost.newTabSpec("nmea");
        ts4.setContent(R.id.tab4);
        ts4.setIndicator(cx.getString(R.string.nmea));
        tabHost.addTab(ts4);

        // These are used to track which view is currently displayed
        viewTabPrevious = tabHost.getCurrentView();

        Log.d(TAG, "Number of Tab widgets created: " + tabHost.getTabWidget().getChildCount());

    }

    public int getCurrentTab(){return tabHost.getCurrentTab();}
    /**
     * Walks the header views and identifies each one by comparing its title text with the
     * localized tab names, then stores its header and label. It also sets the starting look: the
     * dashboard title is highlighted and the NMEA header is hidden, so the strip starts with the
     * first three headers. A header whose title matches none of the four names is only centered.
     */
    public void createTabViews(){

        TabWidget tabWidget = tabHost.getTabWidget();
        for (int i=0; i< tabWidget.getChildCount(); i++) {
            View tabview = tabWidget.getChildAt(i);
            final TextView title = (TextView) tabview.findViewById(android.R.id.title);
            if (title != null) {
                if (title.getText().equals(cx.getString(R.string.dashboard))) {
                    viewTabLabelDashboard=title;
                    viewTabDashboard=tabview;
                    // Tab 0 is selected at start, so its label gets the fixed highlight color
                    // before any tab change happens.
                    title.setTextColor(Color.parseColor("#2e5e7c"));                } else if (title.getText().equals(cx.getString(R.string.satellites))) {
                    viewTabLabelSatellites=title;
                    viewTabSatellites=tabview;
                } else if (title.getText().equals(cx.getString(R.string.skyplot))) {
                    viewTabLabelSkyplot=title;
                    viewTabSkyplot=tabview;

                } else if (title.getText().equals(cx.getString(R.string.nmea))) {
                    viewTabLabelNmea=title;
                    viewTabNmea=tabview;
                    // Hidden at start to match the three-header window used while tab 0 or 1 is
                    // selected.
                    viewTabNmea.setVisibility(View.GONE);
                }
                title.setGravity(Gravity.CENTER);
            }
        }

    }

    public void removeAllTabViews(){

        //remove all, from the last tab down so no index is skipped
        for (int ii=tabHost.getTabWidget().getChildCount() - 1; ii >= 0; ii--) {
            // Going downward matters because each removal shifts later children one place left.
            // With four headers, an upward loop would remove the original headers 0 and 2 and then
            // stop, leaving two behind.
            tabHost.getTabWidget().removeView(tabHost.getTabWidget().getChildTabViewAt(ii));
        }
        Log.d(TAG, "Number of Tab widgets after removal: " + tabHost.getTabWidget().getChildCount());
    }

    /**
     * Resets all four labels to black and highlights only the selected one with the color
     * resource. It then shows a window of three headers: tabs 0 and 1 show headers 0 to 2, and
     * tabs 2 and 3 show headers 1 to 3, so the selected tab's neighbours stay visible. An index
     * outside 0 to 3 leaves every label black and the visibility unchanged.
     */
    public void updateTabHeaderViews() {
        int tabId = getCurrentTab();

        viewTabLabelDashboard.setTextColor(Color.BLACK);
        viewTabLabelSatellites.setTextColor(Color.BLACK);
        viewTabLabelNmea.setTextColor(Color.BLACK);
        viewTabLabelSkyplot.setTextColor(Color.BLACK);

        switch (tabId) {

            case 0: //Dashboard
                viewTabLabelDashboard.setTextColor(cx.getResources().getColor(R.color.blue_tab_text_selection));
                // show only gps, info, skyplot
                viewTabDashboard.setVisibility(View.VISIBLE);
                viewTabSatellites.setVisibility(View.VISIBLE);
                viewTabSkyplot.setVisibility(View.VISIBLE);
                viewTabNmea.setVisibility(View.GONE);
                Log.d(TAG, "TabID " + tabId + " "+ (viewTabDashboard!=null) + (viewTabSatellites!=null) + (viewTabSkyplot!=null) + (viewTabNmea!=null));
                break;

            case 1: //Satellites
                viewTabLabelSatellites.setTextColor(cx.getResources().getColor(R.color.blue_tab_text_selection));
                // show only gps, info, skyplot
                viewTabDashboard.setVisibility(View.VISIBLE);
                viewTabSatellites.setVisibility(View.VISIBLE);
                viewTabSkyplot.setVisibility(View.VISIBLE);
                viewTabNmea.setVisibility(View.GONE);
                Log.d(TAG, "TabID " + tabId + " "+ (viewTabDashboard!=null) + (viewTabSatellites!=null) + (viewTabSkyplot!=null) + (viewTabNmea!=null));
                break;

            case 2: //Skyplot
                viewTabLabelSkyplot.setTextColor(cx.getResources().getColor(R.color.blue_tab_text_selection));

                // show only info, skyplot, nmea
                viewTabDashboard.setVisibility(View.GONE);
                viewTabSatellites.setVisibility(View.VISIBLE);
                viewTabSkyplot.setVisibility(View.VISIBLE);
                viewTabNmea.setVisibility(View.VISIBLE);
                Log.d(TAG, "TabID " + tabId + " "+ (viewTabDashboard!=null) + (viewTabSatellites!=null) + (viewTabSkyplot!=null) + (viewTabNmea!=null));


                break;

            case 3: //NMEA Log
                viewTabLabelNmea.setTextColor(cx.getResources().getColor(R.color.blue_tab_text_selection));
                // show only info, skyplot, nmea
                viewTabDashboard.setVisibility(View.GONE);
                viewTabSatellites.setVisibility(View.VISIBLE);
                viewTabSkyplot.setVisibility(View.VISIBLE);
                viewTabNmea.setVisibility(View.VISIBLE);
                Log.d(TAG, "TabID " + tabId + " "+ (viewTabDashboard!=null) + (viewTabSatellites!=null) + (viewTabSkyplot!=null) + (viewTabNmea!=null));
                break;
        }
    }


    /**
     * Applies the same three-header window as updateTabHeaderViews, but reads the headers by
     * position from the TabWidget instead of from the stored fields, and does not recolor the
     * labels. All four headers are first set GONE and then the window's three are set VISIBLE. A
     * relayout is then queued on the main thread. This needs mActivity from setupCommonUI and at
     * least four headers, because getChildTabViewAt yields null past the end.
     */
    public void updateTabViews2(){

        Log.d(TAG, "Number of Tab widgets (on update2): " + tabHost.getTabWidget().getChildCount());

        TabWidget tabWidget = tabHost.getTabWidget();
        int tabId = getCurrentTab();

        switch (tabId) {
            case 0: //Dashboard
            case 1: //Satellites
                tabWidget.getChildTabViewAt(0).setVisibility(View.GONE);
                tabWidget.getChildTabViewAt(1).setVisibility(View.GONE);
                tabWidget.getChildTabViewAt(2).setVisibility(View.GONE);
                tabWidget.getChildTabViewAt(3).setVisibility(View.GONE);

                // clearDisappearingChildren drops the animations still pending for children that
                // were already removed, so they are not drawn over the new layout.
                tabWidget.clearDisappearingChildren();
                tabWidget.getChildTabViewAt(1).invalidate();
                tabWidget.getChildTabViewAt(2).invalidate();
                tabWidget.invalidate();
                tabHost.invalidate();
                // show only gps, info, skyplot
                tabWidget.getChildTabViewAt(3).setVisibility(View.GONE);
                tabWidget.getChildTabViewAt(0).setVisibility(View.VISIBLE);
                tabWidget.getChildTabViewAt(1).setVisibility(View.VISIBLE);
                tabWidget.getChildTabViewAt(2).setVisibility(View.VISIBLE);

                Handler handler = findUiHandler();
                // The handler post runs invalidate and requestLayout later, when the main looper
                // reaches it, after the visibility changes above. runOnUiThread runs its task at
                // once if already on the UI thread, otherwise it queues the task.
                handler.post(()-> {tabWidget.invalidate(); tabWidget.requestLayout();});
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {tabWidget.invalidate(); tabWidget.requestLayout();
                    }
                });

                Log.d(TAG, "TabID " + tabId + " "+ (viewTabDashboard!=null) + (viewTabSatellites!=null) + (viewTabSkyplot!=null) + (viewTabNmea!=null));
                break;

            case 2: //Skyplot
            case 3: //NMEA Log
                tabWidget.getChildTabViewAt(0).setVisibility(View.GONE);
                tabWidget.getChildTabViewAt(1).setVisibility(View.GONE);
                tabWidget.getChildTabViewAt(2).setVisibility(View.GONE);
                tabWidget.getChildTabViewAt(3).setVisibility(View.GONE);

                tabWidget.clearDisappearingChildren();
                tabWidget.getChildTabViewAt(1).invalidate();
                tabWidget.getChildTabViewAt(2).invalidate();
                tabWidget.invalidate();
                tabHost.invalidate();

                // show only info, skyplot, nmea
                tabWidget.getChildTabViewAt(0).setVisibility(View.GONE);
                tabWidget.getChildTabViewAt(1).setVisibility(View.VISIBLE);
                tabWidget.getChildTabViewAt(2).setVisibility(View.VISIBLE);
                tabWidget.getChildTabViewAt(3).setVisibility(View.VISIBLE);
                // In this branch the whole tab strip is also forced visible.
                tabWidget.setVisibility(View.VISIBLE);

                // handler is declared in the first case group. It is still in scope here because
                // the switch body is one block, but it must be assigned again since that group did
                // not run.
                handler = findUiHandler();
                handler.post(()-> {tabWidget.invalidate(); tabWidget.requestLayout();});
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {tabWidget.invalidate(); tabWidget.requestLayout();
                    }
                });

                Log.d(TAG, "TabID " + tabId + " "+ (viewTabDashboard!=null) + (viewTabSatellites!=null) + (viewTabSkyplot!=null) + (viewTabNmea!=null));
                break;
        }
    }

    /**
     * Re-reads the header views at positions 0 to 3, replacing the references found by title in
     * createTabViews. It then applies the same coloring and three-header window as
     * updateTabHeaderViews, but with the fixed hex highlight instead of the color resource. The
     * labels still come from createTabViews, so that method must have run.
     */
    public void updateTabViews1(){

        int tabId = getCurrentTab();

        Log.d(TAG, "Number of Tab widgets (on update): " + tabHost.getTabWidget().getChildCount());

        TabWidget tabWidget = tabHost.getTabWidget();


        // Refreshing these references makes the visibility changes below act on the views that
        // currently sit at positions 0 to 3.
        viewTabDashboard = tabWidget.getChildTabViewAt(0);
        viewTabSatellites = tabHost.getTabWidget().getChildTabViewAt(1);
        viewTabSkyplot = tabHost.getTabWidget().getChildTabViewAt(2);
        viewTabNmea = tabHost.getTabWidget().getChildTabViewAt(3);


        viewTabLabelDashboard.setTextColor(Color.BLACK);
        viewTabLabelSatellites.setTextColor(Color.BLACK);
        viewTabLabelNmea.setTextColor(Color.BLACK);
        viewTabLabelSkyplot.setTextColor(Color.BLACK);

        switch (tabId) {
            case 0: //Dashboard
                viewTabLabelDashboard.setTextColor(Color.parseColor("#2e5e7c"));
                // show only gps, info, skyplot
                viewTabDashboard.setVisibility(View.VISIBLE);
                viewTabSatellites.setVisibility(View.VISIBLE);
                viewTabSkyplot.setVisibility(View.VISIBLE);
                viewTabNmea.setVisibility(View.GONE);


                Log.d(TAG, "TabID " + tabId + " "+ (viewTabDashboard!=null) + (viewTabSatellites!=null) + (viewTabSkyplot!=null) + (viewTabNmea!=null));
                break;

            case 1: //Satellites
                viewTabLabelSatellites.setTextColor(Color.parseColor("#2e5e7c"));

                // show only gps, info, skyplot

                viewTabDashboard.setVisibility(View.VISIBLE);
                viewTabSatellites.setVisibility(View.VISIBLE);
                viewTabSkyplot.setVisibility(View.VISIBLE);
                viewTabNmea.setVisibility(View.GONE);

                Log.d(TAG, "TabID " + tabId + " "+ (viewTabDashboard!=null) + (viewTabSatellites!=null) + (viewTabSkyplot!=null) + (viewTabNmea!=null));
                break;

            case 2: //Skyplot
                viewTabLabelSkyplot.setTextColor(Color.parseColor("#2e5e7c"));

                // show only info, skyplot, nmea

                viewTabDashboard.setVisibility(View.GONE);
                viewTabSatellites.setVisibility(View.VISIBLE);
                viewTabSkyplot.setVisibility(View.VISIBLE);
                viewTabNmea.setVisibility(View.VISIBLE);


                Log.d(TAG, "TabID " + tabId + " "+ (viewTabDashboard!=null) + (viewTabSatellites!=null) + (viewTabSkyplot!=null) + (viewTabNmea!=null));
                break;

            case 3: //NMEA Log
                viewTabLabelNmea.setTextColor(Color.parseColor("#2e5e7c"));

                // show only info, skyplot, nmea

                viewTabDashboard.setVisibility(View.GONE);
                viewTabSatellites.setVisibility(View.VISIBLE);
                viewTabSkyplot.setVisibility(View.VISIBLE);
                viewTabNmea.setVisibility(View.VISIBLE);

                Log.d(TAG, "TabID " + tabId + " "+ (viewTabDashboard!=null) + (viewTabSatellites!=null) + (viewTabSkyplot!=null) + (viewTabNmea!=null));
                break;
        }
    }

    /**
     * For each tab index, sets GONE on the view found both by getChildAt and by getChildTabViewAt,
     * hiding every header in the strip.
     */
    public void hideAllTabViews(){
        View tabWidgetTabHost, tabWidgetTabView;
        for (int i=0; i<tabHost.getTabWidget().getTabCount();i++) {
            tabWidgetTabHost = tabHost.getTabWidget().getChildAt(i);
            tabWidgetTabHost.setVisibility(View.GONE);
            tabWidgetTabView = tabHost.getTabWidget().getChildTabViewAt(i);
            tabWidgetTabView.setVisibility(View.GONE);
        }
    }


    /**
     * Each change first refreshes the headers, then animates the outgoing and incoming content
     * views. Moving to a higher index slides the old view out to the left and the new one in from
     * the right; otherwise the directions are reversed. viewTabPrevious and currentTab are updated
     * last, so the next change compares against this one.
     */
    public void setChangeViewListener(){

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String mID) {
                updateTabHeaderViews();
                viewTabCurrent = tabHost.getCurrentView();
                // Example: going from tab 1 to tab 2 gives 2 > 1, so the old view moves from 0 to
                // -1 parent widths and the new one moves from +1 to 0. Going from 3 to 0 takes the
                // else branch.
                if (tabHost.getCurrentTab() > currentTab)
                {
                    viewTabPrevious.setAnimation(outToLeftAnimation());
                    viewTabCurrent.setAnimation(inFromRightAnimation());
                }
                else
                {
                    viewTabPrevious.setAnimation(outToRightAnimation());
                    viewTabCurrent.setAnimation(inFromLeftAnimation());
                }

                viewTabPrevious = viewTabCurrent;
                currentTab = tabHost.getCurrentTab();
            }
            // Each factory builds a horizontal TranslateAnimation measured in parent widths, with
            // no vertical movement; 1.0 means one full parent width.
            private Animation inFromRightAnimation() {
                Animation inFromRight = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT,  +1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
                        Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
                );
                return setProperties(inFromRight);
            }
            private Animation outToRightAnimation() {
                Animation outToRight = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  +1.0f,
                        Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
                );
                return setProperties(outToRight);
            }
            private Animation inFromLeftAnimation() {
                Animation inFromLeft = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT,  -1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
                        Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
                );
                return setProperties(inFromLeft);
            }
            private Animation outToLeftAnimation() {
                Animation outtoLeft = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  -1.0f,
                        Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
                );
                return setProperties(outtoLeft);
            }
            // All four animations share the 240 ms duration and an accelerating curve, so the
            // motion starts slowly and speeds up.
            private Animation setProperties(Animation animation){
                animation.setDuration(ANIMATION_TIME);
                animation.setInterpolator(new AccelerateInterpolator());
                return(animation);
            }
        });

    }

    /**
     * One swipe listener serves all four views, so a fling on any of them changes the tab. A
     * rightward finger swipe selects the previous tab and a leftward swipe selects the next, kept
     * within 0 to 3. setCurrentTab then triggers the change listener, which recolors the headers
     * and animates the views. Top and bottom swipes keep the base class's empty handlers.
     */
    public void setSwipeHorizontalListener(View view, ExpandableListView view1, View view2, View view3) {
        CommonOnSwipeListener listener = new CommonOnSwipeListener(cx) {
            @Override
            public void onSwipeRight() {
                if (tabHost.getCurrentTab() > 0) {
                    tabHost.setCurrentTab(tabHost.getCurrentTab() - 1);
                    Log.d(TAG, "Tab right New CurrentTab " + tabHost.getCurrentTab());
                }
                else
                {
                    Log.d(TAG, "No action to right CurrentTab "+ tabHost.getCurrentTab());
                }
            }
            @Override
            public void onSwipeLeft() {
                // 3 is the last of the four tabs added in createTabHostSwipe. At that tab a left
                // swipe only logs.
                if (tabHost.getCurrentTab() < 3) {
                    tabHost.setCurrentTab(tabHost.getCurrentTab() + 1);
                    Log.d(TAG, "Tab left New CurrentTab " + tabHost.getCurrentTab());
                }
                else
                {
                    Log.d(TAG, "No action to left CurrentTab "+ tabHost.getCurrentTab());
                }
            }
        };
        view.setOnTouchListener(listener);
        view1.setOnTouchListener(listener);
        view2.setOnTouchListener(listener);
        view3.setOnTouchListener(listener);
    }


    /**
     * Creates a new handler bound to the main thread's looper on each call, so runnables posted to
     * it run on the UI thread whatever thread calls it.
     */
    private Handler findUiHandler(){
        return  new Handler(Looper.getMainLooper());
    }

}
