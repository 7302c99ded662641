/*
 * Static helpers for a GPS app. They clean text for file names and XML, build hex hashes and
 * random ids, compute the NMEA checksum and magnetic declination, find altitude extremes, format
 * times and durations, and measure geodesic polygon area and path length. They also pick the next
 * default name for waypoints and paths, build and act on navigation drawer labels, and share an
 * NMEA log. getDrawerList and executeDrawerAction must agree, because an action is chosen by
 * comparing the clicked label with the same string resources. shareLogs first needs the storage
 * permission; when it is missing, the method only asks for it and returns, so the share runs only
 * on a later call once the permission is granted. The two date formats are static instances shared
 * by every caller.
 */
package pt.solnovan.gpsegnos.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.GeomagneticField;
import android.location.Address;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.android.billingclient.api.Purchase;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.sf.geographiclib.Geodesic;
import net.sf.geographiclib.PolygonArea;

import org.json.JSONException;
import org.json.JSONObject;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.about.AboutActivity;
import pt.solnovan.gpsegnos.data.AppData;
import pt.solnovan.gpsegnos.data.Waypoint;
import pt.solnovan.gpsegnos.enterprise.EnterpriseActivity;
import pt.solnovan.gpsegnos.geoitems.GeoItemsActivity;
import pt.solnovan.gpsegnos.gpsservice.GPSService;
import pt.solnovan.gpsegnos.maintab.MainTabActivity;
import pt.solnovan.gpsegnos.map.MapActivity;
import pt.solnovan.gpsegnos.settings.SettingsActivity;

public class Util {

    private static final String TAG = "Util";

    /**
     * Selects the layout built by getTimeString; any other value makes it return "Error".
     */
    public final static int TIME_TYPE_COMPACT = 1;
    public final static int TIME_TYPE_DISPLAY = 2;
    public final static int TIME_TYPE_FILENAME = 3;

    /**
     * Request code passed to requestPermissions by shareLogs, so the activity's permission result
     * callback can tell this request apart.
     */
    public final static int REQUEST_PERMISSION_SHARELOGS = 299;

    /**
     * Built with the default locale and time zone in force when the class loads; used by
     * getDateFromTimestamp.
     */
    public final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Same layout as DATE_FORMAT but without seconds, and with a hyphen in place of the time
     * colon.
     */
    public final static SimpleDateFormat BACKUP_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH-mm");

    /**
     * Every character outside the ASCII letters, digits and the listed punctuation becomes '_', so
     * "my file (1).gpx" gives "my_file__1_.gpx", and a non-ASCII letter such as 'ç' is also
     * replaced.
     */
    public static String getValidFilename(String text) {
        return text.replaceAll("[^a-zA-Z0-9-_\\.]", "_");
    }

    /**
     * Replaces '<', '>', '&' and the apostrophe with '_' instead of escaping them; the double
     * quote is left as it is. For entity escaping, replaceEscapeXml is used.
     */
    public static String cleanSpecialXMLChar(String s) {
        return s.replaceAll("[\\<\\>\\&\\']", "_");
    }

    /**
     * '&' must be escaped first; otherwise the '&' of "&quot;", "&lt;" and the others added by
     * later steps would be escaped again. Null is returned as null.
     */
    public static String replaceEscapeXml(String xml) {
        if (xml != null) {
            String escapedXml;
            escapedXml = substitute(xml, "&", "&amp;");
            escapedXml = substitute(escapedXml, "\"", "&quot;");
            escapedXml = substitute(escapedXml, "<", "&lt;");
            escapedXml = substitute(escapedXml, ">", "&gt;");
            escapedXml = substitute(escapedXml, "'", "&apos;");
            return escapedXml;
        } else return xml;
    }

    /**
     * Replaces every occurrence. The next search starts after the inserted replacement, so a
     * replacement that contains the substring, such as "&" -> "&amp;", never loops.
     */
    public static String substitute(String text, String substring, String replacement) {
        int i = text.indexOf(substring);
        while (i != -1) {
            StringBuffer sf = new StringBuffer(text);
            sf.delete(i, i + substring.length());
            sf.insert(i, replacement);
            text = new String(sf);
            i = text.indexOf(substring, i + replacement.length());
        }
        return text;
    }

