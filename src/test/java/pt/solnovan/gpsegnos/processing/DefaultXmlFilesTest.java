/*
 * Copies the bundled theme, map-filter and WMS-server resources into a temporary folder with
 * XmlWriter, then parses them back with XmlFile. Themes are written through writeXmlThemeToFile
 * under a display name, and the map filters and WMS servers through writeXmlToFile under fixed
 * names. Each reader is given only the folder path, so it has to find its own file there among the
 * others.
 */
package pt.solnovan.gpsegnos.processing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.PreferencesConfig;
import pt.solnovan.gpsegnos.data.Theme;
import pt.solnovan.gpsegnos.map.WmsServiceInfo;

/**
 * The bundled res/raw files are copied out and read back as MainTabActivity (themes) and
 * MapActivity (map filters and WMS servers, sharing the preferences folder) do.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultXmlFilesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void defaultThemes_loadFromRaw() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String folder = tmp.getRoot().getAbsolutePath();
        XmlWriter.writeXmlThemeToFile("Geonames", res.openRawResource(R.raw.th_geonames), folder);
        XmlWriter.writeXmlThemeToFile("Travelling", res.openRawResource(R.raw.th_travelling), folder);
        // This name contains a space and comes back with an underscore, as the expected list
        // shows, so the name is altered between writing and reading.
        XmlWriter.writeXmlThemeToFile("Outdoor activities", res.openRawResource(R.raw.th_outdoor_activities), folder);

        List<String> names = new ArrayList<>();
        for (Theme theme : XmlFile.readLocalThemes(folder)) {
            names.add(theme.getName());
            // Every default theme must carry at least ten tags.
            assertTrue(theme.getTags().size() >= 10);
        }
        // Sorting in natural order (a null comparator) keeps the check independent of the order
        // readLocalThemes returns.
        names.sort(null);
        assertEquals("[Geonames, Outdoor_activities, Travelling]", names.toString());
    }

    @Test
    public void defaultPreferences_mapFiltersAndWmsServerReadFromOneFolder() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String folder = tmp.getRoot().getAbsolutePath();
        XmlWriter.writeXmlToFile("maps", res.openRawResource(R.raw.maps), folder);
        XmlWriter.writeXmlToFile("wmsserver", res.openRawResource(R.raw.wms_server), folder);

        // Index 0 is the waypoints filter, shown ("1") with coloring "0", and index 3 is
        // workspace; show and coloring are read as strings.
        List<PreferencesConfig> filters = XmlFile.readLocalXmldFilterMaps(folder);
        assertEquals(4, filters.size());
        assertEquals("waypoints", filters.get(0).getIdFrag());
        assertEquals("1", filters.get(0).getShow());
        assertEquals("0", filters.get(0).getColoring());
        assertEquals("workspace", filters.get(3).getIdFrag());

        // The server file is read from the same folder as the filters without one disturbing the
        // other.
        List<WmsServiceInfo> servers = XmlFile.readLocalXmlWmsServer(folder);
        assertEquals(1, servers.size());
        assertEquals("https://wms.example/wms", servers.get(0).getUrlLayer());
    }
}
