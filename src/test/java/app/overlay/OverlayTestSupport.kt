/*
 * Drives the overlay code the way the system would: it grants the overlay permission, starts the
 * foreground service the app asks for, pumps the main looper until posted work settles, and feeds
 * screen-coordinate touches into windows. Tests call openWindow to set up, windows and web to
 * inspect, and reset in teardown, so no window, service callback, permission or favicon row leaks
 * into the next test.
 */
package app.overlay

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.webkit.WebView
import org.robolectric.RuntimeEnvironment
import app.permission.PermissionHelper
import app.ui.utils.AppUtils
import com.miderix.floatbrowser.service.CoreForegroundService
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowSettings

/** Shared steps of the floating-window tests: the host's part of starting the service. */
object OverlayTestSupport {
    val app: Application get() = RuntimeEnvironment.getApplication()

    fun idle() {
        // Runs posted work, including work that background threads post back, until none is left:
        // at least 20 rounds, and on while rounds still find work.
        var quiet = 0
        var rounds = 0
        // Stops once at least 20 rounds have run and the last five checks found the looper idle,
        // with a cap of 400 rounds, about 2 s of sleeps.
        while ((rounds < 20 || quiet < 5) && rounds < 400) {
            val looper = shadowOf(Looper.getMainLooper())
            // A busy round resets the count, so the five quiet checks must come in a row.
            quiet = if (looper.isIdle) quiet + 1 else 0
            looper.idle()
            // The short sleep gives background threads time to finish and post results for the
            // next round.
            Thread.sleep(5)
            rounds++
        }
    }

    /** Opens url as a caller does, granting the overlay permission first, and starts the service. */
    fun openWindow(url: String): ServiceController<CoreForegroundService>? {
        ShadowSettings.setCanDrawOverlays(true)
        PermissionHelper.requestPermission(app) { AppUtils.getOverlayManager().openWindow(url) }
        return startService()
    }

    /** The host's part: starts the service the app asked for, if it did. */
    fun startService(): ServiceController<CoreForegroundService>? {
        var controller: ServiceController<CoreForegroundService>? = null
        // Taking the next started service consumes it, so a later call sees only newer starts.
        val started: Intent? = shadowOf(app).nextStartedService
        if (started != null) {
            assertEquals(CoreForegroundService::class.java.name, started.component!!.className)
            // Creates the service and delivers the start command with flags 0 and start id 1.
            controller = Robolectric.buildService(CoreForegroundService::class.java, started).create().startCommand(0, 1)
        }
        idle()
        return controller
    }

    fun windows() = AppUtils.getOverlayManager().windows

    /** A touch at raw screen point (rawX, rawY), delivered to the window's card in its own coordinates. */
    fun touch(window: FloatWindow, action: Int, rawX: Float, rawY: Float) {
        val now = android.os.SystemClock.uptimeMillis()
        val event = android.view.MotionEvent.obtain(now, now, action, rawX, rawY, 0)
        // Subtracts the window's position: with the window at (100, 200), a raw point (150, 260)
        // arrives at (50, 60).
        event.offsetLocation(-window.layoutParams.x.toFloat(), -window.layoutParams.y.toFloat())
        window.window.dispatchTouchEvent(event)
        idle()
    }

    /** Drags from (x0, y0) to (x1, y1) in raw screen points and lifts there. */
    fun drag(window: FloatWindow, x0: Float, y0: Float, x1: Float, y1: Float, lift: Boolean = true) {
        touch(window, android.view.MotionEvent.ACTION_DOWN, x0, y0)
        // One move at the midpoint and one at the end: a drag from (0, 0) to (100, 40) passes
        // through (50, 20).
        touch(window, android.view.MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2)
        touch(window, android.view.MotionEvent.ACTION_MOVE, x1, y1)
        if (lift) touch(window, android.view.MotionEvent.ACTION_UP, x1, y1)
    }

    /**
     * Only for web windows; any other window type fails the cast.
     */
    fun web(window: FloatWindow): WebView = (window as WebFloatWindow).webContainer.webView

    fun reset() {
        // Closes a copy of the list so closing can change the real one, and runCatching keeps one
        // failed close from stopping the rest.
        AppUtils.overlayManager?.windows?.toList()?.forEach { runCatching { AppUtils.getOverlayManager().closeWindow(it) } }
        AppUtils.overlayManager = null
        CoreForegroundService.pendingCallback = null
        ShadowSettings.setCanDrawOverlays(false)
        // The database outlives each test's files folder, so rows pointing at favicon files go too.
        com.miderix.floatbrowser.db.LiteOrmFactory.instance.delete(com.miderix.floatbrowser.db.Favicon::class.java)
    }
}
