/*
 * Shows the latest location fix, the recorded path and a signal-interference banner as text on a
 * dashboard screen. setupUi must run first with the inflated layout: it binds every TextView and
 * row, picks the latitude/longitude rows or the UTM rows from appData.coordSystemType, and
 * prepares the blinking animation. After that, updateUI stores a fix and the app data, and
 * updateView fills in either real values or placeholders and then rebuilds the path-distance list.
 * Once setHideAndShowAllLabelViews has attached its listeners, tapping a label collapses its value
 * view, and the value is then shown after the label text instead. UpdateTextInterference and
 * textInterferenceGone drive the banner separately from the location fields.
 */
package pt.solnovan.gpsegnos.dashboard;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.text.format.DateFormat;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.AppData;
import pt.solnovan.gpsegnos.data.CoordSystemType;
import pt.solnovan.gpsegnos.data.InterferenceType;
import pt.solnovan.gpsegnos.data.PathMode;
import pt.solnovan.gpsegnos.processing.CoordinateConversion;
import pt.solnovan.gpsegnos.util.Util;

/**
 * Holds the bound views plus a small cache of the path list, so that a location update only
 * rebuilds the list text when the number of path points has changed.
 */
public class DashboardView {

    /**
     * Banner colours for each interference state; COLOR_CLEAN is also the default colour set in
     * setupUi and used when no state matches.
     */
    private static final int COLOR_INTERFERENCE = Color.RED;
    private static final int COLOR_SIGNAL_FAIL = Color.parseColor("#002060");
    private static final int COLOR_CLEAN = Color.parseColor("#4D9A00");
    private static final int COLOR_LOW_INTERFERENCE = Color.parseColor("#FF6600");

    /**
     * Used only to resolve string resources for labels, units and placeholders.
     */
    Context cx;

    /**
     * Replaced on every updateUI call; read for the coordinate system, the unit type, the path
     * mode and the recorded path.
     */
    protected AppData appData;

    /**
     * Most recent fix; while it is null the dashboard shows the no-value placeholder and the
     * distance from the last path point to here is 0.
     */
    private Location lastLocation;

    /**
     * Only one pair is visible: the latitude/longitude rows or the UTM rows, decided once in
     * setupUi.
     */
    private TableRow rowLatLon1, rowLatLon2;
    private TableRow rowUtm1, rowUtm2;

    /**
     * Both rows are hidden whenever appData.currentPathMode is PathMode.NONE.
     */
    private TableRow rowDistances1, rowDistances2;

    /**
     * Path size the cached list was built for; -1 after setupUi, so the first non-empty path
     * always triggers a rebuild, and 0 after an empty path.
     */
    private int currentDistancesSize;
    /**
     * Cached multi-line list of path points, newest first, reused until the path size changes.
     */
    private StringBuilder currentDistancesStr;
    /**
     * Sum of the distances between consecutive path points, in metres as returned by
     * Location.distanceTo; converted to the display unit only when it is shown.
     */
    private float currentDistanceTotal;

    public DashboardView(Context cx){
        this.cx = cx;
    }

    /**
     * Value views; each one can be collapsed by tapping its label, which switches where the value
     * text is written.
     */
    private TextView viewLatitude, viewLongitude,
            viewUtmZone, viewEasting, viewNorthing,
            viewAltitude, viewBearing, viewSpeed,
            viewAccuracy, viewLastUpdate, viewDistances, viewProvider;

    /**
     * Label views; when the matching value view is collapsed, the label carries "name : value"
     * instead of just the name.
     */
    private TextView  viewLabelLatitude, viewLabelLongitude,
            viewLabelUtmZone, viewLabelEasting, viewLabelNorthing,
            viewLabelAltitude, viewLabelBearing, viewLabelSpeed,
            viewLabelAccuracy, viewLabelLastUpdate, viewLabelDistances;

    /**
     * Interference banner, hidden until the first UpdateTextInterference call.
     */
    private TextView textInterference;
    private Animation animInterference;

    /**
     * Shared by all instances; formats each path point's time as a 24-hour time of day with no
     * date part.
     */
    public static final SimpleDateFormat DATE_PATHLIST = new SimpleDateFormat("HH:mm:ss");

