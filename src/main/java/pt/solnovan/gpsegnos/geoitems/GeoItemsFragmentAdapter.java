/*
 * Serves the three pages of the geo-items view pager. Position 0 creates the waypoint fragment, 1
 * the path fragment and 2 the tag fragment. As each one is created, it is stored in the matching
 * public field of the owning activity so other code can reach it.
 */
package pt.solnovan.gpsegnos.geoitems;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class GeoItemsFragmentAdapter extends FragmentPagerAdapter
{

	private GeoItemsActivity mActivity;
	public GeoItemsFragmentAdapter( FragmentManager fm, GeoItemsActivity activity )
	{
		super(fm);
		mActivity = activity;
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		// Returning null means the pager shows no page titles.
		return null;
	}

	@Override
	public int getCount()
	{
		return 3;
	}

	@Override
	public Fragment getItem( int position )
	{
		// A position outside 0 to 2 leaves f null and returns it.
		Fragment f = null;
		switch ( position )
		{
			case 0:
			{
				f = WaypointFragment.newInstance();
				mActivity.fragmentWaypoint = (WaypointFragment) f;
				break;
			}

			case 1:
			{
				f = PathFragment.newInstance();
				mActivity.fragmentPath = (PathFragment) f;
				break;
			}

			case 2:
			{
				f = TagFragment.newInstance();
				mActivity.fragmentTags = (TagFragment) f;
				break;
			}
		}

		return f;
	}
}
