/*
 * Drives MapActivity under Robolectric against the local servers that Servers.start launches
 * before each test, covering adding and removing a WMS layer and the EO product flow from search
 * to a map layer. Dialogs are reached in sequence: ShadowDialog.getLatestDialog for one just
 * opened, Servers.nextDialog for the one that follows a given dialog, and await or awaitToast for
 * results that arrive later. Most checks read activity state, wmsOnView and the second layer's
 * name, while one tile is fetched over HTTP and decoded directly.
 */
package pt.solnovan.gpsegnos.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.solnovan.gpsegnos.enterprise.Servers.await;
import static pt.solnovan.gpsegnos.enterprise.Servers.awaitToast;
import static pt.solnovan.gpsegnos.enterprise.Servers.nextDialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.awt.image.BufferedImage;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.tileprovider.MapTileProviderBase;
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.util.MapTileIndex;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.enterprise.Servers;

/**
 * The map's WMS layers and EO products against the WMS and EO image stand-ins
 * of stubs/server (layers of stubs/wms.json, catalogue of stubs/eo.json).
 */
@RunWith(RobolectricTestRunner.class)
public class MapServersTest {

    /**
     * Rebuilt for every test by open, after the servers are up.
     */
    private MapActivity a;

    @Before
    public void open() throws Exception {
        Servers.start();
        // setup() runs create, start and resume, so the menu handlers can be called straight away.
        a = Robolectric.buildActivity(MapActivity.class).setup().get();
    }