    /**
     * Must run before any update: binds the views and resets the path cache. updateView checks one
     * of these bindings and does nothing until it is set.
     */
    public void setupUi(View view, AppData app){
        this.appData = app;

        viewLabelLatitude = view.findViewById(R.id.textLabelLatitude);
        viewLabelLongitude = view.findViewById(R.id.textLabelLongitude);
        viewLabelUtmZone = view.findViewById(R.id.textLabelUtmZone);
        viewLabelEasting = view.findViewById(R.id.textLabelUtmEasting);
        viewLabelNorthing = view.findViewById(R.id.textLabelUtmNorthing);
        viewLabelAltitude = view.findViewById(R.id.textLabelAltitude);
        viewLabelBearing = view.findViewById(R.id.textLabelBearing);
        viewLabelSpeed = view.findViewById(R.id.textLabelSpeed);
        viewLabelAccuracy = view.findViewById(R.id.textLabelAccuracy);
        viewLabelLastUpdate = view.findViewById(R.id.textLabelLastUpdate);

        viewLatitude = view.findViewById(R.id.textValueLatitude);
        viewLongitude = view.findViewById(R.id.textValueLongitude);
        viewUtmZone = view.findViewById(R.id.textValueUtmZone);
        viewEasting = view.findViewById(R.id.textValueUtmEasting);
        viewNorthing = view.findViewById(R.id.textValueUtmNorthing);
        viewAltitude = view.findViewById(R.id.textValueAltitude);
        viewBearing = view.findViewById(R.id.textValueBearing);
        viewSpeed = view.findViewById(R.id.textValueSpeed);
        viewAccuracy = view.findViewById(R.id.textValueAccuracy);
        viewLastUpdate = view.findViewById(R.id.textValueLastUpdate);

        rowLatLon1 = view.findViewById(R.id.rowLatLon1);
        rowLatLon2 = view.findViewById(R.id.rowLatLon2);

        rowUtm1 = view.findViewById(R.id.rowUtm1);
        rowUtm2 = view.findViewById(R.id.rowUtm2);

        // DECIMAL, DEGREES and DDM all show latitude and longitude; any other coordinate type
        // shows the UTM rows. Row visibility is set only here, while setValuesInView checks the
        // type again on every update.
        if (this.appData.coordSystemType == CoordSystemType.DECIMAL ||
                this.appData.coordSystemType == CoordSystemType.DEGREES ||
                this.appData.coordSystemType == CoordSystemType.DDM) {
            rowLatLon1.setVisibility(View.VISIBLE);
            rowLatLon2.setVisibility(View.VISIBLE);
            rowUtm1.setVisibility(View.GONE);
            rowUtm2.setVisibility(View.GONE);

        } else {
            rowLatLon1.setVisibility(View.GONE);
            rowLatLon2.setVisibility(View.GONE);
            rowUtm1.setVisibility(View.VISIBLE);
            rowUtm2.setVisibility(View.VISIBLE);
        }

        rowDistances1 = view.findViewById(R.id.rowDistances1);
        rowDistances2 = view.findViewById(R.id.rowDistances2);

        viewDistances = view.findViewById(R.id.textValueDistances);
        viewLabelDistances = view.findViewById(R.id.textLabelDistances);
        // Lets a long path list scroll inside its own TextView instead of stretching the layout.
        viewDistances.setMovementMethod(new ScrollingMovementMethod());
        currentDistancesStr = new StringBuilder();
        // -1 never equals a list size, so the next non-empty path always rebuilds the cached text.
        currentDistancesSize = -1;

        textInterference = view.findViewById(R.id.textInterference);
        textInterference.setVisibility(View.GONE);
        textInterference.setTextColor(COLOR_CLEAN);
        // Fades alpha from 0.1 to 1.0 over 1000 ms, then reverses, without end; this makes the
        // banner blink for the serious states.
        animInterference = new AlphaAnimation(0.1f, 1.0f);
        animInterference.setDuration(1000);
        animInterference.setStartOffset(0);
        animInterference.setRepeatMode(Animation.REVERSE);
        animInterference.setRepeatCount(Animation.INFINITE);

        viewProvider = view.findViewById(R.id.textValueProvider);
    }

    // Stores the new location and app data and refreshes the view
    public void updateUI(Location loc, AppData app) {
        // The fix may be null, which selects the placeholder path in updateView.
        this.lastLocation = loc;
        this.appData = app;
        updateView();
    }

    // Update TextViews.
    public void updateView() {
        // viewLabelLatitude stays null until setupUi has run, so updates that arrive earlier are
        // ignored.
        if (this.viewLabelLatitude != null) {
            if (this.lastLocation == null) {
                setNoneValuesInView();
            } else {
                setValuesInView();
            }
            // Runs with or without a fix, because the path list comes from appData and only the
            // trailing distance depends on lastLocation.
            updatePathDistance();
        }
    }


