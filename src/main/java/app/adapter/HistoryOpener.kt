/*
 * Wraps a history entry as a no-argument function; calling it opens the entry's url in a floating
 * window if one can be shown.
 */
package app.adapter

import app.ui.utils.AppUtils
import com.miderix.floatbrowser.db.History

class HistoryOpener(
    private val history: History
) : () -> Unit {

    /**
     * Does nothing without an overlay manager. Otherwise it opens this entry's url in a window.
     */
    override fun invoke() {
        if (AppUtils.hasOverlayManager()) {
            AppUtils.getOverlayManager().openWindow(history.url)
        }
    }
}
