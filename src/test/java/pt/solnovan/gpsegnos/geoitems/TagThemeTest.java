/*
 * Robolectric tests drive the tags page of GeoItemsActivity through its menu items, buttons and
 * dialogs to check themes, which are named tag lists stored as XML files in the themes folder. The
 * tests restore the default themes, load and delete local themes, rename the current theme, import
 * themes from CSV or XML, and export or share them. Each test starts from page(), which resets the
 * shared AppData to the single tag "Well" and the theme name "Mine", so assertions compare against
 * that baseline. Dialog steps follow a fixed order: a button or menu item opens a dialog, idle()
 * runs, then click and choose act on latest(). The last test runs the enterprise sector task
 * against the test servers.
 */
package pt.solnovan.gpsegnos.geoitems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.solnovan.gpsegnos.geoitems.PathTagPages.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import example.StubServers;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.AppData;
import pt.solnovan.gpsegnos.data.AppMode;
import pt.solnovan.gpsegnos.data.Tag;
import pt.solnovan.gpsegnos.enterprise.Servers;

/** Themes restored from res/raw, loaded and deleted, named, imported and exported. */
@RunWith(RobolectricTestRunner.class)
public class TagThemeTest {

    /**
     * Sets the mode, replaces the saved tags with the single tag "Well" and names the loaded theme
     * "Mine" before the tags page opens. Later assertions rely on this starting state, for example
     * the "Mine.xml" file written when current tags are kept.
     */
    private static GeoItemsActivity page(AppMode mode) {
        AppData d = data();
        d.appMode = mode;
        d.saveTags.clear();
        d.saveTags.add(new Tag("Well"));
        d.loadedThemeName = "Mine";
        return open(d, GeoItemsActivity.PAGE_TAGS);
    }

    /**
     * Keeps the list order of saveTags, so comparisons with List.of also check the order of tags.
     */
    private static List<String> tags(GeoItemsActivity a) {
        List<String> n = new ArrayList<>();
        for (Tag t : a.appData.saveTags) n.add(t.getTagName());
        return n;
    }

    /**
     * File.list order is not defined, so sorting lets the result equal a fixed list. If the folder
     * is missing, list() returns null and the sort throws, which fails the test.
     */
    private static List<String> themeFiles(GeoItemsActivity a) {
        String[] f = new File(a.appData.themesFolder).list();
        Arrays.sort(f);
        return Arrays.asList(f);
    }

    /** Checks the theme's radio button in the latest dialog's list of themes. */
    private static void choose(String theme) {
        // Clicks every radio button whose text equals the theme exactly. With no match nothing is
        // clicked, so the failure shows up in a later assertion rather than here.
        RadioGroup group = latest().findViewById(R.id.radioGroupThemes);
        for (int i = 0; i < group.getChildCount(); i++)
            if (((RadioButton) group.getChildAt(i)).getText().toString().equals(theme))
                ((RadioButton) group.getChildAt(i)).performClick();
    }

    @Test
    public void restoresTheDefaultThemes() throws Exception {
        GeoItemsActivity a = page(AppMode.FREE);
        // An extra theme file written before the restore; the next assertion proves that restoring
        // removes it and leaves only the three default files.
        Files.write(new File(a.appData.themesFolder, "Old.xml").toPath(),
                "<theme name=\"Old\">\n<tag name=\"Hut\"/>\n</theme>\n".getBytes());
        shadowOf(a).clickMenuItem(R.id.action_restore_default_theme);
        assertEquals(List.of("Geonames.xml", "Outdoor_activities.xml", "Travelling.xml"), themeFiles(a));
        // Restoring also loads the geocode theme: the tags equal the theme_geocode array in order,
        // and the name becomes theme_geocode_name.
        assertEquals(Arrays.asList(a.getResources().getStringArray(R.array.theme_geocode)), tags(a));
        assertEquals(a.getString(R.string.theme_geocode_name), a.appData.loadedThemeName);
    }