    /**
     * Shows or hides the distance rows by path mode; an empty path gets a fixed summary, and a
     * non-empty one is handed to updatePathDistanceIfNotEmpty.
     */
    public void updatePathDistance() {
        final String novalue = cx.getString(R.string.novalue);

        if (appData.currentPathMode == PathMode.NONE) {
            this.rowDistances1.setVisibility(View.GONE);
            this.rowDistances2.setVisibility(View.GONE);
        } else {
            this.rowDistances1.setVisibility(View.VISIBLE);
            this.rowDistances2.setVisibility(View.VISIBLE);
            // An empty path resets the cache to size 0 and total 0, so adding a first point
            // changes the size and forces a rebuild.
            if (appData.currentPath.isEmpty()) {
                currentDistancesSize = 0;
                currentDistanceTotal = 0.0f;
                this.viewDistances.setText(R.string.path_empty);
                // Summary for an empty path, in the same shape as the non-empty case: "(0) :
                // 0.00<unit> + 0.00<unit>", with no duration.
                this.viewLabelDistances.setText(
                        cx.getString(R.string.path_short) + " (" + appData.currentPath.size() + ") : " +
                                String.format("%.2f", appData.unitType.getValue(0.0f)) + cx.getString(appData.unitType.stringDistance) + " + " +
                                String.format("%.2f", appData.unitType.getValue(0.0f)) + cx.getString(appData.unitType.stringDistance));
            } else {
                updatePathDistanceIfNotEmpty();
            }
        }
    }

    /**
     * Needs a non-empty appData.currentPath, because it reads the first and last points without
     * checking. It rebuilds the list text only when the size has changed, but it always recomputes
     * the trailing distance and the duration, since those depend on the current fix.
     */
    public void updatePathDistanceIfNotEmpty() {
        final String novalue = cx.getString(R.string.novalue);

        if (appData.currentPath.size() != currentDistancesSize) {
            currentDistancesStr = new StringBuilder();
            currentDistanceTotal = 0.0f;
            // Walks from the newest point down to index 1, and each point is measured against the
            // one before it. For points P1, P2, P3 the lines are "(3) … Dist: P3→P2" and then "(2)
            // … Dist: P2→P1", and the total is the sum of those two distances.
            for (int i = appData.currentPath.size() - 1; i > 0; i--) {
                Location loc = appData.currentPath.get(i);
                //Distâncias entre pontos em metros, em que decrescente, ou seja, P2-P1, P3-P2.
                double dist = loc.distanceTo(appData.currentPath.get(i - 1));
                // The double distance is added into a float total, so very long paths keep fewer
                // significant digits.
                currentDistanceTotal += dist;
                currentDistancesStr.append("(");
                // Points are numbered from 1, so array index i is shown as i + 1.
                currentDistancesStr.append(i + 1);
                currentDistancesStr.append(") ");

                currentDistancesStr.append(DATE_PATHLIST.format(new Date(loc.getTime())));
                currentDistancesStr.append(" , Acc: ");

                //ADICIONA ACURACY NO LIST OF POINTS
                if (loc.hasAccuracy()) {
                    // unitType.getValue converts metres into the chosen display unit, and
                    // String.format uses the default locale, so the decimal separator follows the
                    // device settings.
                    currentDistancesStr.append(String.format("%.2f", appData.unitType.getValue(loc.getAccuracy())));
                    currentDistancesStr.append(cx.getString(appData.unitType.stringDistance));
                } else {
                    currentDistancesStr.append(novalue);
                }

                currentDistancesStr.append(" , Dist: ");

                currentDistancesStr.append(String.format("%.2f", appData.unitType.getValue(dist)));
                currentDistancesStr.append(cx.getString(appData.unitType.stringDistance));
                currentDistancesStr.append("\n");
            }
            // The first point has no predecessor, so it is added last with time and accuracy but
            // no distance and no trailing newline.
            Location loc = appData.currentPath.get(0);

            // primeiro ponto (não existem distancias)
            currentDistancesStr.append("(1) ");
            currentDistancesStr.append(DATE_PATHLIST.format(new Date(loc.getTime())));
            currentDistancesStr.append(" , Acc: ");

            if (loc.hasAccuracy()) {
                currentDistancesStr.append(String.format("%.2f", appData.unitType.getValue(loc.getAccuracy())));
                currentDistancesStr.append(cx.getString(appData.unitType.stringDistance));
            } else {
                currentDistancesStr.append(novalue);
            }
            // Saving the size only after the whole list is built keeps the cache consistent with
            // the text it describes.
            currentDistancesSize = appData.currentPath.size();
        }

        //Adicionar elemento final
        double distLast = 0.0;
        // Distance from the newest stored point to the current fix; this is the "+" part of the
        // summary and stays 0 while there is no fix.
        if (lastLocation != null) distLast = appData.currentPath.get(appData.currentPath.size() - 1).distanceTo(lastLocation);
        // Location times are in milliseconds, so the span from the first to the last point is
        // divided by 1000 to get seconds, truncating; for example 125,500 ms becomes 125 s.
        String dur = Util.getDurationShortest((appData.currentPath.get(appData.currentPath.size() - 1).getTime()
                - appData.currentPath.get(0).getTime()) / 1000L);

        // Set even when the cache was not rebuilt, so the list reappears after an empty-path
        // message has replaced it.
        this.viewDistances.setText((currentDistancesStr.toString()));
        // The summary reads "<path> (count) : total + trailing  duration", with both distances
        // converted to the display unit.
        this.viewLabelDistances.setText(
                        cx.getString(R.string.path_short) + " (" + appData.currentPath.size() + ") : "  //quantidade de pontos
                                + String.format("%.2f", appData.unitType.getValue(currentDistanceTotal)) + cx.getString(appData.unitType.stringDistance) //distancia total do caminho
                                + " + "
                                + String.format("%.2f", appData.unitType.getValue(distLast)) + cx.getString(appData.unitType.stringDistance) //distancia do ultimo ponto ao ponto atual
                                + "  " + dur);
    }

