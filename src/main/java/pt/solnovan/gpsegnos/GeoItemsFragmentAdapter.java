/*
 * Supplies the two pages of the activity's pager, waypoints at position 0 and paths at position 1.
 * Each fragment it creates is stored back into the activity so the activity can reach it.
 */
package pt.solnovan.gpsegnos;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class GeoItemsFragmentAdapter extends FragmentPagerAdapter {
    private GeoItemsActivity mActivity;

    public GeoItemsFragmentAdapter(FragmentManager fm, GeoItemsActivity activity) {
        super(fm);
        mActivity = activity;
    }

    @Override
    public Fragment getItem(int position){
        switch (position){
            case 0:
                WaypointFragment waypointFragment = WaypointFragment.newInstance();
                // The stored reference is replaced every time getItem builds a new fragment.
                mActivity.fragmentWaypoint = waypointFragment;
                return waypointFragment;
            case 1:
                PathFragment pathFragment = PathFragment.newInstance();
                mActivity.fragmentPath = pathFragment;
                return pathFragment;
        }
        // Positions outside 0 and 1 give null, and getCount keeps the pager to those two.
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position){
        // Pages have no titles.
        return null;
    }

}
