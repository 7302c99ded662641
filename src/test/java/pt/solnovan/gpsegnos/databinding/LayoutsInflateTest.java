/*
 * Runs two checks over every layout of the app. The first loads each binding class named by a file
 * in the databinding source folder and calls its static inflate. The second scans the app's
 * sources for the view ids they use, and for the views given listeners, shown or hidden, or filled
 * with addView. It then inflates each layout, fills its lists with 30 rows, and lays it out at
 * phone size. Finally check walks the view tree and records each control or label that fails, so
 * one run reports all of them.
 */
package pt.solnovan.gpsegnos.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import pt.solnovan.gpsegnos.R;

/**
 * Every layout inflates through its binding class, and can be used by touch on a phone. xhdpi:
 * Robolectric's own text metrics give every line 41 px, which is a 14sp line at this density.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class LayoutsInflateTest {
    /**
     * The app theme is wrapped around the context so that theme attributes used in the layouts
     * resolve during inflation.
     */
    private final LayoutInflater inflater = LayoutInflater.from(
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

    /** A missing or mistyped view fails bind(). */
    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        File dir = new File("src/main/java/pt/solnovan/gpsegnos/databinding");
        List<String> failed = new ArrayList<>();
        int n = 0;
        for (String f : dir.list()) {
            // The class name is the file name without .java, in the binding package, and its
            // static inflate(LayoutInflater) is then called by reflection.
            Class<?> c = Class.forName("pt.solnovan.gpsegnos.databinding." + f.replace(".java", ""));
            try {
                ViewBinding b = (ViewBinding) c.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
                assertTrue(b.getRoot() != null);
            } catch (Exception e) {
                // Reflection wraps a failure inside inflate in an InvocationTargetException, so
                // its cause is what gets reported.
                Throwable t = e.getCause() != null ? e.getCause() : e;
                failed.add(c.getSimpleName() + ": " + t);
            }
            n++;
        }
        // The number of binding files is fixed at 134, so adding or removing a binding also fails
        // here until the number is changed.
        assertEquals(134, n);
        assertEquals(String.join("\n", failed), 0, failed.size());
    }

    /**
     * Laid out on a phone (dialogs at an alert dialog's width), each view that the code finds or
     * binds and taps or edits has a size, lies on screen or in a scrolling parent, and has its word
     * if it is text; each container that the code shows or hides holds views. Lists, and the groups
     * that the code fills, hold 30 rows, and leave the labels after them on screen.
     */
    @Test
    public void everyControlIsOnScreenWithItsWord() throws Exception {
        Set<String> found = new HashSet<>(), tapped = new HashSet<>(), toggled = new HashSet<>();
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java/pt/solnovan/gpsegnos"), 2)) {
            // The root path has 6 names, so with a walk depth of 2, more than 7 names keeps only
            // files one package below the root and skips the root package's own files.
            for (Path p : (Iterable<Path>) files.filter(p -> p.getNameCount() > 7 && p.toString().endsWith(".java"))::iterator) {
                String code = new String(Files.readAllBytes(p));
                Map<String, Set<String>> vars = new HashMap<>();
                // Every R.id name seen in any source counts as a view the code uses, and check
                // judges only views with these names.
                Matcher m = Pattern.compile("R\\.id\\.(\\w+)").matcher(code);
                while (m.find()) found.add(m.group(1));
                // Maps a variable assigned from findViewById to the ids it was assigned from, so a
                // later call on that variable can be traced back to them.
                m = Pattern.compile("(\\w+)\\s*=\\s*[^;=]*?findViewById\\(\\s*R\\.id\\.(\\w+)").matcher(code);
                while (m.find()) vars.computeIfAbsent(m.group(1), k -> new HashSet<>()).add(m.group(2));
                // A call of setVisibility, a setOn…Listener or addView on a name, possibly after
                // the closing brackets of a cast, sorts its ids into toggled, tapped or grown. A
                // name not found in vars is taken as the id itself.
                m = Pattern.compile("(\\w+)\\)*\\s*\\.\\s*(setVisibility|setOn\\w*Listener|addView)\\b").matcher(code);
                while (m.find())
                    (m.group(2).startsWith("setOn") ? tapped : m.group(2).equals("addView") ? grown : toggled)
                            .addAll(vars.getOrDefault(m.group(1), Collections.singleton(m.group(1))));
            }
        }
        float dp = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        List<String> failed = new ArrayList<>();
        for (String f : new File("src/main/res/layout").list()) {
            String name = f.replace(".xml", "");
            View root = inflater.inflate(R.layout.class.getField(name).getInt(null), null);
            // At xhdpi the density is 2, so a phone layout is 822 by 1782 px. A dialog is
            // round((411*0.95-32)*2) = 717 px wide and (891-56)*2 = 1670 px high.
            boolean dialog = name.startsWith("dialog_");
            // an alert dialog: 95% of the screen's width less its background's insets, under the status bar
            int w = Math.round((dialog ? 411 * 0.95f - 32 : 411) * dp), h = Math.round((dialog ? 891 - 56 : 891) * dp);
            fill(root);
            // Activity and fragment roots take the whole height, list rows are measured at their
            // own height, and other layouts may take up to the height.
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, name.matches("(activity|fragment)_.*") ? View.MeasureSpec.EXACTLY
                            : name.startsWith("list_") ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            check(name, root, 0, 0, w, h, false, found, tapped, toggled, failed);
        }
        assertEquals(String.join("\n", failed), 0, failed.size());
    }

    /** Groups that the code fills with rows. */
    private final Set<String> grown = new HashSet<>();

    private void fill(View v) {
        // Each list gets 30 rows. RecyclerViews get a layout manager and adapter only when their
        // id is in the app's own range (top byte 0x7f), and RadioGroups get 30 buttons only when
        // their id is one the code calls addView on. Other view groups are walked for nested
        // lists.
        List<String> rows = Collections.nCopies(30, "Row");
        // The exact class is compared so that ExpandableListView, which extends ListView, gets its
        // own adapter in the next branch.
        if (v.getClass() == ListView.class)
            ((ListView) v).setAdapter(new ArrayAdapter<>(v.getContext(), android.R.layout.simple_list_item_1, rows));
        else if (v instanceof ExpandableListView)
            ((ExpandableListView) v).setAdapter(new SimpleExpandableListAdapter(v.getContext(),
                    Collections.nCopies(rows.size(), Collections.singletonMap("t", "Row")), android.R.layout.simple_list_item_1, new String[]{"t"}, new int[]{android.R.id.text1},
                    Collections.nCopies(rows.size(), Collections.emptyList()), android.R.layout.simple_list_item_1, new String[0], new int[0]));
        else if (v instanceof RecyclerView && v.getId() >>> 24 == 0x7f) {
            ((RecyclerView) v).setLayoutManager(new LinearLayoutManager(v.getContext()));
            ((RecyclerView) v).setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int t) {
                    return new RecyclerView.ViewHolder(inflater.inflate(android.R.layout.simple_list_item_1, p, false)) { };
                }
                public void onBindViewHolder(RecyclerView.ViewHolder h, int i) { ((TextView) h.itemView).setText(rows.get(i)); }
                public int getItemCount() { return rows.size(); }
            });
        } else if (v instanceof RadioGroup && v.getId() != View.NO_ID && grown.contains(v.getResources().getResourceEntryName(v.getId())))
            for (int i = 0; i < rows.size(); i++) ((RadioGroup) v).addView(new RadioButton(v.getContext()));
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) fill(((ViewGroup) v).getChildAt(i));
    }

    private static void check(String layout, View v, int x, int y, int w, int h, boolean scrolls,
                              Set<String> found, Set<String> tapped, Set<String> toggled, List<String> failed) {
        // x and y become the view's offset from the root, because getLeft and getTop are relative
        // to the parent.
        x += v.getLeft();
        y += v.getTop();
        String id = v.getId() >>> 24 != 0x7f ? null : v.getResources().getResourceEntryName(v.getId());
        if (id != null && found.contains(id)) {
            String at = layout + " " + id + ": ";
            // List and recycler views are left out, because their rows come from adapters rather
            // than from child views in the layout.
            if (toggled.contains(id) && v instanceof ViewGroup && !(v instanceof AbsListView || v instanceof RecyclerView)
                    && ((ViewGroup) v).getChildCount() == 0) failed.add(at + "shown or hidden, holds nothing");
            // A control is a clickable view, an edit field or an id given a listener, and lists
            // other than a plain ListView are exempt. Inside a scrolling parent only a control's
            // size is checked, since it can be scrolled into view. A text label elsewhere must
            // have a height and end above the bottom.
            if ((v.isClickable() || v instanceof EditText || tapped.contains(id)) && v.getVisibility() != View.GONE
                    && !(v instanceof AbsListView && v.getClass() != ListView.class)) {
                if (v.getWidth() == 0 || v.getHeight() == 0) failed.add(at + v.getWidth() + "x" + v.getHeight() + " px");
                else if (!scrolls && (x + v.getWidth() > w || y + v.getHeight() > h)) failed.add(at + "off screen");
                if (v instanceof TextView && !(v instanceof EditText) && ((TextView) v).getText().length() == 0) failed.add(at + "no text");
            } else if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.getVisibility() != View.GONE && !scrolls
                    && (v.getHeight() == 0 || y + v.getHeight() > h)) failed.add(at + "label hidden");
        }
        // A gone group hides all its children, so none of them is checked.
        if (v instanceof ViewGroup && v.getVisibility() != View.GONE) {
            scrolls |= v instanceof ScrollView || v instanceof NestedScrollView || v instanceof HorizontalScrollView
                    || v instanceof AbsListView || v instanceof RecyclerView;
            // The parent's scroll offset is subtracted so that children are placed where they
            // actually show, and scrolls stays true for the whole subtree below a scroller.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                check(layout, ((ViewGroup) v).getChildAt(i), x - v.getScrollX(), y - v.getScrollY(), w, h, scrolls, found, tapped, toggled, failed);
        }
    }
}
