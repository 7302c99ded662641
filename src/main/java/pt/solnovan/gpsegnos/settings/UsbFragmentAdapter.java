/*
 * Supplies the two pages of the USB settings pager: the devices list at position 0 and the
 * configuration form at position 1. Each time getItem builds a fragment, it also stores that
 * fragment in the matching field of the activity, so the activity can reach the instance. Because
 * getCount is 2, only those positions are requested, and no page has a title.
 */
package pt.solnovan.gpsegnos.settings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class UsbFragmentAdapter extends FragmentPagerAdapter {

    private DiscoveryUSBActivity mActivity;

    public UsbFragmentAdapter(FragmentManager fm, DiscoveryUSBActivity activity) {
        super(fm);
        mActivity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when no fragment exists yet for a position, so
        // the activity fields are set only when a fragment is newly built.
        switch(position) {
            case 0:
                UsbDevicesFragment usbDevicesFragment = UsbDevicesFragment.newInstance();
                mActivity.fragmentUsbDevices = usbDevicesFragment;
                return usbDevicesFragment;
            case 1:
                UsbConfigFragment usbConfigFragment = UsbConfigFragment.newInstance();
                mActivity.fragmentUsbConfig = usbConfigFragment;
                return usbConfigFragment;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

}
