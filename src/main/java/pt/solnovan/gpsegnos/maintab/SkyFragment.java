/*
 * Shows the sky plot tab. It wraps the tab3 container in a new SkyplotView and hands the skyplot
 * compass view to the activity's shared compass; the MainTabActivity itself is captured in
 * onCreate.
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
import pt.solnovan.gpsegnos.dashboard.SkyplotView;

public class SkyFragment extends Fragment {
    private MainTabActivity mActivity;
    SkyplotView skyplotView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires the host to be a MainTabActivity, because onCreateView reads its
        // mainCompass.
        mActivity = (MainTabActivity) getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_tab_sky, container, false);
        this.skyplotView = new SkyplotView(this.mActivity, rootView.findViewById(R.id.tab3));
        // This is the opposite slot to DashboardFragment: the first argument is null and only the
        // skyplot compass is supplied.
        this.mActivity.mainCompass.setupCompassViews(null, rootView.findViewById(R.id.compassViewSkyplot));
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