    // Set TextViews values, when the location is different from null
    public void setValuesInView(){
        // Needs a non-null lastLocation. Each field is formatted first, falling back to the
        // no-value string when the fix lacks it, and then placed according to whether its value
        // view is collapsed.
        String novalue = cx.getString(R.string.novalue);

        //Acuracy
        String acc = novalue;
        if (lastLocation.hasAccuracy()) {
            acc = String.format("%.2f", appData.unitType.getValue(lastLocation.getAccuracy())) + cx.getString(appData.unitType.stringDistance);
        }
        // Visible value view: the value goes into it and the label shows only the name. Collapsed:
        // the label shows "name : value".
        if(this.viewAccuracy.getVisibility() == View.VISIBLE) {
            this.viewAccuracy.setText(acc);
            this.viewLabelAccuracy.setText(cx.getString(R.string.accuracy));
        } else {
            this.viewLabelAccuracy.setText(cx.getString(R.string.accuracy) + " : " + acc);
        }

        //Altitude
        String altitude = novalue;
        if (lastLocation.hasAltitude()) {
            altitude = String.format("%.2f", appData.unitType.getValue(lastLocation.getAltitude())) + cx.getString(appData.unitType.stringDistance);
        }
        if(this.viewAltitude.getVisibility() == View.VISIBLE) {
            this.viewAltitude.setText(altitude);
            this.viewLabelAltitude.setText(cx.getString(R.string.altitude));
        } else {
            this.viewLabelAltitude.setText(cx.getString(R.string.altitude) + " : " + altitude);
        }

        //Bearing
        String bearing = novalue;
        if (lastLocation.hasBearing()) {
            // Bearing is shown in degrees with two decimals and is not passed through the unit
            // converter, unlike accuracy, altitude and speed.
            bearing = String.format("%.2f", lastLocation.getBearing()) + "\u00ba";
        }
        if(this.viewBearing.getVisibility() == View.VISIBLE) {
            this.viewBearing.setText(bearing);
            this.viewLabelBearing.setText(cx.getString(R.string.bearing));
        } else {
            this.viewLabelBearing.setText(cx.getString(R.string.bearing) + " : " + bearing);
        }

        //Speed
        String speed = novalue;
        if (lastLocation.hasSpeed()) {
            // Speed uses the unit type's speed suffix (stringSpeed) rather than its distance
            // suffix.
            speed = String.format("%.2f", appData.unitType.getValue(lastLocation.getSpeed())) + cx.getString(appData.unitType.stringSpeed);
        }

        if(this.viewSpeed.getVisibility() == View.VISIBLE) {
            this.viewSpeed.setText(speed);
            this.viewLabelSpeed.setText(cx.getString(R.string.speed));
        } else {
            this.viewLabelSpeed.setText(cx.getString(R.string.speed) + " : " + speed);
        }

        //LastUpdate
        String updateTime = DateFormat.format("yyyy-MM-dd\nkk:mm:ss", new Date(lastLocation.getTime())).toString();
        // Only the value view is updated here; the last-update label text is left as it is, even
        // when the value view is collapsed.
        if(this.viewLastUpdate.getVisibility() == View.VISIBLE) {
            this.viewLastUpdate.setText(updateTime);
        }

        //Latitude, Longitude and UTM processing
        if (this.appData.coordSystemType == CoordSystemType.DECIMAL ||
            this.appData.coordSystemType == CoordSystemType.DEGREES ||
            this.appData.coordSystemType == CoordSystemType.DDM) {
            //Lat, Lon
            String latitude, longitude;
            if (this.appData.coordSystemType == CoordSystemType.DECIMAL) {
                latitude = String.format("%.6f", lastLocation.getLatitude()) + "\u00ba";
                longitude = String.format("%.6f", lastLocation.getLongitude()) + "\u00ba";
            } else if (this.appData.coordSystemType == CoordSystemType.DDM) {
                latitude = CoordinateConversion.toDDM(lastLocation.getLatitude(), true);
                longitude = CoordinateConversion.toDDM(lastLocation.getLongitude(), false);
            } else {
                latitude = CoordinateConversion.toDegrees(lastLocation.getLatitude(), true);
                longitude = CoordinateConversion.toDegrees(lastLocation.getLongitude(), false);
            }

            if(this.viewLatitude.getVisibility() == View.VISIBLE) {
                this.viewLatitude.setText(latitude);
                this.viewLabelLatitude.setText(cx.getString(R.string.latitude));
            } else {
                this.viewLabelLatitude.setText(cx.getString(R.string.latitude) + " : " + latitude);
            }
            if(this.viewLongitude.getVisibility() == View.VISIBLE) {
                this.viewLongitude.setText(longitude);
                this.viewLabelLongitude.setText(cx.getString(R.string.longitude));
            } else{
                this.viewLabelLongitude.setText(cx.getString(R.string.longitude) + " : " + longitude);
            }
        } else {
            //UTM
            CoordinateConversion cc = new CoordinateConversion();
            // The UTM string is split on spaces and read by position: tokens 0 and 1 form the
            // zone, token 2 is the easting and token 3 the northing, so the result must have at
            // least four space-separated parts.
            String[] results = cc.latLon2UTM(lastLocation.getLatitude(), lastLocation.getLongitude(), 2).split(" ");
            String utmZone = results[0] + " " + results[1];
            String easting = results[2];
            String northing = results[3];
            if(this.viewUtmZone.getVisibility() == View.VISIBLE) {
                this.viewUtmZone.setText(utmZone);
                this.viewLabelUtmZone.setText(cx.getString(R.string.zone));
            } else {
                this.viewLabelUtmZone.setText(cx.getString(R.string.zone) + " : " + utmZone);
            }
            if(this.viewEasting.getVisibility() == View.VISIBLE) {
                this.viewEasting.setText(easting);
                this.viewLabelEasting.setText(cx.getString(R.string.utm_easting));
            } else {
                this.viewLabelEasting.setText(cx.getString(R.string.utm_easting) + " : " + easting);
            }
            if(this.viewNorthing.getVisibility() == View.VISIBLE) {
                this.viewNorthing.setText(northing);
                this.viewLabelNorthing.setText(cx.getString(R.string.utm_northing));
            } else {
                this.viewLabelNorthing.setText(cx.getString(R.string.utm_northing) + " : " + northing);
            }
        }

        //Provider
        this.viewProvider.setText(cx.getString(R.string.provider) + ": " + lastLocation.getProvider() +
                (System.currentTimeMillis() - lastLocation.getTime() >= 4000 && !lastLocation.getProvider().equals(LocationManager.NETWORK_PROVIDER) ? " [outdated]" : ""));
    }

