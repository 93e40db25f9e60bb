package app.adapter

import app.ui.utils.AppUtils
import com.miderix.floatbrowser.db.History

class HistoryRemover(
    private val history: History
) : () -> Unit {

    /**
     * Does nothing without an overlay manager. Otherwise it removes by this entry's url.
     */
    override fun invoke() {
        val utils = AppUtils.sharedInstanceC
        if (utils.hasOverlayManager()) {
            utils.overlayManager.remove(history.url)
        }
    }
}
