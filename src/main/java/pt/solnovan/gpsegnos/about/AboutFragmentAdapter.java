package pt.solnovan.gpsegnos.about;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Fragment state adapter, to be used by {@link ViewPager}
 * Represents the About page with 2 fragments
 */
public class AboutFragmentAdapter extends FragmentPagerAdapter {

    private AboutActivity mActivity;                                            // Hosting activity

    // Constructor
    public AboutFragmentAdapter(FragmentManager fm, AboutActivity activity) {
        super(fm);

        mActivity = activity;
    }

    // Returns a new fragment for the requested position
    @Override
    public Fragment getItem(int position) {
        // Each fragment created is also stored on the activity. Positions match getCount(): 0 is
        // premium and 1 is about. Any other position returns null.
        switch (position) {
            case 0:
                PremiumFragment premiumFragment = PremiumFragment.newInstance();
                mActivity.fragmentPremium = premiumFragment;
                return premiumFragment;

            case 1:
                AboutFragment aboutFragment = AboutFragment.newInstance();
                mActivity.fragmentAbout = aboutFragment;
                return aboutFragment;
        }

        return null;
    }

    // Returns the number of fragments.
    @Override
    public int getCount() {
        return 2;
    }

    // Returns the fragment title used by the Pager Tabs
    @Override
    public CharSequence getPageTitle(int position) {
        // No page titles are provided, so pager tabs show no text.
        return null;
    }


}