    // For when location has not been obtained - null (i.e. Unknown)
    public void setNoneValuesInView(){
        // Mirrors setValuesInView, writing the no-value string into every field, with the same
        // collapsed-or-visible placement.
        String novalue = cx.getString(R.string.novalue);

        //Acuracy
        if(this.viewAccuracy.getVisibility() == View.VISIBLE) {
            this.viewAccuracy.setText(novalue);
            this.viewLabelAccuracy.setText(cx.getString(R.string.accuracy));
        } else {
            this.viewLabelAccuracy.setText(cx.getString(R.string.accuracy) + " : " + novalue);
        }

        //Altitude
        if(this.viewAltitude.getVisibility() == View.VISIBLE) {
            this.viewAltitude.setText(novalue);
            this.viewLabelAltitude.setText(cx.getString(R.string.altitude));
        } else {
            this.viewLabelAltitude.setText(cx.getString(R.string.altitude) + " : " + novalue);
        }

        //Bearing
        if(this.viewBearing.getVisibility() == View.VISIBLE) {
            this.viewBearing.setText(novalue);
            this.viewLabelBearing.setText(cx.getString(R.string.bearing));
        } else {
            this.viewLabelBearing.setText(cx.getString(R.string.bearing) + " : " + novalue);
        }

        //Speed
        if(this.viewSpeed.getVisibility() == View.VISIBLE) {
            this.viewSpeed.setText(novalue);
            this.viewLabelSpeed.setText(cx.getString(R.string.speed));
        } else {
            this.viewLabelSpeed.setText(cx.getString(R.string.speed) + " : " + novalue);
        }

        //LastUpdate
        if(this.viewLastUpdate.getVisibility() == View.VISIBLE) {
            this.viewLastUpdate.setText(novalue);
            this.viewLabelLastUpdate.setText(cx.getString(R.string.lastupdate));
        }

        //Latitude, Longitude and UTM processing
        if (this.appData.coordSystemType == CoordSystemType.DECIMAL ||
            this.appData.coordSystemType == CoordSystemType.DEGREES ||
            this.appData.coordSystemType == CoordSystemType.DDM) {
            if(this.viewLatitude.getVisibility() == View.VISIBLE) {
                this.viewLatitude.setText(novalue);
                this.viewLabelLatitude.setText(cx.getString(R.string.latitude));
            } else {
                this.viewLabelLatitude.setText(cx.getString(R.string.latitude) + " : " + novalue);
            }
            if(this.viewLongitude.getVisibility() == View.VISIBLE) {
                this.viewLongitude.setText(novalue);
                this.viewLabelLongitude.setText(cx.getString(R.string.longitude));
            } else {
                this.viewLabelLongitude.setText(cx.getString(R.string.longitude) + " : " + novalue);
            }
        } else {
            if(this.viewUtmZone.getVisibility() == View.VISIBLE) {
                this.viewUtmZone.setText(novalue);
                this.viewLabelUtmZone.setText(cx.getString(R.string.zone));
            } else {
                this.viewLabelUtmZone.setText(cx.getString(R.string.zone) + " : " + novalue);
            }
            if(this.viewEasting.getVisibility() == View.VISIBLE) {
                this.viewEasting.setText(novalue);
                this.viewLabelEasting.setText(cx.getString(R.string.utm_easting));
            } else {
                this.viewLabelEasting.setText(cx.getString(R.string.utm_easting) + " : " + novalue);
            }
            if(this.viewNorthing.getVisibility() == View.VISIBLE) {
                this.viewNorthing.setText(novalue);
                this.viewLabelNorthing.setText(cx.getString(R.string.utm_northing));
            } else {
                this.viewLabelNorthing.setText(cx.getString(R.string.utm_northing) + " : " + novalue);
            }
        }

        // With no fix, the provider line shows whatever text was last stored through
        // setLastStateSource instead of a provider name.
        this.viewProvider.setText(lastStateSource);
    }

