/*
 * Finishes the activity and, when an overlay manager exists, adds the floating window at the
 * stored index back to its window manager if its view is not attached.
 */
package app.browser.callbacks;

import android.view.View;

import com.miderix.floatbrowser.WebActivity;

import app.overlay.FloatWindow;
import app.ui.utils.AppUtils;
import report.ErrorReporter;

public final class ReattachViewClick implements View.OnClickListener {

    public final WebActivity activity;
    public final int index;

    @Override
    public final void onClick(View view) {
        activity.finish();
        if (AppUtils.hasOverlayManager()) {
            FloatWindow f = AppUtils.getOverlayManager().getWindowAt(index);
            if (f != null) {
                try {
                    // WindowManager throws if a view that is already added is added again, so the
                    // add only happens while the view is detached.
                    if (!f.getWindow().isAttachedToWindow()) {
                        f.getWindowManager().addView(f.getWindow(), f.getLayoutParams());
                    }
                } catch (Exception e) {
                    // Failures are printed and sent to the error reporter instead of escaping the
                    // click handler.
                    e.printStackTrace();
                    ErrorReporter.getInstance().report(e);
                }
            }
        }
    }

    public ReattachViewClick(WebActivity webActivity, int index) {
        this.activity = webActivity;
        this.index = index;
    }
}
