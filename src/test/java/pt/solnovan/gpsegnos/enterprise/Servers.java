/*
 * Shared helpers for tests that reach the stub servers: start launches them with one fixed
 * account, and await polls a condition while idling the Robolectric main looper. Idling is needed
 * because replies arrive on background threads and post their UI effects to the main thread. The
 * dialog helpers build on await, so they click a view only once the server has filled it.
 */
package pt.solnovan.gpsegnos.enterprise;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import example.StubServers;
import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.RegionalDatum;

/**
 * For tests that reach the stand-in servers of stubs/server: starts them once with the account
 * below, and runs the main looper until an answer has been handled.
 */
public final class Servers {
    /**
     * The account the stub servers are started with; RemoteRequestsTest types this pair into the
     * licence dialogs.
     */
    public static final String EMAIL = "surveyor@fieldsurvey.example";
    public static final String PASSWORD = "survey-pass";

    private Servers() {
    }

    public static void start() throws Exception {
        StubServers.start(EMAIL, PASSWORD);
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        // Deadline of 20 s, polled every 20 ms; the condition is tested before each sleep, so one
        // that already holds returns at once.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            // The last toast is put in the message because app errors from a server call usually
            // show up as a toast.
            if (System.currentTimeMillis() > end) throw new AssertionError("no answer in time; last toast: " + ShadowToast.getTextOfLatestToast());
            Thread.sleep(20);
            // Runs everything posted to the main looper so far, which is where reply callbacks
            // update the views.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for a dialog other than the one given and returns it. */
    public static Dialog nextDialog(Dialog before) throws InterruptedException {
        // With before null, any dialog counts, which suits a first dialog opened from an activity.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    /** Checks the radio button of that text once the group is filled. */
    public static void choose(Dialog d, int group, String text) throws InterruptedException {
        RadioGroup g = d.findViewById(group);
        await(() -> g.getChildCount() > 0);
        // Every button whose text matches is checked in turn, so if several match, the last one
        // stays checked.
        for (int i = 0; i < g.getChildCount(); i++)
            if (((RadioButton) g.getChildAt(i)).getText().toString().equals(text)) g.check(g.getChildAt(i).getId());
        // -1 is RadioGroup's value for no checked button, so an unknown text fails here instead of
        // later.
        if (g.getCheckedRadioButtonId() == -1) throw new AssertionError("no choice " + text);
    }

    /** In the EPSG list dialog: searches the text and picks the entry of that code. */
    public static void pickDatum(Dialog list, String search, String code) throws InterruptedException {
        ((EditText) list.findViewById(R.id.editTextsearch)).setText(search);
        list.findViewById(R.id.epsgCodeSearch).performClick();
        ListView view = list.findViewById(R.id.conversionsList);
        // Waits until the first entry carries the expected code, not just until the list has
        // items, so an older list is never clicked.
        await(() -> view.getCount() > 0 && code.equals(((RegionalDatum) view.getItemAtPosition(0)).getEpsgCode()));
        shadowOf(view).performItemClick(0);
    }
}
