/*
 * Checks moving a floating window's page to a full-screen activity and back, home screen
 * shortcuts, rotation and keyboard focus. WindowActionHandler(window).invoke is the entry point:
 * in these tests action 1 starts WebActivity for the window and action 2 pins a shortcut. The full
 * screen takes over the page while the floating window is detached, and reattaches the window when
 * it closes by its popup button or by system back.
 */
package app.overlay

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ShortcutManager
import android.content.res.Configuration
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import app.overlay.OverlayTestSupport.app
import app.overlay.OverlayTestSupport.idle
import app.overlay.OverlayTestSupport.openWindow
import app.overlay.OverlayTestSupport.touch
import app.overlay.OverlayTestSupport.web
import app.overlay.OverlayTestSupport.windows
import app.storage.BrowserDatabase
import com.miderix.floatbrowser.R
import com.miderix.floatbrowser.ShortcutActivity
import com.miderix.floatbrowser.WebActivity
import com.miderix.floatbrowser.view.WebContainer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1200dp-mdpi")
class WebScreenTest {
    @After
    fun tearDown() = OverlayTestSupport.reset()

    /** A window whose page has loaded: the page is in its web view's history, which the full screen takes over. */
    private fun openPage(): WebFloatWindow {
        openWindow("https://example.com/")
        return (windows().single() as WebFloatWindow).also { shadowOf(web(it)).pushEntryToHistory("https://example.com/") }
    }

    private fun openFullScreen(w: WebFloatWindow): WebActivity {
        WindowActionHandler(w).invoke(1)
        // The started intent is taken from the shadow application and built into the full-screen
        // activity.
        return Robolectric.buildActivity(WebActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    @Test
    fun fullScreenShowsThePageSearchesAndPopsBack() {
        val w = openPage()
        val activity = openFullScreen(w)
        val page = activity.findViewById<WebContainer>(R.id.webView)
        assertEquals("https://example.com/", page.getUrl())
        // While the full screen shows the page, the floating window is off screen.
        assertFalse(w.window.isAttachedToWindow)

        val field = activity.findViewById<AppCompatEditText>(R.id.et_search)
        field.setText("example.org")
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals("https://example.org", shadowOf(page.webView).lastLoadedUrl)

        // Landscape hides the toolbar; portrait brings it back.
        activity.onConfigurationChanged(Configuration().apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        assertEquals(View.GONE, activity.findViewById<View>(R.id.toolbar).visibility)
        activity.onConfigurationChanged(Configuration().apply { orientation = Configuration.ORIENTATION_PORTRAIT })
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.toolbar).visibility)

        activity.findViewById<ImageView>(R.id.iv_popup).performClick()
        idle()
        // The popup button finishes the screen and puts the floating window back.
        assertTrue(activity.isFinishing)
        assertTrue(w.window.isAttachedToWindow)
    }

    @Test
    fun systemBackReattachesAndCloseClosesTheWindow() {
        val w = openPage()
        // System back behaves like the popup button.
        openFullScreen(w).onBackPressed()
        idle()
        assertTrue(w.window.isAttachedToWindow)

        val activity = openFullScreen(w)
        // The back arrow here closes the page for good: the screen finishes and no floating window
        // is left.
        activity.findViewById<ImageView>(R.id.iv_back).performClick()
        assertTrue(activity.isFinishing)
        assertTrue(windows().isEmpty())

        // Without a window index the screen closes at once; without a saved page it loads its URL.
        assertTrue(Robolectric.buildActivity(WebActivity::class.java, Intent(app, WebActivity::class.java)).create().get().isFinishing)
        val plain = Intent(app, WebActivity::class.java).putExtra("url", "https://example.net/").putExtra("index", 0)
        val shown = Robolectric.buildActivity(WebActivity::class.java, plain).setup().get()
        assertEquals("https://example.net/", shadowOf(shown.findViewById<WebContainer>(R.id.webView).webView).lastLoadedUrl)
    }

    @Test
    fun aHomeScreenShortcutOpensItsPageInAWindow() {
        openWindow("https://example.com/")
        // Action 2 pins a shortcut through the system shortcut service.
        WindowActionHandler(windows().single() as WebFloatWindow).invoke(2)
        val shortcut = app.getSystemService(ShortcutManager::class.java).pinnedShortcuts.single()
        assertEquals(ShortcutActivity::class.java.name, shortcut.intent!!.component!!.className)

        // Launching the shortcut's own intent opens a second window with the same page.
        Robolectric.buildActivity(ShortcutActivity::class.java, shortcut.intent).setup()
        idle()
        assertEquals(2, windows().size)
        assertEquals("https://example.com/", shadowOf(web(windows()[1])).lastLoadedUrl)
    }

    @Test
    fun rotationClampsWindowsIntoTheNewBounds() {
        openWindow("https://example.com/")
        val w = windows().single()
        w.layoutParams.x = 450
        // Narrows the screen to 600 dp, which at mdpi is 600 px.
        RuntimeEnvironment.setQualifiers("w600dp-h1200dp")
        app.sendBroadcast(Intent(Intent.ACTION_CONFIGURATION_CHANGED))
        idle()
        // The window is pushed back so its right edge sits 8 px inside the new edge: a width of
        // 400 puts x at 600 - 8 - 400 = 192.
        assertEquals(600 - 8 - w.layoutParams.width, w.layoutParams.x)
    }

    @Test
    fun focusFollowsTheTouchedWindowAndATouchOutsideDropsIt() {
        openWindow("https://example.com/")
        openWindow("https://example.org/")
        val (a, b) = windows()[0] to windows()[1]
        // Parses as (flags and FLAG_NOT_FOCUSABLE) == 0, because infix calls bind tighter than ==.
        fun focusable(w: FloatWindow) =
            w.window.isFocusable && w.layoutParams.flags and WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE == 0

        // Touching a window makes it focusable and takes focus away from the other.
        touch(a, MotionEvent.ACTION_DOWN, a.layoutParams.x + 100f, a.layoutParams.y + 200f)
        assertTrue(focusable(a))
        touch(b, MotionEvent.ACTION_DOWN, b.layoutParams.x + 100f, b.layoutParams.y + 200f)
        assertTrue(focusable(b))
        assertFalse(focusable(a))

        // A touch outside the focused window makes it unfocusable again.
        touch(b, MotionEvent.ACTION_OUTSIDE, 0f, 0f)
        assertFalse(focusable(b))
    }
}
