/*
 * Drives the tags page of GeoItemsActivity under Robolectric by clicking its views, menu items and
 * dialogs, then checks the tag list kept in the activity's AppData. Each test builds a page from a
 * mode and tag names through page, acts on list rows fetched by row, and confirms dialogs with the
 * shared helpers before reading names back. Free and premium modes are compared: sorting, shortcut
 * reset, import and custom keys are for premium only.
 */
package pt.solnovan.gpsegnos.geoitems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.solnovan.gpsegnos.geoitems.PathTagPages.*;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.AppData;
import pt.solnovan.gpsegnos.data.AppMode;
import pt.solnovan.gpsegnos.data.Tag;

/** The tags page adds, edits, reorders, deletes, sorts tags and resets their shortcut keys. */
@RunWith(RobolectricTestRunner.class)
public class TagListTest {

    /**
     * Resets the shared AppData before opening, so every test starts from exactly the given tags,
     * in the given order and mode.
     */
    private static GeoItemsActivity page(AppMode mode, String... tags) {
        AppData d = data();
        d.appMode = mode;
        d.saveTags.clear();
        for (String t : tags) d.saveTags.add(new Tag(t));
        return open(d, GeoItemsActivity.PAGE_TAGS);
    }

    /**
     * Reads names from the model, not the list view, so assertions see what would be saved.
     */
    private static List<String> names(GeoItemsActivity a) {
        List<String> n = new ArrayList<>();
        for (Tag t : a.appData.saveTags) n.add(t.getTagName());
        return n;
    }

    /**
     * Fetches row i of the tag list view; the tag rows live under the id distanceList.
     */
    private static View row(GeoItemsActivity a, int i) {
        return item((ListView) a.findViewById(R.id.distanceList), i);
    }

