package pt.solnovan.gpsegnos.map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pt.solnovan.gpsegnos.data.AppData;
import pt.solnovan.gpsegnos.data.Waypoint;

@RunWith(RobolectricTestRunner.class)
public class MapScratchTest {
    @Test
    public void opens() {
        Application app = RuntimeEnvironment.getApplication();
        AppData d = new AppData(app);
        d.load(app);
        Location l = new Location("t"); l.setLatitude(38.7); l.setLongitude(-9.1);
        d.saveWaypoints.put("W1", new Waypoint("W1", l));
        d.save(app);
        MapActivity a = Robolectric.buildActivity(MapActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("OK " + a);
    }
}
