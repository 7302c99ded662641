package pt.solnovan.gpsegnos.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.ContextThemeWrapper;

import androidx.viewbinding.ViewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pt.solnovan.gpsegnos.R;

/** Every layout inflates through its binding class: a missing or mistyped view fails bind(). */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        File dir = new File("src/main/java/pt/solnovan/gpsegnos/databinding");
        List<String> failed = new ArrayList<>();
        int n = 0;
        for (String f : dir.list()) {
            Class<?> c = Class.forName("pt.solnovan.gpsegnos.databinding." + f.replace(".java", ""));
            try {
                ViewBinding b = (ViewBinding) c.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
                assertTrue(b.getRoot() != null);
            } catch (Exception e) {
                Throwable t = e.getCause() != null ? e.getCause() : e;
                failed.add(c.getSimpleName() + ": " + t);
            }
            n++;
        }
        assertEquals(134, n);
        assertEquals(String.join("\n", failed), 0, failed.size());
    }
}
