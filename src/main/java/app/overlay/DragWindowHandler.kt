/*
 * Reacts to an integer code given during a drag gesture on a web float window: code 1 closes the
 * window through the overlay manager, 3 or -3 starts a drag, and each is logged to Firebase
 * Analytics, while any other code moves the window to follow the touch.
 */
package app.overlay

import android.view.MotionEvent
import app.ui.utils.AppUtils
import com.google.firebase.analytics.FirebaseAnalytics

class DragWindowHandler(private val window: WebFloatWindow, private val event: MotionEvent) : Function1<Int, Unit> {

    override fun invoke(value: Int) {
        when(value){
            1 -> {
                AppUtils.getOverlayManager().closeWindow(window)
                FirebaseAnalytics.getInstance(window.context).logEvent("drag_close", null)
            }
            3 -> {
                window.startDrag()
                FirebaseAnalytics.getInstance(window.context).logEvent("drag_minimal", null)
            }
            -3 -> {
                window.startDrag()
                FirebaseAnalytics.getInstance(window.context).logEvent("drag_minimal", null)
            }
            else -> {
                window.layoutParams.run {
                    // The new position is the finger's travel since touch-down added to the
                    // window's start position, e.g. rawX 180, downRawX 100, startWindowX 50 gives
                    // clampX(130).
                    x = window.clampX((event.rawX - window.downRawX + window.startWindowX).toInt())
                    y = window.clampY((event.rawY - window.downRawY + window.startWindowY).toInt())
                }
                window.updateLayout()
            }
        }
    }
}