    /**
     * Attaches a click listener to each of the eleven label views; it must run after setupUi so
     * the labels are bound, and calling it again replaces the earlier listeners.
     */
    public void setHideAndShowAllLabelViews(Location loc){
        hideAndShowViewLabelAccuracy(lastLocation);
        hideAndShowViewLabelAltitude(lastLocation);
        hideAndShowViewLabelBearing(lastLocation);
        hideAndShowViewLabelSpeed(lastLocation);
        hideAndShowViewLabelLastUpdate(lastLocation);
        hideAndShowViewLabelLatitude(lastLocation);
        hideAndShowViewLabelLongitude(lastLocation);
        hideAndShowViewLabelUtmZone(lastLocation);
        hideAndShowViewLabelEasting(lastLocation);
        hideAndShowViewLabelNorthing(lastLocation);
        hideAndShowViewLabelDistances(lastLocation);
    }

    /**
     * Each tap flips the value view: INVISIBLE with height 0 collapses its space, and VISIBLE with
     * WRAP_CONTENT restores it. updateView then redraws at once, so the value moves between the
     * value view and the label text.
     */
    public void hideAndShowViewLabelAccuracy(Location lastLocation){
        this.viewLabelAccuracy.setOnClickListener(v -> {

            if(viewAccuracy.getVisibility() == View.VISIBLE) {
                viewAccuracy.setVisibility(View.INVISIBLE);
                ViewGroup.LayoutParams params = viewAccuracy.getLayoutParams();
                params.height = 0;
                viewAccuracy.setLayoutParams(params);
            } else  {
                viewAccuracy.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = viewAccuracy.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                viewAccuracy.setLayoutParams(params);
            }

            updateView();
        });
    }

