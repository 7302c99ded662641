/*
 * Starts one app screen under Robolectric and reports what it shows. The GNSS source, the run
 * length, intent extras, an NMEA file and the screen are all read from the app.args property. The
 * run then picks the source with GnssHost, checks the saved user's licence, hands the NMEA file to
 * GnssHost, and builds and sets up the activity. It runs GnssHost for the chosen seconds, then
 * visits every tab, printing the visible texts and any open dialog and writing a PNG of each tab.
 * The source must be chosen and the file played before the activity is built.
 */
package pt.solnovan.gpsegnos;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): starts the app from its LAUNCHER activity under Robolectric, with
 * GNSS input played from an NMEA file through the chosen source's hardware (GnssHost), lets it run,
 * then prints the visible texts of each tab and writes a screenshot of each. Not part of the plain
 * test run (pom.xml excludes it). Arguments, in -Dapp.args, in any order:
 * an NMEA file (default src/test/resources/sample.nmea), a source (internal, internal_nmea, bt,
 * ble, usb, log; default internal), the seconds to run (default 5), and another screen with its
 * extras instead of the launcher (e.g. geoitems.GeoItemsActivity page=1).
 */
@RunWith(RunApp.Runner.class)
@Config(shadows = {GnssHost.Services.class, GnssHost.ReceiverSocket.class, GnssHost.ReceiverUsb.class})
public class RunApp {

    /** NATIVE graphics for the screenshots where Robolectric ships them (not on Linux on Arm). */
    static final boolean NATIVE = !(System.getProperty("os.name").startsWith("Linux") && System.getProperty("os.arch").equals("aarch64"));

    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws org.junit.runners.model.InitializationError {
            // Java allows no statement before super, so the graphics mode is set inside the
            // argument expression, which puts it in place before the RobolectricTestRunner
            // constructor runs.
            super(graphics(testClass));
        }

        private static Class<?> graphics(Class<?> testClass) {
            System.setProperty("robolectric.graphicsMode", NATIVE ? "NATIVE" : "LEGACY");
            return testClass;
        }
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File nmea = GnssHost.sample();
        String source = "internal";
        int seconds = 5;
        // Resolving this intent gives the default screen. The same intent later carries the extras
        // and the class name of the screen actually started.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(intent, 0);
        String screen = launcher.activityInfo.name;
        // Each word is tested in a fixed order: source name, plain digits as seconds, key=value as
        // an extra, an existing file, and anything else as a screen. So "bt 10 page=1
        // geoitems.GeoItemsActivity" gives source bt, 10 s, the int extra page=1 and the class
        // under the app package. A file named only with digits is read as seconds.
        for (String arg : System.getProperty("app.args", "").trim().split("\\s+")) {
            // Splitting an empty or blank property yields a single empty word, which is skipped
            // here.
            if (arg.isEmpty()) continue;
            int eq = arg.indexOf('=');
            if (GnssHost.SOURCES.contains(arg)) source = arg;
            else if (arg.matches("\\d+")) seconds = Integer.parseInt(arg);
            else if (eq > 0) {
                String value = arg.substring(eq + 1);
                // "-?\d+" becomes an int, "true" or "false" a boolean, and anything else a string.
                // For example "x=-3" puts the int -3. A number past the int range makes parseInt
                // throw.
                if (value.matches("-?\\d+")) intent.putExtra(arg.substring(0, eq), Integer.parseInt(value));
                else if (value.equals("true") || value.equals("false")) intent.putExtra(arg.substring(0, eq), Boolean.parseBoolean(value));
                else intent.putExtra(arg.substring(0, eq), value);
            } else if (new File(arg).isFile()) nmea = new File(arg);
            else screen = context.getPackageName() + "." + arg;
        }
        try {
            // Only an IOException is caught. The run goes on and just prints which jobs will fail.
            example.StubServers.start();
        } catch (java.io.IOException e) {
            System.out.println("== stand-in servers not started (" + e.getMessage() + "): enterprise, EO and WMS jobs fail");
        }

        // A refused source stops the run before any input is played or any screen built.
        if (!GnssHost.choose(source))
            fail("Source " + source + " refused: the saved user may not choose it (USB and internal NMEA are premium, BLE and log developer)");
        // The screens the drawer shows only behind a gate open only for a user the gate lets in.
        pt.solnovan.gpsegnos.data.AppData app = new pt.solnovan.gpsegnos.data.AppData(context);
        // These are the same gates the drawer applies. The map needs map permissions, and the
        // enterprise screen needs enterprise mode or a developer user.
        if ((screen.endsWith(".map.MapActivity") && !app.hasMapPermissions())
                || (screen.endsWith(".enterprise.EnterpriseActivity") && !(app.isAppModeEnterprise() || app.isDeveloper())))
            fail("Screen " + screen + " refused: the saved user has no licence for it");
        GnssHost.play(nmea);
        System.out.println("== GNSS: " + nmea + " as source " + source + ", " + seconds + " s");
        // setClassName replaces the launcher target with the chosen screen. Class.forName throws
        // if the name is not a class, and asSubclass throws if it is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class),
                intent.setClassName(context, screen)).setup().get();
        GnssHost.run(seconds);

        // The screenshots go to the build directory (target/ unless -Dbuild.dir says otherwise)
        File out = new File(GnssHost.sample().getParentFile().getParentFile(), "run");
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // A screen without tab_layout is treated as one page, so the loop runs exactly once.
        for (int tab = 0; tab < (tabs == null ? 1 : tabs.getTabCount()); tab++) {
            String name = activity.getClass().getSimpleName();
            if (tabs != null) {
                tabs.getTabAt(tab).select();
                // One more second after selecting lets the new tab lay out and take input before
                // its texts are read.
                GnssHost.run(1);
                name += "-" + tabs.getTabAt(tab).getText();
            }
            System.out.println("== " + name);
            print(activity.getWindow().getDecorView());
            // The latest dialog may be left over from before, so it is printed only while it still
            // shows. An open dialog is printed again for every tab.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog");
                print(dialog.getWindow().getDecorView());
            }
            // Only the activity's decor view is drawn, so an open dialog does not appear in the
            // image.
            screenshot(activity.getWindow().getDecorView(), new File(out, name + ".png"));
        }
    }

    private static void print(View view) {
        // isShown is false when this view or any ancestor is hidden. Returning here skips the
        // whole subtree.
        if (!view.isShown()) return;
        // Empty texts are skipped, and so are views whose global visible rectangle is empty, such
        // as ones clipped or scrolled out of view.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            String id = view.getId() == View.NO_ID ? "" : "[" + view.getResources().getResourceEntryName(view.getId()) + "] ";
            String[] lines = ((TextView) view).getText().toString().split("\n");
            System.out.println("  " + id + lines[0]);
            // At most 12 lines are printed: the first after the id, the next 11 further indented.
            // A 20-line text prints 12 lines then "… 8 more lines".
            for (int i = 1; i < Math.min(lines.length, 12); i++)
                System.out.println("    " + lines[i]);
            if (lines.length > 12) System.out.println("    … " + (lines.length - 12) + " more lines");
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }

    private static void screenshot(View root, File out) throws Exception {
        // LEGACY graphics cannot draw the view, so no file is written.
        if (!NATIVE) {
            System.out.println("  no screenshot: Robolectric has no native graphics for Linux on Arm");
            return;
        }
        // Bitmap.createBitmap throws for a zero width or height, so the root must already be laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("  screenshot " + out.getAbsolutePath());
    }
}
