package pt.solnovan.gpsegnos.geoitems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pt.solnovan.gpsegnos.R;


/**
 * The drawer opens the waypoints, paths and tags pages of GeoItemsActivity through the "page" extra.
 */
@RunWith(RobolectricTestRunner.class)
public class GeoItemsActivityTest {

    private GeoItemsActivity open(int page) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GeoItemsActivity.class);
        i.putExtra(GeoItemsActivity.INTENT_PAGE, page);
        GeoItemsActivity a = Robolectric.buildActivity(GeoItemsActivity.class, i).setup().get();
        assertEquals(page, a.mViewPager.getCurrentItem());
        return a;
    }

    @Test
    public void opensThePageFromItsIntent() {
        assertNotNull(open(GeoItemsActivity.PAGE_WAYPOINTS).fragmentWaypoint);
        assertNotNull(open(GeoItemsActivity.PAGE_PATHS).fragmentPath);
        GeoItemsActivity tags = open(GeoItemsActivity.PAGE_TAGS);
        assertNotNull(tags.fragmentTags);
        assertEquals(tags.getString(R.string.tags), tags.getTitle().toString());
    }
}