    /**
     * Same toggle for altitude; setValuesInView reads the resulting visibility to decide where the
     * altitude text goes.
     */
    public void hideAndShowViewLabelAltitude(Location lastLocation){
        this.viewLabelAltitude.setOnClickListener(v -> {

            if(viewAltitude.getVisibility() == View.VISIBLE) {
                viewAltitude.setVisibility(View.INVISIBLE);
                ViewGroup.LayoutParams params = viewAltitude.getLayoutParams();
                params.height = 0;
                viewAltitude.setLayoutParams(params);
            } else  {
                viewAltitude.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = viewAltitude.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                viewAltitude.setLayoutParams(params);
            }

            updateView();
        });
    }

    /**
     * Same toggle for bearing.
     */
    public void hideAndShowViewLabelBearing(Location lastLocation){
        this.viewLabelBearing.setOnClickListener(v -> {

            if(viewBearing.getVisibility() == View.VISIBLE) {
                viewBearing.setVisibility(View.INVISIBLE);
                ViewGroup.LayoutParams params = viewBearing.getLayoutParams();
                params.height = 0;
                viewBearing.setLayoutParams(params);
            } else  {
                viewBearing.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = viewBearing.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                viewBearing.setLayoutParams(params);
            }

            updateView();
        });
    }

    /**
     * Same toggle for speed.
     */
    public void hideAndShowViewLabelSpeed(Location lastLocation){
        this.viewLabelSpeed.setOnClickListener(v -> {

            if(viewSpeed.getVisibility() == View.VISIBLE) {
                viewSpeed.setVisibility(View.INVISIBLE);
                ViewGroup.LayoutParams params = viewSpeed.getLayoutParams();
                params.height = 0;
                viewSpeed.setLayoutParams(params);
            } else  {
                viewSpeed.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = viewSpeed.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                viewSpeed.setLayoutParams(params);
            }

            updateView();
        });
    }

    /**
     * Same toggle for the last-update time; while it is collapsed, neither the value nor its label
     * is rewritten by the update methods.
     */
    public void hideAndShowViewLabelLastUpdate(Location lastLocation){
        this.viewLabelLastUpdate.setOnClickListener(v -> {

            if(viewLastUpdate.getVisibility() == View.VISIBLE) {
                viewLastUpdate.setVisibility(View.INVISIBLE);
                ViewGroup.LayoutParams params = viewLastUpdate.getLayoutParams();
                params.height = 0;
                viewLastUpdate.setLayoutParams(params);
            } else  {
                viewLastUpdate.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = viewLastUpdate.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                viewLastUpdate.setLayoutParams(params);
            }

            updateView();
        });
    }

    /**
     * Same toggle for latitude; it only has an effect while the latitude/longitude rows are the
     * ones shown.
     */
    public void hideAndShowViewLabelLatitude(Location lastLocation){
        this.viewLabelLatitude.setOnClickListener(v -> {

            if(viewLatitude.getVisibility() == View.VISIBLE) {
                viewLatitude.setVisibility(View.INVISIBLE);
                ViewGroup.LayoutParams params = viewLatitude.getLayoutParams();
                params.height = 0;
                viewLatitude.setLayoutParams(params);
            } else  {
                viewLatitude.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = viewLatitude.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                viewLatitude.setLayoutParams(params);
            }

            updateView();
        });
    }

    /**
     * Same toggle for longitude.
     */
    public void hideAndShowViewLabelLongitude(Location lastLocation){
        this.viewLabelLongitude.setOnClickListener(v -> {

            if(viewLongitude.getVisibility() == View.VISIBLE) {
                viewLongitude.setVisibility(View.INVISIBLE);
                ViewGroup.LayoutParams params = viewLongitude.getLayoutParams();
                params.height = 0;
                viewLongitude.setLayoutParams(params);
            } else  {
                viewLongitude.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = viewLongitude.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                viewLongitude.setLayoutParams(params);
            }

            updateView();
        });
    }

