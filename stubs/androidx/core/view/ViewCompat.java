// Stand-in for androidx.core, which no registry here serves: the platform call that the tap-target
// guide library makes.
package androidx.core.view;

import android.view.View;

public final class ViewCompat {
    private ViewCompat() {
    }

    public static boolean isLaidOut(View view) {
        return view.isLaidOut();
    }
}