    /** The add-layer dialog with this URL; Choose is pressed twice, as the first may only warn of no connection. */
    private Dialog chooseFrom(String url) {
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_wmsLayer));
        // The menu item opens the add-layer dialog, and the URL must be in place before Choose
        // reads it.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.wmsUrl)).setText(url);
        d.findViewById(R.id.chooseLayer).performClick();
        d.findViewById(R.id.chooseLayer).performClick();
        return d;
    }

    @Test
    public void addsDrawsAndRemovesAWmsLayer() throws Exception {
        Dialog d = chooseFrom("http://wms.example/wms");
        // The layer list follows as an AlertDialog holding the server's layers in order, Flood
        // zones then Land parcels.
        AlertDialog picker = (AlertDialog) nextDialog(d);
        assertEquals("Flood zones", picker.getListView().getItemAtPosition(0));
        assertEquals("Land parcels", picker.getListView().getItemAtPosition(1));
        // Picking index 1 fills nameLayer; Add then puts that layer on the map, which is awaited
        // through wmsOnView.
        shadowOf(picker.getListView()).performItemClick(1);
        assertEquals("Land parcels", ((TextView) d.findViewById(R.id.nameLayer)).getText().toString());
        d.findViewById(R.id.buttonAddLayer).performClick();
        await(() -> a.wmsOnView);
        assertEquals("Land parcels", a.layers.getLayer2Name());

        // The overlay's tile provider is read by reflection; the tile URL for zoom 12, x 1942, y
        // 1569 is then fetched over real HTTP.
        MapTileProviderBase tiles = ReflectionHelpers.getField(a.wmsService.getLayerOverlay(), "mTileProvider");
        URL tile = new URL(((OnlineTileSourceBase) tiles.getTileSource()).getTileURLString(MapTileIndex.getTileIndex(12, 1942, 1569)));
        HttpURLConnection c = (HttpURLConnection) tile.openConnection();
        assertEquals("image/png", c.getContentType());
        BufferedImage png = ImageIO.read(c.getInputStream());
        // The pixel at 128,128 must equal the exact ARGB value the server paints.
        assertEquals(0xffc8553d, png.getRGB(128, 128));

        // Reopening the dialog and pressing Remove resets the layer name to the empty string
        // resource.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_wmsLayer));
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonRemoveLayer).performClick();
        assertEquals(a.getString(R.string.empty), a.layers.getLayer2Name());
    }

    @Test
    public void aUrlThatIsNotWmsFails() throws Exception {
        // An EO API URL does not answer as a WMS server, so choosing a layer ends in the
        // failed_connection toast.
        chooseFrom("https://eo-api.example/api/sat_images");
        awaitToast(a.getString(R.string.failed_connection));
    }

    @Test
    public void anEmptyHeightLeavesTheEoSearchUsable() {
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_eo_products));
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.editTextLatitude)).setText("38.72");
        ((EditText) search.findViewById(R.id.editTextLongitude)).setText("-9.14");
        ((EditText) search.findViewById(R.id.editTextHeight)).setText("");
        search.findViewById(R.id.buttonLoad).performClick();
        // An empty height is read as NaN, which the toast appends after failed_with_height_cloud;
        // Load stays visible so the search can be retried.
        assertEquals(a.getString(R.string.failed_with_height_cloud) + "NaN", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, search.findViewById(R.id.buttonLoad).getVisibility());
    }

    @Test
    public void anEoAreaGivesBackItsCentreAndSize() {
        // Round trip: the vertices of a rectangle centred at 38.72,-9.14 with sizes 10 and 20 give
        // back the centre exactly and the sizes within 0.01 and 0.05.
        List<Double> area = CalculationsMaps.calculateRectangleFromVertices(CalculationsMaps.calculateRectangleVertices2(38.72, -9.14, 10, 20));
        assertEquals(38.72, area.get(0), 1e-9);
        assertEquals(-9.14, area.get(1), 1e-9);
        assertEquals(10, area.get(2), 0.01);
        assertEquals(20, area.get(3), 0.05);
    }

    @Test
    public void searchesOrdersAndOpensAnEoProductAsALayer() throws Exception {
        // Picasso gets its context through this content provider, which the test must set up
        // itself before the product image is loaded.
        Robolectric.setupContentProvider(PicassoProvider.class);
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_eo_products));
        Dialog search = ShadowDialog.getLatestDialog();
        // Pending work queued by opening the search dialog runs before the fields are typed.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) search.findViewById(R.id.editTextLatitude)).setText("38.72");
        ((EditText) search.findViewById(R.id.editTextLongitude)).setText("-9.14");
        search.findViewById(R.id.buttonLoad).performClick();
        Dialog images = nextDialog(search);
        RadioGroup found = images.findViewById(R.id.radioGroup);
        // The EO catalogue answers this point with one image, shown as one radio button.
        assertEquals(1, found.getChildCount());
        found.check(found.getChildAt(0).getId());
        images.findViewById(R.id.textApply).performClick();
        Dialog email = ShadowDialog.getLatestDialog();
        // A fresh workspace address each run keeps earlier runs' orders out of the product list,
        // which must hold exactly one.
        String workspace = "eo" + System.nanoTime() + "@fieldsurvey.example";
        ((EditText) email.findViewById(R.id.editTextEmail)).setText(workspace);
        email.findViewById(R.id.textApply).performClick();
        Dialog ordered = nextDialog(email);
        assertEquals(a.getString(R.string.purchase_success_message), ((TextView) ordered.findViewById(R.id.textSubTitle)).getText().toString());

        search.findViewById(R.id.buttonShowMyProduct).performClick();
        Dialog mine = ShadowDialog.getLatestDialog();
        ((EditText) mine.findViewById(R.id.editTextEmail)).setText(workspace);
        mine.findViewById(R.id.textApply).performClick();
        RecyclerView list = nextDialog(mine).findViewById(R.id.eoProductList);
        // The RecyclerView creates no children until it is measured and laid out, so getChildAt(0)
        // needs these two calls.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        // The product first shows EOprocessing and Reload is pressed; the next details show
        // EOpublish finished, where the image is checked and the map layer opened.
        for (String status : new String[]{"EOprocessing", "EOpublish finished"}) {
            Dialog details = nextDialog(ShadowDialog.getLatestDialog());
            assertTrue(((TextView) details.findViewById(R.id.textStatusValue)).getText().toString().startsWith(status));
            if (status.startsWith("EOpublish")) {
                details.findViewById(R.id.buttonOpenImage).performClick();
                Dialog image = ShadowDialog.getLatestDialog();
                assertEquals("True Color", ((TextView) image.findViewById(R.id.textProcessingTypeValue)).getText().toString());
                await(() -> {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // Picasso delivers in batches
                    return ((ImageView) image.findViewById(R.id.productImage)).getDrawable() != null;
                });
            }
            details.findViewById(status.startsWith("EOpublish") ? R.id.buttonOpenMapLayer : R.id.buttonReload).performClick();
        }
        await(() -> a.wmsOnView);
        // The True Color product opens as a layer whose name starts with TCI.
        assertTrue(a.layers.getLayer2Name().startsWith("TCI "));
    }
}