    /**
     * Hashes the UTF-8 bytes of the text and returns the 20-byte digest as 40 lowercase hex
     * characters through convertToHex.
     */
    public static String SHA1(String text)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {

        MessageDigest md;
        md = MessageDigest.getInstance("SHA-1");
        byte[] textBytes = text.getBytes("UTF-8");
        md.update(textBytes, 0, textBytes.length);
        byte[] sha1hash = md.digest();
        return convertToHex(sha1hash);
    }

    /**
     * Writes each byte as two lowercase hex digits, high nibble first; 0x3F gives "3f". Masking
     * with 0x0F after the unsigned shift keeps negative bytes in the range 0..15.
     */
    private static String convertToHex(byte[] data) {
        StringBuilder buf = new StringBuilder();
        for (byte aData : data) {
            int halfByte = (aData >>> 4) & 0x0F;
            int twoHalves = 0;

            do {
                if ((0 <= halfByte) && (halfByte <= 9))
                    buf.append((char) ('0' + halfByte));
                else
                    buf.append((char) ('a' + (halfByte - 10)));

                halfByte = aData & 0x0F;

            } while (twoHalves++ < 1);
        }
        return buf.toString();
    }

    /**
     * Hashes the bytes of s in the platform default charset, unlike SHA1, which uses UTF-8. If MD5
     * is not available, the error is logged and "" is returned.
     */
    public static String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns a negative byte into 0..255 before conversion.
                // toHexString drops leading zeros, so 0x0A gives "a", which the loop below pads to
                // "0a".
                StringBuilder h = new StringBuilder(Integer.toHexString(0xFF & aMessageDigest));
                while (h.length() < 2)
                    h.insert(0, "0");
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            Log.d(TAG, e.getMessage());
        }
        return "";
    }

    /**
     * Builds a 12-character lowercase hex id: 16 random bytes are hashed with MD5 and the first 12
     * of the 32 hex digits are kept. Returns null if MD5 is not available.
     */
    @SuppressLint("NewApi")
    public static String generateHash() {
        String uid = null;
        final MessageDigest salt;
        try {
            byte[] randomBytes = new byte[16];
            // On API 26 and above, the platform's strong SecureRandom is used; on older versions,
            // a default SecureRandom supplies the bytes.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                SecureRandom.getInstanceStrong().nextBytes(randomBytes);
            } else {
                new SecureRandom().nextBytes(randomBytes);
            }
            salt = MessageDigest.getInstance("MD5");
            salt.update(randomBytes);
            byte[] mdbytes = salt.digest();
            StringBuilder sb = new StringBuilder();
            for (byte mdbyte : mdbytes) {
                // Adding 0x100 forces three hex digits, and substring(1) drops the leading '1',
                // which keeps a leading zero: 0x05 becomes "105" and then "05".
                sb.append(Integer.toString((mdbyte & 0xFF) + 0x100, 16).substring(1));
            }

            uid = sb.toString().substring(0, 12);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return uid;
    }

    /**
     * XORs every character, each cast to a byte, into one value. The NMEA 0183 checksum is the XOR
     * of the characters between '$' and '*', so only those characters should be passed. The result
     * is usually written as two hex digits after '*'.
     */
    public static int getNMEAChecksum(String _sentence) {
        int checksum = 0;
        byte tmp;
        for (int i = 0; i < _sentence.length(); i++) {
            tmp = (byte) _sentence.charAt(i);
            checksum ^= tmp;
        }
        return checksum;
    }

    /**
     * Returns degrees east of true north from the platform geomagnetic model, and 0 for a null
     * location. When the location has an extras bundle, the altitude is always read from
     * "altitude_ellipsoid", which is 0 if that key is absent, even if the location itself has an
     * altitude.
     */
    public static float getDeclination(Location loc) {
        if (loc == null)
            return 0f;
        float alt = 0f;
        if (loc.getExtras() != null) {
            alt = (float) loc.getExtras().getDouble("altitude_ellipsoid");
        } else if (loc.hasAltitude()) {
            alt = (float) loc.getAltitude();
        }
        GeomagneticField field = new GeomagneticField((float) loc.getLatitude(), (float) loc.getLongitude(),
                alt, loc.getTime());
        return field.getDeclination();
    }

    /**
     * Returns an empty array for an empty list, otherwise {min, max}; both may be the same object.
     * Elements without altitude are skipped; a candidate without altitude is replaced by the next
     * element with altitude.
     */
    public static Location[] getMinMaxAlts(List<Location> locations) {
        if (locations.isEmpty())
            return new Location[]{};
        Location min = locations.get(0);
        Location max = locations.get(0);
        for (Location lo : locations) {
            if (!lo.hasAltitude()) continue;
            if (lo.getAltitude() < min.getAltitude() || !min.hasAltitude()) {
                min = lo;
            }
            if (lo.getAltitude() > max.getAltitude() || !max.hasAltitude()) {
                max = lo;
            }
        }
        // If no element has an altitude, both entries are the first element.
        return new Location[]{min, max};
    }

    /**
     * Uses the sublocality, or the locality when there is none, then appends the country after ";
     * ". A sublocality X with country Y gives "X; Y"; with no parts available, it returns "".
     */
    public static String getShortAddressName(Address address) {
        String name = "";
        if (address.getSubLocality() != null)
            name += address.getSubLocality();
        if (name.isEmpty() && address.getLocality() != null) {
            name += address.getLocality();
        }
        if (address.getCountryName() != null) {
            name += name.isEmpty() ? address.getCountryName() : "; " + address.getCountryName();
        }
        return name;
    }

    public static String getTimeString(Calendar now, int timeType) {
        String sec = now.get(Calendar.SECOND) < 10
                ? "0" + now.get(Calendar.SECOND) : String.valueOf(now.get(Calendar.SECOND));
        String mi = now.get(Calendar.MINUTE) < 10
                ? "0" + now.get(Calendar.MINUTE) : String.valueOf(now.get(Calendar.MINUTE));
        String hh = now.get(Calendar.HOUR_OF_DAY) < 10
                ? "0" + now.get(Calendar.HOUR_OF_DAY) : String.valueOf(now.get(Calendar.HOUR_OF_DAY));
        String date = now.get(Calendar.DATE) < 10
                ? "0" + now.get(Calendar.DATE) : String.valueOf(now.get(Calendar.DATE));
        // Calendar.MONTH is zero-based, so the test is < 9: September (8) prints "09" and October
        // (9) prints "10".
        String month = now.get(Calendar.MONTH) < 9
                ? "0" + (now.get(Calendar.MONTH) + 1) : String.valueOf(now.get(Calendar.MONTH) + 1);
        int year = now.get(Calendar.YEAR);
        switch (timeType) {
            case TIME_TYPE_COMPACT: // yyyyMMddHHmmss
                return "" + year + month + date + hh + mi + sec + "";
            case TIME_TYPE_DISPLAY: // yyyy/MM/dd HH:mm:ss
                return year + "/" + month + "/" + date + " " + hh + ":" + mi + ":" + sec;
            case TIME_TYPE_FILENAME: // yyyy-MM-dd_HHhmmmsss
                return year + "-" + month + "-" + date + "_" + hh + "h" + mi + "m" + sec + "s";
            default:
                return "Error";
        }

    }

    /**
     * Returns the calendar month difference plus a day-of-month adjustment held in multiplier.
     * When the later day of month is not earlier, multiplier stays 1, so Jan 15 to Feb 20 gives 1
     * + 1 = 2.
     */
    public static int getMonthsBetweenDates(long previous, long current) {
        Calendar from = Calendar.getInstance();
        from.setTimeInMillis(previous);

        Calendar to = Calendar.getInstance();
        to.setTimeInMillis(current);

        int multiplier = 1;
        int months = 0;

        // Here the day of month went backwards. The later day plus its month length is compared
        // with the earlier day. Jan 31 to Mar 1 gives 32 - 31 = 1 > 0, so multiplier is 0 and the
        // result is 2. Jan 31 to Feb 1 in a 28-day February gives 29 - 31 < 0, so multiplier is -1
        // and the result is 0.
        if (to.get(Calendar.DATE) - from.get(Calendar.DATE) < 0)
        {
            int x = to.getActualMaximum(Calendar.DATE);
            int toDate = to.get(Calendar.DATE);
            toDate += x;
            int dateDiff = toDate - from.get(Calendar.DATE);
            if (dateDiff > 0) {
                multiplier = 0;
            }

            else {
                multiplier = -1;
            }

        }

        //track the months between years
        int monthsDiff = (to.get(Calendar.YEAR)-from.get(Calendar.YEAR)) * 12;

        //add all the months diff
        months += (multiplier + (to.get(Calendar.MONTH) - from.get(Calendar.MONTH)) + monthsDiff);

        return months;

    }

    /**
     * Formats the epoch milliseconds with the shared DATE_FORMAT, in the time zone it was built
     * with.
     */
    public static String getDateFromTimestamp(long time) {
        Date date = new Date(time);

        return DATE_FORMAT.format(date);
    }

    /**
     * Takes the duration in seconds, not milliseconds. 3725 gives 1 hour, 2 minutes and 5 seconds,
     * with unit words from the app's string resources.
     */
    public static String getDuration(Context context, long duration) {
        long hours = duration / 3600;
        long mins = duration % 3600 / 60;
        long secs = duration % 60;

        return hours + " " + context.getString(R.string.hours) + ", " + mins + " " + context.getString(R.string.minutes) + ", "
                + secs + " " + context.getString(R.string.seconds);

    }

    /**
     * Same split into hours, minutes and seconds as getDuration, from seconds: 3725 gives "1h 2m
     * 5s". getDurationShortest differs only by dropping the spaces.
     */
    public static String getDurationShort(long duration) {
        return duration / 3600 + "h " + duration % 3600 / 60 + "m " + duration % 60 + "s";
    }

    public static String getDurationShortest(long duration) {
        return duration / 3600 + "h" + duration % 3600 / 60 + "m" + duration % 60 + "s";
    }

    /**
     * Unlike the other duration helpers, this one takes milliseconds. Seconds come from the
     * remainder within the current minute. 75500 gives minutes 1 and seconds 15.5, shown as "1m
     * 15s". 8250 has no whole minute and is shown with two decimals as "8.25s", using a US decimal
     * point.
     */
    public static String getDurationString_h_m_s(long duration) {
        Log.d("Getduration", String.valueOf(duration));
        int hours = (int) duration / 1000 / 3600;
        int minutes = (int) (duration / 1000 % 3600) / 60;
        float seconds = (duration % 60000) / 1000.0f;
        Log.d("Getduration", "minutes" + String.valueOf(minutes) + " seconds" + String.valueOf(seconds));
        if (hours >= 1)
            return hours + "h" + minutes + "m" + (int) seconds + "s";
        else if (minutes >= 1)
            return minutes + "m " + (int) seconds + "s";
        else
            return String.format(Locale.US, "%.2f", seconds) + "s";
    }

    /**
     * Treats the waypoints as the vertices of a closed polygon on the WGS84 ellipsoid, since the
     * polyline flag is false, and returns only its area in square metres. The perimeter from
     * Compute() is not used.
     */
    public static double calculateAreaPerimeter(List<Waypoint> waypoints) {
        PolygonArea poly = new PolygonArea(Geodesic.WGS84, false);

        for (Waypoint w : waypoints) {
            poly.AddPoint(w.getLocation().getLatitude(), w.getLocation().getLongitude());
        }
        double area = poly.Compute().area;
        // results sometimes are negative. We work with positive areas
        if (area < 0)
            area *= -1;
        return area;
    }

    /**
     * Sums the straight-line metres between consecutive waypoints in list order, without closing
     * the loop back to the first point. Fewer than two waypoints give 0.
     */
    public static double calculateDistanceWpts(List<Waypoint> waypoints) {
        double distance = 0;

        if (waypoints.size() >= 2) {
            for (int i = 1; i < waypoints.size(); i++) {
                Waypoint w1 = waypoints.get(i);
                Waypoint w0 = waypoints.get(i - 1);

                distance += w1.getLocation().distanceTo(w0.getLocation());
            }
        }
        return distance;
    }

    public static double calculateDistance(List<Location> locations) {
        double distance = 0;

        if (locations.size() >= 2) {
            for (int i = 1; i < locations.size(); i++) {
                Location l1 = locations.get(i);
                Location l0 = locations.get(i - 1);

                distance += l1.distanceTo(l0);
            }
        }
        return distance;
    }

    /**
     * Only keys of the form "WPT n" with an integer n count. The result is one more than the
     * largest n, and at least 1, padded to two digits: keys "WPT 03", "WPT 7" and "Home" give "WPT
     * 08".
     */
    public static String getDefaultWptsName(HashMap<String, Waypoint> waypoints) {
        int last_number = 1;
        for (String s : waypoints.keySet()) {
            String[] ss = s.split(" ");
            if (ss.length != 2 || !ss[0].equals("WPT"))
                continue;
            try {
                int n = Integer.parseInt(ss[1]);
                if (n >= last_number)
                    last_number = n + 1;
            } catch (NumberFormatException ignored) {
                // do nothing
            }
        }
        return "WPT " + String.format("%02d", last_number);
    }

    /**
     * Same rule as getDefaultWptsName, applied to the keys of the saved paths with the prefix
     * "DIST".
     */
    public static String nextDefaultPathName(GeoItemsActivity gpsApp) {
        int last_number = 1;
        for (String s : gpsApp.appData.savePaths.keySet()) {
            String[] ss = s.split(" ");
            if (ss.length != 2 || !ss[0].equals("DIST"))
                continue;
            try {
                int n = Integer.parseInt(ss[1]);
                if (n >= last_number)
                    last_number = n + 1;
            } catch (NumberFormatException ignored) {
                // do nothing
            }
        }
        return "DIST " + String.format("%02d", last_number);
    }

    /**
     * Same rule, applied to the saved waypoint keys with the prefix "IMP". The AppData overload
     * below gives the same result from the AppData object directly.
     */
    public static String nextDefaultWaypointName(GeoItemsActivity gpsApp) {
        int last_number = 1;
        for (String s : gpsApp.appData.saveWaypoints.keySet()) {
            String[] ss = s.split(" ");
            if (ss.length != 2 || !ss[0].equals("IMP"))
                continue;
            try {
                int n = Integer.parseInt(ss[1]);
                if (n >= last_number)
                    last_number = n + 1;
            } catch (NumberFormatException ignored) {
                // do nothing
            }
        }
        return "IMP " + String.format("%02d", last_number);
    }

    public static String nextDefaultWaypointName(AppData appData) {
            int last_number = 1;
            for (String s : appData.saveWaypoints.keySet()) {
                String[] ss = s.split(" ");
                if (ss.length != 2 || !ss[0].equals("IMP"))
                    continue;
                try {
                    int n = Integer.parseInt(ss[1]);
                    if (n >= last_number)
                        last_number = n + 1;
                } catch (NumberFormatException ignored) {
                    // do nothing
                }
            }
            return "IMP " + String.format("%02d", last_number);
    }

    /**
     * Builds the drawer labels in display order. Maps, enterprise and the new main entry appear
     * only when their flags are set. Each label must match a branch in executeDrawerAction, which
     * compares by text.
     */
    public static String[] getDrawerList(Context c, boolean showEnterprise, boolean showMaps, boolean hasNewMain) {
        List<String> items = new ArrayList<>();
        items.add(c.getString(R.string.dashboard));
        items.add(c.getString(R.string.waypoints));
        items.add(c.getString(R.string.paths));
        items.add(c.getString(R.string.tags));
        if (showMaps)
            items.add(c.getString(R.string.maps));
        items.add(c.getString(R.string.settings));
        if (showEnterprise)
            items.add(c.getString(R.string.enterprise));
        items.add(c.getString(R.string.premium));
        items.add(c.getString(R.string.about));
        if (hasNewMain)
            items.add(c.getString(R.string.new_main));
        items.add(c.getString(R.string.exit));
        String[] array = new String[items.size()];
        items.toArray(array);
        return array;
    }

    /**
     * Matches the clicked label against the same string resources used by getDrawerList. Each
     * match starts its activity and finishes the current one, and an unmatched label does nothing.
     * Two branches open MainTabActivity, and "exit" stops GPSService and finishes without opening
     * anything.
     */
    public static void executeDrawerAction(final Activity a, String item) {
        if (item.equals(a.getString(R.string.dashboard))) {
            a.startActivity(new Intent(a, MainTabActivity.class));
            a.finish();
        } else if (item.equals(a.getString(R.string.waypoints))) {
            Intent i = new Intent(a, GeoItemsActivity.class);
            i.putExtra(GeoItemsActivity.INTENT_PAGE, GeoItemsActivity.PAGE_WAYPOINTS);
            a.startActivity(i);
            a.finish();
        } else if (item.equals(a.getString(R.string.paths))) {
            Intent i = new Intent(a, GeoItemsActivity.class);
            i.putExtra(GeoItemsActivity.INTENT_PAGE, GeoItemsActivity.PAGE_PATHS);
            a.startActivity(i);
            a.finish();
        } else if (item.equals(a.getString(R.string.tags))) {
            Intent i = new Intent(a, GeoItemsActivity.class);
            i.putExtra(GeoItemsActivity.INTENT_PAGE, GeoItemsActivity.PAGE_TAGS);
            a.startActivity(i);
            a.finish();
        } else if (item.equals(a.getString(R.string.maps))) {
            a.startActivity(new Intent(a, MapActivity.class));
            a.finish();
        } else if (item.equals(a.getString(R.string.settings))) {
            a.startActivity(new Intent(a, SettingsActivity.class));
            a.finish();
        } else if (item.equals(a.getString(R.string.enterprise))) {
            a.startActivity(new Intent(a, EnterpriseActivity.class));
            a.finish();
        } else if (item.equals(a.getString(R.string.premium))) {
            Intent i = new Intent(a, AboutActivity.class);
            i.putExtra(AboutActivity.INTENT_PAGE, AboutActivity.PAGE_PREMIUM);
            a.startActivity(i);
            a.finish();
        } else if (item.equals(a.getString(R.string.about))) {
            Intent i = new Intent(a, AboutActivity.class);
            i.putExtra(AboutActivity.INTENT_PAGE, AboutActivity.PAGE_ABOUT);
            a.startActivity(i);
            a.finish();
        } else if (item.equals(a.getString(R.string.new_main))) {
            a.startActivity(new Intent(a, MainTabActivity.class));
            a.finish();
        } else if (item.equals(a.getString(R.string.exit))) {
            stopService(a);
            a.finish();
        }
    }

    /**
     * Passes the Location, which is Parcelable, under "waypoints", plus the caller tag, and then
     * finishes the current activity. A null location only shows a toast and keeps the current
     * screen.
     */
    public static void openMapsOnLocation(Activity a, Location l) {
        if (l != null) {
            Intent i = new Intent(a, MapActivity.class);
            i.putExtra("waypoints", l);
            i.putExtra("activity", MainTabActivity.getTag());
            a.startActivity(i);
            a.finish();
        } else {
            Toast.makeText(a, R.string.no_location_msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs at least five dash-separated groups, and any groups after the fifth are dropped. The
     * first group is read as hex and incremented, and toHexString drops leading zeros, so
     * "0000000a-b-c-d-e" becomes "b-b-c-d-e".
     */
    public static String nextHex(String s) {
        String[] ss = s.split("-");
        String varyingPart = ss[0];
        String constantPart = ss[1] + "-" + ss[2] + "-" + ss[3] + "-" + ss[4];
        try {
            String next = Integer.toHexString(Integer.parseInt(varyingPart, 16) + 1);
            System.out.println(next + "-" + constantPart);
            return next + "-" + constantPart;
        } catch (NumberFormatException e) {
            // increment only the last hex digit
            String head = "";
            String[] ss2 = varyingPart.split("");
            for (int i = 0; i < ss2.length - 1; i++) {
                head += ss2[i];
            }
            String lastDigit = Integer.toHexString(Integer.parseInt(ss2[ss2.length - 1], 16) + 1);
            System.out.println(head + lastDigit + "-" + constantPart);
            return head + lastDigit + "-" + constantPart;

        }
    }

    /**
     * Gives two lowercase hex digits per byte joined by '-', so {0x0a, 0xff} gives "0a-ff". The
     * trailing '-' is removed afterwards, so an empty array makes deleteCharAt(-1) throw.
     */
    public static String byteArrayToHex(byte[] a) {
        StringBuilder sb = new StringBuilder();
        for (byte b : a)
            sb.append(String.format("%02x-", b));
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Reads the LOCATION_MODE secure setting. Any mode other than off counts as enabled, and a
     * missing setting gives false.
     */
    public static boolean isLocationEnabled(Context context) {
        int locationMode;

        try {
            locationMode = Settings.Secure.getInt(context.getContentResolver(), android.provider.Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    /**
     * Asking the PackageManager for the application info works as a lookup: NameNotFoundException
     * means the package is not installed.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Margins are given in dp and converted to pixels with the screen density, rounding by adding
     * 0.5 before truncating: 5 dp at density 1.5 gives 8 px. Views whose layout params carry no
     * margins are left unchanged.
     */
    public static void setViewMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            final float scale = v.getContext().getResources().getDisplayMetrics().density;
            p.setMargins((int) (l * scale + 0.5f), (int) (t * scale + 0.5f),
                    (int) (r * scale + 0.5f), (int) (b * scale + 0.5f));
            v.requestLayout();
        }
    }

    /**
     * Without the storage permission, a dialog is shown, and dismissing it in any way triggers the
     * permission request before the method returns. With the permission, the log lines are
     * written, each followed by "\n", to nmea-log.log in the main folder, and then offered through
     * a share chooser.
     */
    public static void shareLogs(final Activity a, AppData pref, List<String> log) {
        if (a.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            AlertDialog.Builder b = new AlertDialog.Builder(a);
            b.setTitle("This app needs external storage access");
            b.setMessage("Please grant storage access so it can export files.");
            b.setPositiveButton(android.R.string.ok, null);
            b.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(final DialogInterface dialog) {
                    a.requestPermissions(
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_PERMISSION_SHARELOGS);
                }
            });
            b.show();
            return;
        } else {
            try {
                File f2 = new File(pref.mainFolder);
                // mkdir creates only the last folder level, so the parent of mainFolder must
                // already exist.
                if (!f2.exists())
                    f2.mkdir();
                File f = new File(f2, "nmea-log.log");
                BufferedWriter bw;
                // FileWriter without append, so each call replaces the previous log file.
                bw = new BufferedWriter(new FileWriter(f));
                for (int i = 0; i < log.size(); i++)
                    bw.write(log.get(i) + "\n");
                bw.close();
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.setType("text/x-log");
                // Another app can open only a content uri, which the app's provider grants.
                i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(a, "pt.solnovan.gpsegnos.provider", f));
                a.startActivity(Intent.createChooser(i, "Share using:"));

            } catch (Exception ignored) {

            }
        }
    }

    public static void stopService(Context c) {
        c.stopService(new Intent(c, GPSService.class));
    }

    /**
     * Equal means the same fix time and exactly the same latitude and longitude doubles; altitude,
     * accuracy and the other fields are ignored.
     */
    public static boolean locationsAreEqual(Location l1, Location l2) {
        return l1.getTime() == l2.getTime()
                && l1.getLatitude() == l2.getLatitude()
                && l1.getLongitude() == l2.getLongitude();
    }

    /**
     * Reads the raw "purchaseState" field from the purchase's original JSON. The result is 0 both
     * when the key is absent and when the JSON does not parse, so those cases look the same as a
     * stored 0.
     */
    public static int getUnmaskedPurchaseState(Purchase purchase) {
        try {
            JSONObject purchaseJson = new JSONObject(purchase.getOriginalJson());
            return purchaseJson.optInt("purchaseState", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * False for null, for non-numeric text and for values outside the int range, because each of
     * these throws.
     */
    public static boolean isInt(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException | NullPointerException ex) {
            return false;
        }
    }

    /**
     * The thresholds are strict: exactly 1048576 bytes gives "1024.0 KB", and 1024 gives "1024 B".
     * 1536 gives "1.5 KB", formatted in the default locale, so the decimal mark may be a comma.
     */
    public static String sizeToHuman(long size) {
        if (size > 1048576)
            return String.format("%.1f MB", size / 1024.0f / 1024.0f);
        if (size > 1024)
            return String.format("%.1f KB", size / 1024.0f);
        else
            return String.format("%d B", size);
    }

    /**
     * Bounds are inclusive, so ±90 and ±180 pass. The test is written as negated comparisons, so
     * NaN passes as well.
     */
    public static boolean isValidCoordinates(double lat, double lon) {
        return !(lat < -90) && !(lat > 90) && !(lon < -180) && !(lon > 180);
    }

    /**
     * Parses with the default locale's decimal and grouping marks: "1,5" is 1.5 in a comma-decimal
     * locale but 15 in a US-style locale. Only the leading number is read, so "12abc" gives 12,
     * and text with no leading number gives NaN.
     */
    public static double parseStringToDoubleWithLocale(String value) {
        NumberFormat format = java.text.NumberFormat.getInstance(Locale.getDefault());
        try {
            return format.parse(value).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return Double.NaN;
    }
}
