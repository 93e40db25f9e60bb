package app.adapter

import app.ui.utils.AppUtils
import com.miderix.floatbrowser.db.Rank

class RankRemover(
    private val rank: Rank
) : () -> Unit {

    override fun invoke() {
        AppUtils.getOverlayManager().openWindow(rank.url)
    }
}
