// Stand-in for androidx.viewbinding.ViewBinding (not served by Maven Central): the type that the
// binding classes of databinding/ implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {

    /** The root view of the bound layout. */
    View getRoot();
}
