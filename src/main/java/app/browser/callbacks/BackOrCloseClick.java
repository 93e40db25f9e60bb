/*
 * Handles a click that first tries to move the activity's web view back one page. Only when there
 * is no back history does it finish the activity and close the floating window at the stored
 * index, if an overlay manager exists.
 */
package app.browser.callbacks;

import android.view.View;

import com.miderix.floatbrowser.R;
import com.miderix.floatbrowser.WebActivity;
import com.miderix.floatbrowser.view.WebContainer;

import app.overlay.FloatWindow;
import app.ui.utils.AppUtils;

public final class BackOrCloseClick implements View.OnClickListener {

    public final WebActivity activity;
    public final int index;

    @Override
    public final void onClick(View view) {
        if (((WebContainer) activity.findViewById(R.id.webView)).canGoBack()) {
            ((WebContainer) activity.findViewById(R.id.webView)).webView.goBack();
            // Returning here keeps the activity open, so repeated clicks step back through the
            // history before the activity closes.
            return;
        }
        activity.finish();
        if (AppUtils.hasOverlayManager()) {
            FloatWindow floatWindow = AppUtils.getOverlayManager().getWindowAt(index);
            // A missing window at index is skipped, but the activity has already been finished by
            // this point.
            if (floatWindow != null) {
                AppUtils.getOverlayManager().closeWindow(floatWindow);
            }
        }
    }

    public BackOrCloseClick(WebActivity webActivity, int index) {
        this.activity = webActivity;
        this.index = index;
    }
}
