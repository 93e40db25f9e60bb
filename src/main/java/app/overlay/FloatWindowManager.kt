/*
 * Keeps the list of open floating web windows, opens and closes them, and logs each to Firebase
 * Analytics. attach turns on the inherited enabled flag, fetches the system WindowManager and
 * registers a receiver for configuration changes; detach turns the flag off and unregisters the
 * receiver. On a configuration change the receiver clamps each window's position back on screen,
 * pushes the layout and snaps any dragging window to an edge. Closing a window that leaves the
 * list empty posts a WindowClosedEvent on the default EventBus.
 */
package app.overlay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.WindowManager
import app.event.WindowClosedEvent
import com.google.firebase.analytics.FirebaseAnalytics
import org.greenrobot.eventbus.EventBus

class FloatWindowManager(val context: Context) : OverlayBase() {
    /**
     * Set only by attach, so reading it earlier throws; the receiver checks isInitialized before
     * touching any window for this reason.
     */
    lateinit var windowManager: WindowManager; private set
    val windows = ArrayList<FloatWindow>()

    fun openWindow(url: String?) {
        val window = WebFloatWindow(context,url)
        // Only a window whose show() returns true is tracked; onShow runs before it is added.
        if (window.show()){
            window.onShow()
            windows.add(window)
            FirebaseAnalytics.getInstance(context).logEvent("window_show", null)
        }
    }

    fun closeWindow(window: FloatWindow) {
        window.destroy()
        windows.remove(window)
        // The check runs after removal, so closing the last tracked window posts the event, and so
        // does closing an untracked window while the list is already empty.
        if (windows.isEmpty()) EventBus.getDefault().post(WindowClosedEvent())
        FirebaseAnalytics.getInstance(context).logEvent("window_close", null)
    }

    /**
     * Gives null instead of throwing for a negative index or one past the end, e.g. index 2 with
     * two windows.
     */
    fun getWindowAt(index: Int) = if (index >= 0 && index <= windows.lastIndex) windows[index] else null

    fun attach() {
        enabled = true
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // A failed registration is only printed, so attach still finishes and the manager stays
        // enabled without configuration updates.
        try { context.registerReceiver(receiver, IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED)) } catch(e: Exception) { e.printStackTrace() }
    }

    fun detach() {
        enabled = false
        try { context.unregisterReceiver(receiver) } catch(e: Exception) { e.printStackTrace() }
    }

    val receiver = object: BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent?) {
            if (!::windowManager.isInitialized) return
            with(intent) {
                if (this != null && action == Intent.ACTION_CONFIGURATION_CHANGED){
                    windows.forEach {
                        it.layoutParams.x = it.clampX(it.layoutParams.x)
                        it.layoutParams.y = it.clampY(it.layoutParams.y)
                        it.updateLayout()
                        if (it.dragging) it.snapToEdge()
                    }
                }
            }
        }
    }

    fun makeNotFocusable(window: FloatWindow){
        // The flag is OR-ed in so the other window flags stay set, and the layout is pushed before
        // focus is cleared on the view.
        window.layoutParams.run { this.flags = this.flags or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE }
        window.updateLayout()
        window.window.run {
            isFocusable = false
            isFocusableInTouchMode = false
            clearFocus()
        }
    }
}
