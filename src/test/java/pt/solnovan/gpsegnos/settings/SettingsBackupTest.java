/*
 * Covers the storage controls of SettingsActivity, reusing the helpers of SettingsActivityTest to
 * persist AppData, open the screen, click, and read the last dialog or chooser. Files made by
 * those helpers or by foreignBackup sit in the app's folders. Sharing and restoring pass them as
 * file-provider URIs, the same route a picked file takes. Counting in the file manager runs off
 * the main thread, so assertStorageCounts polls until its text appears.
 */
package pt.solnovan.gpsegnos.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.solnovan.gpsegnos.settings.SettingsActivityTest.chosen;
import static pt.solnovan.gpsegnos.settings.SettingsActivityTest.click;
import static pt.solnovan.gpsegnos.settings.SettingsActivityTest.file;
import static pt.solnovan.gpsegnos.settings.SettingsActivityTest.idle;
import static pt.solnovan.gpsegnos.settings.SettingsActivityTest.latestDialog;
import static pt.solnovan.gpsegnos.settings.SettingsActivityTest.open;
import static pt.solnovan.gpsegnos.settings.SettingsActivityTest.saved;
import static pt.solnovan.gpsegnos.settings.SettingsActivityTest.screen;
import static pt.solnovan.gpsegnos.settings.SettingsActivityTest.stored;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import androidx.core.content.FileProvider;

import pt.solnovan.gpsegnos.GnssHost;
import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.AppData;
import pt.solnovan.gpsegnos.data.AppMode;
import pt.solnovan.gpsegnos.data.GpsSource;
import pt.solnovan.gpsegnos.data.Waypoint;
import pt.solnovan.gpsegnos.util.Util;