    @Test
    public void loadsALocalThemeKeepingTheCurrentOneThenDeletesIt() throws Exception {
        GeoItemsActivity a = page(AppMode.FREE);
        // The restore puts "Travelling.xml" on disk but replaces the current tags and name, so the
        // baseline is added back afterwards.
        shadowOf(a).clickMenuItem(R.id.action_restore_default_theme);
        a.appData.saveTags.add(new Tag("Well"));
        a.appData.loadedThemeName = "Mine";

        a.findViewById(R.id.buttonLocalThemes).performClick();
        idle();
        click(R.id.radioLocalTheme);
        click(R.id.buttonSelectOptTags);
        choose("Travelling");
        // With this box checked, the current tags are written to "Mine.xml" before Travelling
        // replaces them; the file check below verifies this.
        click(R.id.checkboxSaveCurrentTags);
        click(R.id.buttonLoad);
        assertEquals("Travelling", a.appData.loadedThemeName);
        assertEquals("Hotel", tags(a).get(0));
        assertTrue(new String(Files.readAllBytes(new File(a.appData.themesFolder, "Mine.xml").toPath()))
                .contains("<tag name=\"Well\"/>"));

        shadowOf(a).clickMenuItem(R.id.action_show_local_theme);
        choose("Mine");
        click(R.id.buttonDeleteThemes);
        // Deleting a different local theme removes only its file and leaves the loaded theme name
        // unchanged.
        assertFalse(themeFiles(a).contains("Mine.xml"));
        assertEquals("Travelling", a.appData.loadedThemeName);
    }

    @Test
    public void showsAndRenamesTheCurrentTheme() {
        GeoItemsActivity a = page(AppMode.FREE);
        shadowOf(a).clickMenuItem(R.id.action_getCurrentTheme);
        assertEquals("Mine", ((TextView) latest().findViewById(R.id.showThemeName)).getText().toString());
        click(R.id.buttonEdit);
        ((EditText) latest().findViewById(R.id.editThemeName)).setText("Field trip");
        click(R.id.buttonSaveThemeName);
        // The space typed in "Field trip" becomes an underscore, in both the theme name and its
        // file name.
        assertEquals("Field_trip", a.appData.loadedThemeName);
        assertTrue(themeFiles(a).contains("Field_trip.xml"));
        // After the name is saved, no dialog is showing.
        assertNull(latest());
    }

    /** Imports the file from the menu, as the picker hands it in. */
    private static void importFile(GeoItemsActivity a, String name, String text) throws Exception {
        // Writes the file to the cache dir, opens the import menu, and answers the started picker
        // with RESULT_OK and the file's Uri. If the menu started no activity, r is null and
        // r.intent throws.
        File f = new File(a.getCacheDir(), name);
        try (FileOutputStream os = new FileOutputStream(f)) {
            os.write(text.getBytes());
        }
        shadowOf(a).clickMenuItem(R.id.action_import_tags);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        idle();
    }

