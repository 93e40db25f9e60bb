/*
 * Calling it opens the rank's url through the overlay manager's openWindow.
 */
package app.adapter

import app.ui.utils.AppUtils
import com.miderix.floatbrowser.db.Rank

class RankOpener(
    private val rank: Rank
) : () -> Unit {

    override fun invoke() {
        AppUtils.getOverlayManager().openWindow(rank.url)
    }
}
