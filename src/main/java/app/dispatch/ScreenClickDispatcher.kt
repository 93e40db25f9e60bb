/*
 * kind selects the action and the type that target must have. A mismatched target throws on click,
 * and kinds other than 2, 4 and 5 do nothing.
 */
package app.dispatch

import android.view.View
import app.adapter.HistoryAdapter
import com.miderix.floatbrowser.FWHelpActivity
import com.miderix.floatbrowser.RateActivity
import util.PreferenceStore

/**
 * Click handlers of the app, chosen by kind: 2 opens the overlay settings, 4 stops the rating
 * prompt for good, 5 opens the search bar.
 */
class ScreenClickDispatcher(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // MultiTask runs at once on the click's thread and is not posted.
            2 -> MultiTask(target as FWHelpActivity, 8).run()
            4 -> {
                PreferenceStore.getInstance().put("neverShowMarketNotify", true)
                (target as RateActivity).finish()
            }
            5 -> (target as HistoryAdapter).clickListener()
        }
    }
}