/**
 * The storage part of the settings: the internal file manager, backups shared through the file
 * provider, and restores of data and photos from a picked or an internal file.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsBackupTest {

    @Before
    public void setUp() {
        GnssHost.forgetFileProviderRoots();
    }

    /**
     * Authority of the app's file provider; URIs built with it here must equal those the activity
     * builds.
     */
    private static final String PROVIDER = "pt.solnovan.gpsegnos.provider";

    /**
     * Builds the row view for the named file through the adapter, so clicking it fires the row's
     * own listener; a name not in the list fails with that name.
     */
    private static View fileRow(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++)
            if (((File) list.getItemAtPosition(i)).getName().equals(name))
                return list.getAdapter().getView(i, null, list);
        throw new AssertionError(name);
    }

    /** Another device's backup: one waypoint, and a map licence that this device has not. */
    private static File foreignBackup(AppData d) throws IOException {
        // Starts from this device's stored data, so every field except the waypoint and mapMode
        // matches what the restore target already has.
        AppData other = stored();
        Location l = new Location("gps");
        l.setLatitude(38.7);
        l.setLongitude(-9.1);
        other.saveWaypoints.put("Beacon", new Waypoint("Beacon", l));
        // MAP_LIFE here lets the restore test show that the licence is not taken from the backup.
        other.mapMode = AppMode.MAP_LIFE;
        File f = new File(d.tmpFolder, "other.backup");
        // The file is written with AppData.saveTo into tmpFolder, which must lie under a
        // file-provider root, since the restore test builds a provider URI for it.
        try (ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(f))) {
            other.saveTo(os);
        }
        return f;
    }

    /** The storage line once its counting thread is done: folder, file and size counts in order. */
    private static void assertStorageCounts(View dialog, int id, File root) throws Exception {
        // The folder count starts at -1 because Files.walk also yields the root itself; n[1]
        // counts files and n[2] sums their bytes.
        long[] n = {-1, 0, 0};
        try (Stream<Path> all = Files.walk(root.toPath())) {
            all.forEach(p -> { if (Files.isDirectory(p)) n[0]++; else { n[1]++; n[2] += p.toFile().length(); } });
        }
        TextView line = dialog.findViewById(id);
        // Waits up to 500 rounds of 10 ms, idling the looper each time, for the counting thread to
        // post its text.
        for (int i = 0; i < 500 && line.getText().length() == 0; i++) { Thread.sleep(10); idle(); }
        String text = line.getText().toString();
        // The text must show the folder count and then the file count, separated by non-digits,
        // and end with the byte total as Util.sizeToHuman formats it; one subfolder and two files,
        // for example, must appear as 1 then 2.
        assertTrue(text, text.matches("(?s)\\D*" + n[0] + "\\D+" + n[1] + "\\D+.*")
                && text.endsWith(Util.sizeToHuman(n[2])));
    }

    @Test
    public void fileManagerSharesAndDeletesFilesButKeepsTheSavedData() throws Exception {
        AppData free = saved(AppMode.FREE, AppMode.FREE, GpsSource.INTERNAL);
        click(screen(open()), R.id.buttonChooseFolder);
        // A free user's dialog shows the counts in totalStorage; the premium dialog below puts
        // them in textDescription.
        assertStorageCounts(latestDialog(), R.id.totalStorage, new File(free.mainFolder));

        AppData d = saved(AppMode.PREMIUM, AppMode.FREE, GpsSource.INTERNAL);
        File notes = file(d.mainFolder + "/notes.txt", "field notes");
        SettingsActivity a = open();
        click(screen(a), R.id.buttonChooseFolder);
        View dialog = latestDialog();
        assertStorageCounts(dialog, R.id.textDescription, new File(d.mainFolder));
        ListView files = dialog.findViewById(R.id.listFiles);
        // Selecting the row and then applying shares that file through the chooser as a provider
        // URI.
        fileRow(files, "notes.txt").performClick();
        click(dialog, R.id.textApply);
        Intent send = chosen(shadowOf(a).getNextStartedActivity());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(FileProvider.getUriForFile(a, PROVIDER, notes), uri);

        LinearLayout buttons = dialog.findViewById(R.id.layoutOptionsButtons);
        // The delete button is the last of the option buttons.
        View delete = buttons.getChildAt(buttons.getChildCount() - 1);
        fileRow(files, "saved").performClick();
        delete.performClick();
        // The saved folder is protected: deleting it only shows an error toast.
        assertEquals(a.getString(R.string.delete_storage_error), ShadowToast.getTextOfLatestToast());
        fileRow(files, "notes.txt").performClick();
        delete.performClick();
        assertFalse(notes.exists());
        // The notes file is gone, while the saved data folder is kept.
        assertTrue(new File(d.mainFolder, "saved").exists());
    }

    @Test
    public void premiumBacksUpDataAndPhotosAndSharesThem() throws IOException {
        saved(AppMode.FREE, AppMode.FREE, GpsSource.INTERNAL);
        // Backup is closed to free users.
        assertFalse(open().findViewById(R.id.buttonBackup).isEnabled());

        AppData d = saved(AppMode.PREMIUM, AppMode.FREE, GpsSource.INTERNAL);
        file(d.photosFolder + "/p1.jpg", "jpeg");
        SettingsActivity a = open();
        click(screen(a), R.id.buttonBackup);
        View dialog = latestDialog();
        // Photos are included, all of them, before sharing.
        click(dialog, R.id.checkboxBackupPhotos);
        click(dialog, R.id.radioButtonAllPhotos);
        click(dialog, R.id.buttonShare);

        Intent send = chosen(shadowOf(a).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertTrue(uris.get(0).getPath().endsWith(".backup"));
        assertTrue(uris.get(1).getPath().endsWith(".zip"));
        // Both shared files are also kept in the backups folder.
        assertEquals(2, new File(d.mainFolder, "backups").listFiles().length);
    }

    @Test
    public void restoreOfAPickedBackupKeepsTheLicencesOfThisDevice() throws IOException {
        AppData d = saved(AppMode.PREMIUM, AppMode.FREE, GpsSource.INTERNAL);
        File backup = foreignBackup(d);
        SettingsActivity a = open();
        // The first click opens the restore dialog; that dialog's own restore button then asks for
        // a file with ACTION_GET_CONTENT.
        click(screen(a), R.id.buttonRestore);
        click(latestDialog(), R.id.buttonRestore);
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chosen(request).getAction());

        // The result delivers the backup as a provider URI, as a file picker would.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(a, PROVIDER, backup)));
        assertEquals(a.getString(R.string.restore_success), ShadowToast.getTextOfLatestToast());
        AppData restored = stored();
        assertTrue(restored.saveWaypoints.containsKey("Beacon"));
        assertEquals(AppMode.PREMIUM, restored.appMode);
        // mapMode stays FREE although the backup carries MAP_LIFE, and appMode stays PREMIUM.
        assertEquals(AppMode.FREE, restored.mapMode);
    }

    @Test
    public void developerRestoresAnInternalBackupAndAPhotoZip() throws IOException {
        AppData d = saved(AppMode.PREMIUM, AppMode.DEVELOPER, GpsSource.INTERNAL);
        File backup = foreignBackup(d);
        // Moving the backup into the backups folder makes it appear in the internal list.
        assertTrue(backup.renameTo(new File(d.mainFolder + "/backups", "older.backup")));
        File photo = file(d.photosFolder + "/p1.jpg", "jpeg");
        SettingsActivity a = open();

        click(screen(a), R.id.buttonRestore);
        // Choosing internal geodata before pressing restore opens the list of stored backups
        // instead of the picker.
        click(latestDialog(), R.id.radioButtonRestoreInternalGeodata);
        click(latestDialog(), R.id.buttonRestore);
        View internal = latestDialog();
        RadioGroup backups = internal.findViewById(R.id.radioGroupFilesBackup);
        // Backups are listed by name without the .backup extension.
        assertEquals("older", ((TextView) backups.getChildAt(0)).getText().toString());
        backups.getChildAt(0).performClick();
        click(internal, R.id.buttonRestore);
        assertTrue(stored().saveWaypoints.containsKey("Beacon"));

        // The photo backup shares a zip; its URI is kept and fed back to the photo restore below.
        click(screen(a), R.id.buttonBackupPhoto);
        Intent send = chosen(shadowOf(a).getNextStartedActivity());
        Uri zip = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Deleting the photo first shows that restoring the zip recreates it.
        assertTrue(photo.delete());
        click(screen(a), R.id.buttonRestorePhoto);
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(zip));
        assertTrue(photo.exists());
        assertEquals(a.getString(R.string.restore_success), ShadowToast.getTextOfLatestToast());
    }
}
