package com.applovin.impl.mediation.debugger.ui.testmode

import android.view.View
import app.adapter.HistoryAdapter
import app.dispatch.MultiTask
import com.miderix.floatbrowser.FWHelpActivity

/** Click handlers of the app, chosen by kind: 2 opens the overlay settings, 5 opens the search bar. */
class d(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            2 -> MultiTask(target as FWHelpActivity, 8).run()
            5 -> (target as HistoryAdapter).clickListener()
        }
    }
}
