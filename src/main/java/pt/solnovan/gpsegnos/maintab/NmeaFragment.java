/*
 * Shows the NMEA console tab. Each time the view is created, it inflates the tab layout and wraps
 * the tab4 container in a new NmeaConsoleView, using the MainTabActivity captured in onCreate as
 * the context.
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
import pt.solnovan.gpsegnos.dashboard.NmeaConsoleView;

public class NmeaFragment extends Fragment {
    private MainTabActivity mActivity;
    NmeaConsoleView nmeaConsoleView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (MainTabActivity)getActivity();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_tab_nmea, container, false);
        // A new console view is built on every view creation, so any console state it holds is
        // replaced when the fragment's view is recreated.
        nmeaConsoleView = new NmeaConsoleView(this.mActivity, rootView.findViewById(R.id.tab4));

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
