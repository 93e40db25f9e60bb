package app.adapter

import app.overlay.FloatWindowManager
import app.ui.utils.AppUtils
import com.miderix.floatbrowser.db.Rank

class RankRemover(
    private val rank: Rank
) : () -> Unit {

    override fun invoke() {
        // The active window is read under the shared instance's lock. A window that isn't a
        // FloatWindowManager is ignored.
        val manager = synchronized(AppUtils.sharedInstanceC) {
            AppUtils.activeWindow as? FloatWindowManager
        }
        manager?.openWindow(rank.url)
    }
}
