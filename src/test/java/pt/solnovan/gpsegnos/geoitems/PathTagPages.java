package pt.solnovan.gpsegnos.geoitems;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pt.solnovan.gpsegnos.data.AppData;
import pt.solnovan.gpsegnos.data.Path;
import pt.solnovan.gpsegnos.data.PathType;

/** Shared steps of the path and tag page tests: stored data, the page opened from its intent, clicks. */
final class PathTagPages {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The stored data, as the activity loads it. */
    static AppData data() {
        AppData d = new AppData(app());
        d.load(app());
        return d;
    }

    /** Saves the data, then opens GeoItemsActivity on the page, as the drawer does. */
    static GeoItemsActivity open(AppData d, int page) {
        d.save(app());
        Intent i = new Intent(app(), GeoItemsActivity.class).putExtra(GeoItemsActivity.INTENT_PAGE, page);
        GeoItemsActivity a = Robolectric.buildActivity(GeoItemsActivity.class, i).setup().get();
        idle();
        return a;
    }

    static Path path(String name, PathType type, double... latLon) {
        List<Location> points = new ArrayList<>();
        for (int k = 0; k < latLon.length; k += 2) {
            Location l = new Location("test");
            l.setLatitude(latLon[k]);
            l.setLongitude(latLon[k + 1]);
            l.setTime(1000L * k);
            points.add(l);
        }
        return new Path(name, points, type);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the view of the latest dialog. */
    static void click(int id) {
        latest().findViewById(id).performClick();
        idle();
    }

    private PathTagPages() {
    }
}
