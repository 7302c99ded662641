/*
 * Checks that the launcher's drawer, built with a default free user, lists the dashboard but
 * neither the Maps nor the Enterprise entry.
 */
package pt.solnovan.gpsegnos.maintab;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pt.solnovan.gpsegnos.R;

/**
 * The launcher's drawer keeps the licence gates of every other screen: a free user sees no Maps
 * and no Enterprise entry.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    @Test
    public void drawerHidesMapsAndEnterpriseForFreeUser() {
        MainTabActivity a = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The drawer's entries are compared with resource strings, so the adapter's items are
        // expected to be those strings.
        ListAdapter adapter = ((ListView) a.findViewById(R.id.left_drawer)).getAdapter();
        // Copies every adapter item into a list because ListAdapter has no contains; an empty
        // drawer would fail the dashboard assertion.
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
            items.add(adapter.getItem(i));

        assertTrue(items.contains(a.getString(R.string.dashboard)));
        assertFalse(items.contains(a.getString(R.string.maps)));
        assertFalse(items.contains(a.getString(R.string.enterprise)));
    }
}
