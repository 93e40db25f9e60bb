/*
 * Drives a floating web window's toolbar controls under Robolectric: the back button, the
 * notification activity, the address bar with its suggestion list, and the more-menu popup. Each
 * test opens windows through OverlayTestSupport, finds views in a window's root view by id, and
 * checks the result on the shadowed WebView, in the database or in the started intents.
 * OverlayTestSupport.reset runs after every test, so each test opens its own windows.
 */
package app.overlay

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import app.overlay.OverlayTestSupport.app
import app.overlay.OverlayTestSupport.idle
import app.overlay.OverlayTestSupport.openWindow
import app.overlay.OverlayTestSupport.touch
import app.overlay.OverlayTestSupport.web
import app.overlay.OverlayTestSupport.windows
import app.storage.BrowserDatabase
import com.miderix.floatbrowser.NotificationActivity
import com.miderix.floatbrowser.WebActivity
import com.miderix.floatbrowser.db.Bookmark
import com.miderix.floatbrowser.db.History
import com.miderix.floatbrowser.db.LiteOrmFactory
import com.miderix.floatbrowser.db.SearchHistory
import com.miderix.floatbrowser.R
import android.view.MotionEvent
import android.view.ViewGroup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1200dp-mdpi")
class WindowControlsTest {
    @After
    fun tearDown() = OverlayTestSupport.reset()

    /**
     * Looks a view up inside the window's root view. The caller's expected type picks T, and it is
     * not checked here.
     */
    private fun <T : View> WebFloatWindow.view(id: Int): T = window.findViewById(id)

    @Test
    fun backGoesBackInThePageElseClosesAndTheLastCloseStopsTheService() {
        // openWindow returns a service controller when a window opened. get() gives the service
        // itself, which is kept so the last check can see that it stopped itself.
        val service = openWindow("https://example.com/")!!.get()
        val w = windows().single() as WebFloatWindow
        // With history to go back to, back steps the page back once and the window stays open.
        shadowOf(web(w)).setCanGoBack(true)
        w.view<ImageView>(R.id.iv_back).performClick()
        assertEquals(1, shadowOf(web(w)).goBackInvocations)
        assertEquals(1, windows().size)

        // Without history, the same button closes the window, and idle() lets the queued close
        // work run before the list is read. It was the only window, so its WebView is destroyed
        // and the service stops itself.
        shadowOf(web(w)).setCanGoBack(false)
        w.view<ImageView>(R.id.iv_back).performClick()
        idle()
        assertTrue(windows().isEmpty())
        assertTrue(shadowOf(web(w)).wasDestroyCalled())
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun theNotificationClosesAllWindows() {
        // Two windows are open, so the check shows that the notification activity closes every
        // window, not just the latest.
        openWindow("https://example.com/")
        openWindow("https://example.org/")
        Robolectric.buildActivity(NotificationActivity::class.java).setup()
        assertTrue(windows().isEmpty())
    }

    @Test
    fun addressBarTapEditsSuggestsAndLoads() {
        // The database lasts the whole run, so both tables are emptied and then seeded with one
        // row each that matches the text typed later.
        LiteOrmFactory.instance.delete(SearchHistory::class.java)
        LiteOrmFactory.instance.delete(History::class.java)
        LiteOrmFactory.instance.save(SearchHistory(0, "kotlin coroutines", 1))
        LiteOrmFactory.instance.save(History(0, "Kotlin", "https://kotlinlang.org/", 1, 1))
        openWindow("https://example.com/")
        val w = windows().single() as WebFloatWindow
        val field = w.view<AppCompatEditText>(R.id.et_search)
        // The address field stays disabled until it is tapped.
        assertFalse(field.isEnabled)

        // The tap point is the field's centre in screen coordinates: the window's position, plus
        // the field's offset in its parent, plus half its size.
        val x = w.layoutParams.x + field.left + field.width / 2f
        val y = w.layoutParams.y + field.top + field.height / 2f
        touch(w, MotionEvent.ACTION_DOWN, x, y)
        touch(w, MotionEvent.ACTION_UP, x, y)
        // A full down/up tap enables and focuses the field, selects its whole text (0 to length)
        // so typing replaces it, and shows the soft keyboard.
        assertTrue(field.isEnabled && field.hasFocus())
        assertEquals(0, field.selectionStart)
        assertEquals(field.text!!.length, field.selectionEnd)
        assertTrue(shadowOf(app.getSystemService(InputMethodManager::class.java)).isSoftInputVisible)

        // Typing "kotlin" matches both seeded rows, so the list shows two suggestions. The history
        // row is the second child, and clicking it loads its URL and hides the list.
        field.setText("kotlin")
        idle()
        val list = w.view<RecyclerView>(R.id.rv_suggestion)
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(2, list.adapter!!.itemCount)
        list.getChildAt(1).performClick()
        assertEquals("https://kotlinlang.org/", shadowOf(web(w)).lastLoadedUrl)
        assertEquals(View.GONE, list.visibility)

        // Clearing the text hides the suggestions. Text that is not URL-like and is submitted with
        // the done action loads as a search built by buildSearchUrl.
        field.setText("")
        assertEquals(View.GONE, list.visibility)
        field.setText("cheap flights")
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals(BrowserDatabase.buildSearchUrl("cheap flights"), shadowOf(web(w)).lastLoadedUrl)
    }

    @Test
    fun moreMenuTogglesTheBookmarkAndRunsTheWindowActions() {
        LiteOrmFactory.instance.delete(Bookmark::class.java)
        openWindow("https://example.com/")
        openWindow("https://example.org/")
        val first = windows()[0] as WebFloatWindow
        // Each call opens the popup anew by clicking the more icon and takes the overlay
        // container's last child as the popup. The star is found by id; the other entries are text
        // rows in the popup's first child, matched by exact label.
        fun menuItem(label: String): View {
            first.view<ImageView>(R.id.iv_bookmark_more).performClick()
            val popup = first.overlayContainer().getChildAt(first.overlayContainer().childCount - 1) as ViewGroup
            if (label == "star") return popup.findViewById(R.id.iv_star)
            val card = popup.getChildAt(0) as ViewGroup
            return (0 until card.childCount).map { card.getChildAt(it) }.first { (it as? TextView)?.text == label }
        }

        // The count is taken before the popup opens, so an equal count after the star click means
        // the popup was removed again.
        val childrenBefore = first.overlayContainer().childCount
        // The first star click saves a bookmark for the window's URL, and the second deletes it.
        menuItem("star").performClick()
        assertEquals(childrenBefore, first.overlayContainer().childCount)
        assertNotNull(BrowserDatabase.findBookmarkByUrl("https://example.com/"))
        menuItem("star").performClick()
        assertNull(BrowserDatabase.findBookmarkByUrl("https://example.com/"))

        // Bring to front moves the window to the end of windows(), so with two windows it now sits
        // at index 1.
        menuItem("Bring to front").performClick()
        assertEquals(first, windows().last())

        // Open full screen starts WebActivity with the window's URL and that index 1, and takes
        // the window off the screen.
        menuItem("Open full screen").performClick()
        val full = shadowOf(app).nextStartedActivity
        assertEquals(WebActivity::class.java.name, full.component!!.className)
        assertEquals("https://example.com/", full.getStringExtra("url"))
        assertEquals(1, full.getIntExtra("index", -1))
        assertFalse(first.window.isAttachedToWindow)
    }
}
