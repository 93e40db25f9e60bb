/*
 * Checks, under Robolectric, how a floating window gets opened. Without the overlay permission,
 * requesting it starts the help screen, which sends the user to the system overlay settings and
 * finishes once the permission is granted. With the permission, the service starts in the
 * foreground, each window loads its URL, and a later window sits further right and down. The move
 * guide is shown with the first window and removed by a touch on its toolbar.
 */
package app.overlay

import android.content.Intent
import android.provider.Settings
import android.widget.TextView
import app.overlay.OverlayTestSupport.app
import app.overlay.OverlayTestSupport.openWindow
import app.overlay.OverlayTestSupport.web
import app.overlay.OverlayTestSupport.windows
import app.permission.PermissionHelper
import com.miderix.floatbrowser.FWHelpActivity
import com.miderix.floatbrowser.R
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.browser.WindowHintView
import org.junit.After
import org.junit.Assert.assertFalse
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class OpenWindowTest {
    @After
    fun tearDown() = OverlayTestSupport.reset()

    @Test
    fun withoutPermissionTheHelpScreenOpensTheSettingsAndClosesOnceGranted() {
        var ran = false
        PermissionHelper.requestPermission(app) { ran = true }
        val help = shadowOf(app).nextStartedActivity
        assertEquals(FWHelpActivity::class.java.name, help.component!!.className)
        // The callback must not run and no service may start until the permission is granted.
        assertTrue(!ran && shadowOf(app).nextStartedService == null)

        val activity = Robolectric.buildActivity(FWHelpActivity::class.java, help).setup().get()
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.action)
        activity.findViewById<TextView>(R.id.tv_open_settings).performClick()
        // The settings screen is opened a second time from the button, with request code 1.
        assertEquals(1, shadowOf(activity).nextStartedActivityForResult.requestCode)

        ShadowSettings.setCanDrawOverlays(true)
        OverlayTestSupport.idle()
        // Advances the main looper's clock by 200 ms so delayed work queued there can run before
        // the check.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withPermissionTheServiceStartsAndTheWindowsCascade() {
        // The first open must start the service, so its controller is non-null.
        val service = openWindow("https://example.com/")!!.get()
        assertNotNull(shadowOf(service).lastForegroundNotification)
        openWindow("https://example.org/")

        assertEquals(2, windows().size)
        assertEquals("https://example.com/", shadowOf(web(windows()[0])).lastLoadedUrl)
        assertEquals("https://example.org/", shadowOf(web(windows()[1])).lastLoadedUrl)
        val first = windows()[0].layoutParams
        val second = windows()[1].layoutParams
        // The second window's top-left corner must lie strictly right of and below the first
        // one's.
        assertTrue(second.x > first.x && second.y > first.y)
        assertTrue(windows().all { it.window.isAttachedToWindow })
    }

    @Test
    fun theMoveGuideShowsUntilItsToolbarIsTouched() {
        openWindow("https://example.com/")
        val w = windows().single()
        val views = Shadow.extract<ShadowWindowManagerImpl>(w.windowManager).views
        val guide = views.filterIsInstance<WindowHintView>().single()
        val toolbar = w.window.findViewById<View>(R.id.toolbar)
        val now = SystemClock.uptimeMillis()
        // The touch is in screen coordinates: the window's position, plus the toolbar's offset
        // inside it, plus 10 px.
        val x = w.layoutParams.x + toolbar.left + 10f
        val y = w.layoutParams.y + toolbar.top + 10f
        guide.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        OverlayTestSupport.idle()
        assertFalse(guide.isAttachedToWindow)

        openWindow("https://example.org/")
        // Every guide view ever added must now be detached, so the second window shows none.
        assertTrue(views.filterIsInstance<WindowHintView>().none { it.isAttachedToWindow })
    }
}
