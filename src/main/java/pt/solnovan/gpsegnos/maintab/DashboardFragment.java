/*
 * Hosts the dashboard tab. It builds one DashboardView in onCreate from its owning
 * MainTabActivity. Each time the view is created, it binds that DashboardView to a freshly
 * inflated layout, using the activity's app data, last location and shared compass.
 */
package pt.solnovan.gpsegnos.maintab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.dashboard.DashboardView;

public class DashboardFragment extends Fragment {
    private MainTabActivity mActivity;
    DashboardView dashboardView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the host is always a MainTabActivity; any other host throws
        // ClassCastException here.
        mActivity = (MainTabActivity)getActivity();
        this.dashboardView = new DashboardView(mActivity);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_tab_dashboard, container, false);


        dashboardView.setupUi(rootView, mActivity.appData);
        // Label visibility depends on the last known location, so it is applied after setupUi has
        // bound the views.
        dashboardView.setHideAndShowAllLabelViews(mActivity.lastLocation);
        // The dashboard compass fills the first slot and the second is left null; SkyFragment
        // passes the other slot instead.
        this.mActivity.mainCompass.setupCompassViews(rootView.findViewById(R.id.compassView), null);
        return rootView;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