    /**
     * Opens the add dialog, types the name and confirms; idle lets the dialog appear before it is
     * looked up, and the outcome is read from the tag list or a toast.
     */
    private static void add(GeoItemsActivity a, String name) {
        a.findViewById(R.id.buttonAddTag).performClick();
        idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.tagname)).setText(name);
        confirm();
    }

    @Test
    public void addsATagAndRefusesADuplicateOrEmptyName() {
        GeoItemsActivity a = page(AppMode.FREE, "Well");
        add(a, "Bridge");
        assertEquals(List.of("Well", "Bridge"), names(a));
        // The adapter count is checked as well, so the view is refreshed after the add and not
        // only the model.
        assertEquals(2, ((ListView) a.findViewById(R.id.distanceList)).getAdapter().getCount());
        add(a, "Well");
        assertEquals(a.getString(R.string.tag_exists), ShadowToast.getTextOfLatestToast());
        add(a, "");
        assertEquals(a.getString(R.string.tag_no_name), ShadowToast.getTextOfLatestToast());
        // Neither refused name was added: still only Well and Bridge.
        assertEquals(2, a.appData.saveTags.size());
    }

    @Test
    public void renamesAndReordersATag() {
        GeoItemsActivity a = page(AppMode.FREE, "Well", "Bridge", "Cave");
        row(a, 0).findViewById(R.id.buttonEdit).performClick();
        idle();
        // In free mode the shortcut section of the editor stays hidden.
        assertEquals(View.GONE, latest().findViewById(R.id.layoutShortcut).getVisibility());
        ((EditText) latest().findViewById(R.id.editTagName)).setText("Spring");
        click(R.id.textApply);
        assertEquals(List.of("Spring", "Bridge", "Cave"), names(a));
        // Renaming in free mode leaves the key at -1, meaning no shortcut.
        assertEquals(-1, a.appData.saveTags.get(0).getShortcutKey());

        // Down on row 0 gives Bridge, Spring, Cave; up on row 2 then moves Cave above Spring,
        // giving Bridge, Cave, Spring.
        row(a, 0).findViewById(R.id.buttonOrderDown).performClick();
        row(a, 2).findViewById(R.id.buttonOrderUp).performClick();
        assertEquals(List.of("Bridge", "Cave", "Spring"), names(a));
        // Row 1's label is checked so the list view is seen to follow the reorder.
        assertEquals("Cave", ((TextView) row(a, 1).findViewById(R.id.textName)).getText().toString());
    }

    @Test
    public void premiumSetsACustomShortcutKey() {
        GeoItemsActivity a = page(AppMode.PREMIUM, "Well", "Bridge");
        row(a, 1).findViewById(R.id.buttonEdit).performClick();
        idle();
        assertEquals(View.VISIBLE, latest().findViewById(R.id.layoutShortcut).getVisibility());
        // The keyboard toggle turns shortcuts on, then to custom keys; each tap rebuilds the editor.
        click(R.id.keyboard_mobile);
        row(a, 1).findViewById(R.id.buttonEdit).performClick();
        idle();
        click(R.id.keyboard_mobile);
        row(a, 1).findViewById(R.id.buttonEdit).performClick();
        idle();
        assertTrue(a.appData.useShortcutKeysCustom);
        // With custom keys on, the change-shortcut field takes the next key pressed; Q is sent as
        // a key-down event.
        click(R.id.buttonChangeShortcut);
        latest().findViewById(R.id.editShortcut)
                .dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_Q));
        click(R.id.textApply);
        assertEquals(KeyEvent.KEYCODE_Q, a.appData.saveTags.get(1).getShortcutKey());
        // The row shows the key as CUSTOM_ followed by Android's name for the key code.
        assertEquals("CUSTOM_" + KeyEvent.keyCodeToString(KeyEvent.KEYCODE_Q), ((TextView) row(a, 1).findViewById(R.id.textShortcut)).getText().toString());
        // An edit that sets no key keeps the tag's key.
        row(a, 1).findViewById(R.id.buttonEdit).performClick();
        idle();
        click(R.id.textApply);
        assertEquals(KeyEvent.KEYCODE_Q, a.appData.saveTags.get(1).getShortcutKey());
    }

    @Test
    public void deletesOneTagThenAll() {
        GeoItemsActivity a = page(AppMode.FREE, "Well", "Bridge", "Cave");
        row(a, 1).findViewById(R.id.buttonDelete).performClick();
        idle();
        confirm();
        assertEquals(List.of("Well", "Cave"), names(a));
        // Delete-all from the options menu needs its own confirmation.
        shadowOf(a).clickMenuItem(R.id.action_delete_all);
        confirm();
        assertTrue(a.appData.saveTags.isEmpty());
        // With no tags left the delete-all item is disabled.
        assertFalse(shadowOf(a).getOptionsMenu().findItem(R.id.action_delete_all).isEnabled());
    }

    @Test
    public void premiumResetsShortcutsAndSorts() {
        // Twelve tags, Ta to Tl, which is more than the nine digit keys, so the reset has to go on
        // to letters.
        String[] tags = new String[12];
        for (int i = 0; i < tags.length; i++) tags[i] = "T" + (char) ('a' + i);
        GeoItemsActivity a = page(AppMode.PREMIUM, tags);
        shadowOf(a).clickMenuItem(R.id.action_reset_shortcuts);
        // Reset gives tags 0 to 8 the keys 1 to 9 and tag 9 the key A, so the tenth tag is the
        // first one to get a letter.
        assertEquals(KeyEvent.KEYCODE_1, a.appData.saveTags.get(0).getShortcutKey());
        assertEquals(KeyEvent.KEYCODE_9, a.appData.saveTags.get(8).getShortcutKey());
        assertEquals(KeyEvent.KEYCODE_A, a.appData.saveTags.get(9).getShortcutKey());

        shadowOf(a).clickMenuItem(R.id.action_sort);
        // The sort dialog opens with name and ascending already checked; only the direction is
        // changed.
        assertTrue(((RadioButton) latest().findViewById(R.id.radioSortName)).isChecked());
        assertTrue(((RadioButton) latest().findViewById(R.id.radioSortAscending)).isChecked());
        click(R.id.radioSortDescending);
        click(R.id.textApply);
        // Descending by name puts Tl first and Ta last of the twelve.
        assertEquals("Tl", names(a).get(0));
        assertEquals("Ta", names(a).get(11));
    }

    @Test
    public void freeUserCannotResetShortcutsSortOrImport() {
        GeoItemsActivity a = page(AppMode.FREE, "Well");
        // All three premium menu items are disabled in free mode.
        for (int id : new int[]{R.id.action_reset_shortcuts, R.id.action_sort, R.id.action_import_tags})
            assertFalse(shadowOf(a).getOptionsMenu().findItem(id).isEnabled());
        row(a, 0).findViewById(R.id.buttonEdit).performClick();
        idle();
        click(R.id.keyboard_mobile);
        assertEquals(a.getString(R.string.premium_needed), ShadowToast.getTextOfLatestToast());
        // The toggle is refused with a toast and shortcuts stay off.
        assertFalse(a.appData.useShortcutKeys);
    }
}
