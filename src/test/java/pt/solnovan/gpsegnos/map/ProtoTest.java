package pt.solnovan.gpsegnos.map;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.Servers;

@RunWith(RobolectricTestRunner.class)
public class ProtoTest {
    @Test
    public void wms() throws Exception {
        Servers.start();
        MapActivity a = Robolectric.buildActivity(MapActivity.class).setup().get();
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_wmsLayer));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.wmsUrl)).setText("http://wms.example/wms");
        d.findViewById(R.id.chooseLayer).performClick();
        d.findViewById(R.id.chooseLayer).performClick();
        Servers.await(() -> ShadowDialog.getLatestDialog() != d);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("PICK " + picker.getListView().getAdapter().getCount() + " " + ShadowToast.getTextOfLatestToast());
        shadowOf(picker.getListView()).performItemClick(1);
        d.findViewById(R.id.buttonAddLayer).performClick();
        Servers.await(() -> a.wmsOnView);
        System.out.println("LAYERS " + a.layers.getLayer1Name() + "|" + a.layers.getLayer2Name());
    }
}
