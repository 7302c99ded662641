/*
 * Supplies the two pager pages: position 0 is the device list and position 1 is the config form,
 * each recorded on the activity as it is created.
 */
package pt.solnovan.gpsegnos;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * FragmentPagerAdapter to show the USB devices and USB configurations tabs.
 */
public class UsbFragmentAdapter extends FragmentPagerAdapter {

    private DiscoveryUSBActivity mActivity;

    public UsbFragmentAdapter(FragmentManager fm, DiscoveryUSBActivity activity) {
        super(fm);
        mActivity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0: {
                UsbDevicesFragment usbDevicesTab = UsbDevicesFragment.newInstance();
                // The pager calls getItem only when it creates a page, so the activity field holds
                // the most recently created instance.
                mActivity.fragmentUsbDevices = usbDevicesTab;

                return usbDevicesTab;
            }

            case 1: {
                UsbConfigFragment usbConfigTab = UsbConfigFragment.newInstance();
                mActivity.fragmentUsbConfig = usbConfigTab;

                return usbConfigTab;
            }

            // The pager never asks for positions at or beyond getCount, which matches the two
            // cases above.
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
        // No page titles are given.
        return null;
    }

}
