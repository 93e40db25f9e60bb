/*
 * Checks what a web window does as its page loads, plays video full screen and follows the screen
 * state. Each test starts from empty history, rank and favicon tables with one window open, drives
 * the web view's clients by hand through Robolectric shadows, and pumps the looper after each
 * step. At mdpi 1 dp is 1 px, so the 800 by 1200 screen maps straight to pixels.
 */
package app.overlay

import android.content.Intent
import android.graphics.Bitmap
import android.view.MotionEvent
import android.view.View
import android.webkit.WebChromeClient
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import app.event.HistoryAddedEvent
import app.event.HistoryClearedEvent
import app.overlay.OverlayTestSupport.app
import app.overlay.OverlayTestSupport.idle
import app.overlay.OverlayTestSupport.openWindow
import app.overlay.OverlayTestSupport.touch
import app.overlay.OverlayTestSupport.web
import app.overlay.OverlayTestSupport.windows
import app.storage.BrowserDatabase
import com.miderix.floatbrowser.R
import com.miderix.floatbrowser.db.Favicon
import com.miderix.floatbrowser.db.History
import com.miderix.floatbrowser.db.LiteOrmFactory
import com.miderix.floatbrowser.db.Rank
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowWebView
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1200dp-mdpi")
class PageLoadTest {
    /**
     * Records history events in arrival order; the subscriber is registered only by the test that
     * checks events.
     */
    private val events = ArrayList<Any>()
    private val subscriber = object {
        @Subscribe fun on(e: HistoryAddedEvent) { events += e }
        @Subscribe fun on(e: HistoryClearedEvent) { events += e }
    }
    private lateinit var w: WebFloatWindow

    @Before
    fun setUp() {
        listOf(History::class.java, Rank::class.java, Favicon::class.java).forEach { LiteOrmFactory.instance.delete(it) }
        openWindow("https://example.com/")
        w = windows().single() as WebFloatWindow
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(subscriber)
        OverlayTestSupport.reset()
    }

    @Test
    fun aLoadedPageIsRecordedAndShown() {
        EventBus.getDefault().register(subscriber)
        val client = shadowOf(web(w)).webViewClient
        client.onPageStarted(web(w), "https://example.com/news", null)
        idle()
        // Starting a page puts its URL into the search field.
        assertEquals("https://example.com/news", w.window.findViewById<AppCompatEditText>(R.id.et_search).text.toString())
        shadowOf(web(w)).webChromeClient.onProgressChanged(web(w), 40)
        idle()
        // A partial progress of 40 keeps the progress bar visible.
        assertEquals(View.VISIBLE, w.webContainer.progressBar.visibility)

        // Once the web view can go back, the finished page must show the back arrow icon.
        shadowOf(web(w)).setCanGoBack(true)
        shadowOf(web(w)).webChromeClient.onProgressChanged(web(w), 100)
        client.onPageFinished(web(w), "https://example.com/news")
        idle()
        assertEquals(View.GONE, w.webContainer.progressBar.visibility)
        assertEquals(View.VISIBLE, web(w).visibility)
        assertEquals(R.drawable.ic_round_arrow_back_24,
            shadowOf(w.window.findViewById<ImageView>(R.id.iv_back).drawable).createdFromResId)

        val history = LiteOrmFactory.instance.query(History::class.java).single()
        assertEquals("https://example.com/news", history.url)
        // Rank keeps a count per URL, and one finished load gives 1.
        assertEquals(1L, LiteOrmFactory.instance.query(Rank::class.java).single { it.url == "https://example.com/news" }.count)
        // An added event must come first, then a cleared one.
        assertTrue(events[0] is HistoryAddedEvent && events[1] is HistoryClearedEvent)

        val icon = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)
        // Gives the web view a history entry for the page before the icon arrives.
        shadowOf(web(w)).pushEntryToHistory("https://example.com/news")
        shadowOf(web(w)).webChromeClient.onReceivedIcon(web(w), icon)
        // Polls for up to 20 idle passes, since the favicon row may appear only after background
        // work.
        repeat(20) { if (BrowserDatabase.findFaviconByUrl("https://example.com/news") == null) idle() }
        val key = Favicon.getKeyFromUrl("https://example.com/news")
        // The stored path is built from the key of Favicon.getKeyFromUrl, and the file must exist
        // under images in FloatWindow.filesDir.
        assertEquals("file://images/$key.png", BrowserDatabase.findFaviconByUrl("https://example.com/news")!!.path)
        assertTrue(File(FloatWindow.filesDir, "images/$key.png").exists())
    }

    @Test
    fun fullscreenVideoUsesTheVideoSizeAndDragsByTheVideo() {
        val chrome = shadowOf(web(w)).webChromeClient
        chrome.onShowCustomView(View(app), WebChromeClient.CustomViewCallback { })
        idle()
        assertTrue(w.webContainer.videoMode)
        assertEquals(View.GONE, w.window.findViewById<View>(R.id.toolbar).visibility)
        // In video mode the height is a 16:9 frame of the TV-mode width: a 720 px width gives 720
        // * 9 / 16 = 405 px.
        assertEquals(w.getTvModeWidth() * 9 / 16, w.layoutParams.height)

        val (x, y) = w.layoutParams.x to w.layoutParams.y
        // Presses inside the video and moves twice by 50 px on each axis, 100 px in all.
        touch(w, MotionEvent.ACTION_DOWN, x + 100f, y + 60f)
        touch(w, MotionEvent.ACTION_MOVE, x + 150f, y + 110f)
        touch(w, MotionEvent.ACTION_MOVE, x + 200f, y + 160f)
        // The window follows the finger, so x ends exactly 100 px further right.
        assertEquals(x + 100, w.layoutParams.x)

        chrome.onHideCustomView()
        idle()
        assertFalse(w.webContainer.videoMode)
        assertEquals(View.VISIBLE, w.window.findViewById<View>(R.id.toolbar).visibility)
        // Leaving video mode restores the toolbar and the default width.
        assertEquals(w.getDefaultWidth(), w.layoutParams.width)
    }

    @Test
    fun screenOffPausesAndUnlockResumes() {
        val resumed = ShadowWebView::class.java.getDeclaredField("onResumeCalled").apply { isAccessible = true }
        // Clears the shadow's resume flag by reflection so a resume during window setup is not
        // counted.
        resumed.set(shadowOf(web(w)), false)
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        idle()
        // Screen on alone must not pause the page.
        assertFalse(shadowOf(web(w)).wasOnPauseCalled())
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        idle()
        assertTrue(shadowOf(web(w)).wasOnPauseCalled())
        assertFalse(shadowOf(web(w)).wasOnResumeCalled())
        // Only unlocking resumes it; screen off left it paused.
        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        idle()
        assertTrue(shadowOf(web(w)).wasOnResumeCalled())
    }
}