    @Test
    public void premiumImportsCsvAndXmlThemes() throws Exception {
        GeoItemsActivity a = page(AppMode.PREMIUM);
        // The CSV holds a "sep=," line, a header line, then one row per tag with its name and
        // shortcut.
        importFile(a, "GPSWpts-theme-Trip.csv", "sep=,\nName,Shortcut\nHut,KEYCODE_1\nPeak;North,-1\n");
        // The theme name comes from the file name: the "GPSWpts-" prefix and the ".csv" extension
        // are dropped.
        assertEquals("theme-Trip", a.appData.loadedThemeName);
        // "Peak;North" is stored as "Peak,North", so a semicolon in a CSV name becomes a comma.
        assertEquals(List.of("Hut", "Peak,North"), tags(a));
        // KEYCODE_1 is converted to its Android KeyEvent value, 8; a shortcut of -1 stays -1.
        assertEquals(8, a.appData.saveTags.get(0).getShortcutKey());
        assertEquals(-1, a.appData.saveTags.get(1).getShortcutKey());
        // The previous theme "Mine" is kept as a file next to the newly imported one.
        assertTrue(themeFiles(a).containsAll(List.of("Mine.xml", "theme-Trip.xml")));

        // For XML the name comes from the theme element's name attribute ("Camp"), not from the
        // file name "camp.xml".
        importFile(a, "camp.xml", "<?xml version=\"1.0\"?>\n<theme name=\"Camp\">\n<tag name=\"Tent\"/>\n</theme>\n");
        assertEquals("Camp", a.appData.loadedThemeName);
        assertEquals(List.of("Tent"), tags(a));
        assertEquals(a.getString(R.string.tag_import_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void csvThemeWithABlankLineImports() throws Exception {
        GeoItemsActivity a = page(AppMode.PREMIUM);
        // The empty line between the rows is skipped rather than making the import fail.
        importFile(a, "Trip.csv", "sep=,\nName,Shortcut\nHut,KEYCODE_1\n\nPeak,-1\n");
        assertEquals(List.of("Hut", "Peak"), tags(a));
    }

    @Test
    public void badImportsLeaveTheTags() throws Exception {
        GeoItemsActivity a = page(AppMode.PREMIUM);
        // A file with no extension and a ".txt" file are both rejected by type; well-formed XML
        // without a theme root fails as an import. None of the three changes the tags.
        importFile(a, "tags", "x");
        assertEquals(a.getString(R.string.filetype_not_supported), ShadowToast.getTextOfLatestToast());
        importFile(a, "t.txt", "x");
        assertEquals(a.getString(R.string.filetype_not_supported), ShadowToast.getTextOfLatestToast());
        importFile(a, "t.xml", "<?xml version=\"1.0\"?>\n<gpx/>\n");
        assertEquals(a.getString(R.string.tag_import_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Well"), tags(a));
    }

    @Test
    public void freeUserCannotImportAThemeFile() {
        GeoItemsActivity a = page(AppMode.FREE);
        a.findViewById(R.id.buttonLocalThemes).performClick();
        idle();
        click(R.id.radioImportFile);
        click(R.id.buttonSelectOptTags);
        // For a free user, choosing file import shows the premium toast and starts no picker.
        assertEquals(a.getString(R.string.premium_needed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    /**
     * Opens the export dialog, picks the format radio by id, types the name "Trip", and returns
     * the dialog so the caller can press Export or Share.
     */
    private static Dialog export(GeoItemsActivity a, int format) {
        a.findViewById(R.id.buttonExport).performClick();
        idle();
        click(format);
        ((EditText) latest().findViewById(R.id.themeName)).setText("Trip");
        return latest();
    }

    @Test
    public void exportsAndSharesCsvAndXml() throws Exception {
        GeoItemsActivity a = page(AppMode.FREE);
        // Exported file names end with the current day in EXPORT_DAY_FORMAT, so the expected names
        // are built from it.
        String day = TagFragment.EXPORT_DAY_FORMAT.format(new Date());
        export(a, R.id.radioExportCSV);
        click(R.id.buttonExport);
        assertTrue(download("GPSWpts-theme-Trip-" + day + ".csv").contains("Well,"));
        export(a, R.id.radioExportXML);
        click(R.id.buttonExport);
        assertTrue(download("GPSWpts-theme-Trip-" + day + ".xml").contains("<theme name=\"Trip\">"));

        export(a, R.id.radioExportXML);
        click(R.id.buttonShare);
        assertTrue(shared(a, "text/xml").contains("<tag name=\"Well\"/>"));
        export(a, R.id.radioExportCSV);
        click(R.id.buttonShare);
        // The shared CSV begins with the same two header lines that import reads, and the default
        // tag has the shortcut -1.
        assertTrue(shared(a, "application/octet-stream").startsWith("sep=,\nName,Shortcut\nWell,-1\n"));
    }

    @Test
    public void exportNeedsAFormat() {
        GeoItemsActivity a = page(AppMode.FREE);
        a.findViewById(R.id.buttonExport).performClick();
        idle();
        // Pressing Export with no format radio selected only shows the error toast.
        click(R.id.buttonExport);
        assertEquals(a.getString(R.string.error_select_theme), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sectorListAnswersOnTheScreenWithoutHoldingIt() throws Exception {
        GeoItemsActivity a = page(AppMode.FREE);
        Servers.start();
        Dialog d = new Dialog(a);
        d.setContentView(R.layout.dialog_load_remote_sectors);
        // With an empty map of parameters, the task shows its progress layout at once and then
        // ends with an "Unauthorized" toast. After that the progress layout is hidden and the
        // no-themes text is shown.
        new TaskEnterpriseGetEnterpriseSectors(a, d, new HashMap<>()).execute();
        assertEquals(View.VISIBLE, d.findViewById(R.id.layoutProgress).getVisibility());
        Servers.awaitToast("Error: Unauthorized");
        assertEquals(View.GONE, d.findViewById(R.id.layoutProgress).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.textNoThemes).getVisibility());

        // The next find_sectors request is held by the stub; the task ends with "Unexpected Error"
        // and still hides the progress layout.
        StubServers.holdNext("/api/v2/find_sectors", 4000);
        new TaskEnterpriseGetEnterpriseSectors(a, d, new HashMap<>()).execute();
        Servers.awaitToast("Unexpected Error");
        assertEquals(View.GONE, d.findViewById(R.id.layoutProgress).getVisibility());
    }
}
