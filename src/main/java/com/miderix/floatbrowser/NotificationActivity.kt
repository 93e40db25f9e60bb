/*
 * Closes every floating window held by the overlay manager, then finishes at once without showing
 * anything.
 */
package com.miderix.floatbrowser

import android.os.Bundle
import app.ui.utils.AppUtils
import app.overlay.FloatWindow
import java.util.ArrayList

class NotificationActivity : DialogActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            val om = AppUtils.getOverlayManager()
            // Loops over a copy so that closeWindow can change om.windows without disturbing the
            // loop.
            val mList = ArrayList<FloatWindow>()
            mList.addAll(om.windows)
            for (i in mList) {
                om.closeWindow(i)
            }
            mList.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        finish()
    }
}