    /**
     * Same toggle for the UTM zone; it only matters while the UTM rows are shown.
     */
    public void hideAndShowViewLabelUtmZone(Location lastLocation){
        this.viewLabelUtmZone.setOnClickListener(v -> {

            if(viewUtmZone.getVisibility() == View.VISIBLE) {
                viewUtmZone.setVisibility(View.INVISIBLE);
                ViewGroup.LayoutParams params = viewUtmZone.getLayoutParams();
                params.height = 0;
                viewUtmZone.setLayoutParams(params);
            } else  {
                viewUtmZone.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = viewUtmZone.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                viewUtmZone.setLayoutParams(params);
            }

            updateView();
        });
    }

    /**
     * Same toggle for easting.
     */
    public void hideAndShowViewLabelEasting(Location lastLocation){
        this.viewLabelEasting.setOnClickListener(v -> {

            if(viewEasting.getVisibility() == View.VISIBLE) {
                viewEasting.setVisibility(View.INVISIBLE);
                ViewGroup.LayoutParams params = viewEasting.getLayoutParams();
                params.height = 0;
                viewEasting.setLayoutParams(params);
            } else  {
                viewEasting.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = viewEasting.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                viewEasting.setLayoutParams(params);
            }

            updateView();
        });
    }

    /**
     * Same toggle for northing.
     */
    public void hideAndShowViewLabelNorthing(Location lastLocation){
        this.viewLabelNorthing.setOnClickListener(v -> {

            if(viewNorthing.getVisibility() == View.VISIBLE) {
                viewNorthing.setVisibility(View.INVISIBLE);
                ViewGroup.LayoutParams params = viewNorthing.getLayoutParams();
                params.height = 0;
                viewNorthing.setLayoutParams(params);
            } else  {
                viewNorthing.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = viewNorthing.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                viewNorthing.setLayoutParams(params);
            }

            updateView();
        });
    }

    /**
     * Collapses or restores only the scrolling path list; the summary label keeps its full text
     * either way, because updatePathDistanceIfNotEmpty writes it regardless of visibility.
     */
    public void hideAndShowViewLabelDistances(Location lastLocation){
        this.viewLabelDistances.setOnClickListener(v -> {

            if(viewDistances.getVisibility() == View.VISIBLE) {
                viewDistances.setVisibility(View.INVISIBLE);
                ViewGroup.LayoutParams params = viewDistances.getLayoutParams();
                params.height = 0;
                viewDistances.setLayoutParams(params);
            } else  {
                viewDistances.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = viewDistances.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                viewDistances.setLayoutParams(params);
            }

            updateView();
        });
    }

    ///////////////////////////////////////////////////////////
    // Signal interference alerts

    public void UpdateTextInterference(final InterferenceType interferenceType) {
        // The checks run in a fixed order: signal fail, clean, low, high. The first match sets the
        // text and colour, and only signal fail and high interference blink; if no check matches,
        // the banner shows empty text in the clean colour without blinking.
        String txt = "";
        boolean isAnimationCurrent = false;
        int newColor = COLOR_CLEAN;

        // Every call makes the banner visible again, even after textInterferenceGone has hidden
        // it.
        this.textInterference.setVisibility(View.VISIBLE);
        if(InterferenceType.isSignalFail(interferenceType.id)){
            txt = cx.getString(R.string.interference_signal_fail);
            newColor = COLOR_SIGNAL_FAIL;
            isAnimationCurrent = true;
        } else if(InterferenceType.isClean(interferenceType.id)) {
            txt = cx.getString(R.string.interference_clean);
        } else if(InterferenceType.isLowInterference(interferenceType.id)) {
            txt = cx.getString(R.string.interference_low);
            newColor = COLOR_LOW_INTERFERENCE;
        } else if(InterferenceType.isHighInterference(interferenceType.id)) {
            txt = cx.getString(R.string.interference_high);
            newColor = COLOR_INTERFERENCE;
            isAnimationCurrent = true;
        }

        //Change the text
        this.textInterference.setText(txt);
        this.textInterference.setTextColor(newColor);
        // startAnimation restarts the blink on each call in a blinking state, and clearAnimation
        // stops it for the other states.
        if(isAnimationCurrent)
            this.textInterference.startAnimation(animInterference);
        else
            this.textInterference.clearAnimation();
    }

    public void textInterferenceGone() {
        // Hides the banner and frees its space; the next UpdateTextInterference call shows it
        // again.
        this.textInterference.setVisibility(View.GONE);
    }

    /**
     * Status text shown in the provider view only while there is no fix; it is set from outside
     * through setLastStateSource.
     */
    private String lastStateSource;

    public String getLastStateSource() {
        return lastStateSource;
    }

    public void setLastStateSource(String lastStateSource) {
        this.lastStateSource = lastStateSource;
    }

}
