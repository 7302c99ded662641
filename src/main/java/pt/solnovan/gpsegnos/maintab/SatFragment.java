/*
 * Shows the satellites tab. On each view creation it builds a SatellitesView around the tab2
 * container and exposes its expandable GPS list through a public field. It then fills the list at
 * once from the activity's last known satellites and writes the satellite count into a text label.
 */
package pt.solnovan.gpsegnos.maintab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.dashboard.SatellitesView;

public class SatFragment extends Fragment {
    private MainTabActivity mActivity;
    SatellitesView satellitesView;
    /**
     * This field is public so other code can reach the list; it stays null until onCreateView has
     * run.
     */
    public ExpandableListView gpsListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (MainTabActivity)getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_tab_sats, container, false);

        this.satellitesView = new SatellitesView(this.mActivity, rootView.findViewById(R.id.tab2));
        this.gpsListView = this.satellitesView.getGpsList();
        // Filling from lastSatellites right away lets the tab show data before the next satellite
        // update arrives.
        this.satellitesView.updateSatellites(this.mActivity.lastSatellites);
        // Update number of used/ visible satellites

        TextView gpsList = (TextView) rootView.findViewById(R.id.textValueGPSList);
        // The count is read after updateSatellites, so it reflects the satellites just loaded.
        gpsList.setText(satellitesView.getNumberOfSatellites());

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
