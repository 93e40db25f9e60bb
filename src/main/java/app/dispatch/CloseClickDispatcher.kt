/*
 * kind picks the action and the type that target must have. A mismatched target throws on click,
 * and other kinds do nothing.
 */
package app.dispatch

import android.app.Activity
import android.view.View
import app.overlay.WebFloatWindow
import app.ui.utils.AppUtils

/** Click handlers of the app, chosen by kind: 4 closes the screen, 5 is a window's back/close. */
class CloseClickDispatcher(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            4 -> (target as Activity).finish()
            5 -> {
                val window = target as WebFloatWindow
                // Back walks the page history first; a window is closed only when it has nothing
                // to go back to.
                if (window.webContainer.canGoBack()) window.webContainer.webView.goBack()
                else AppUtils.getOverlayManager().closeWindow(window)
            }
        }
    }
}
