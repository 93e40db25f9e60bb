// Stand-in for androidx.viewbinding, which no registry here serves: a generated binding of a layout.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
