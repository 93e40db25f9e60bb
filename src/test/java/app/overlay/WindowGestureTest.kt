/*
 * Checks the touch gestures of a floating window: dragging it by the toolbar, dropping it on the
 * bottom or side targets, tapping it while minimised, and resizing it from its corner. Gestures go
 * to OverlayTestSupport's touch and drag as screen positions. The window's layoutParams and its
 * tipView hint show the result, and tipView is only present while a drag is still held.
 */
package app.overlay

import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import app.browser.DragHintView
import app.overlay.OverlayTestSupport.drag
import app.overlay.OverlayTestSupport.openWindow
import app.overlay.OverlayTestSupport.touch
import app.overlay.OverlayTestSupport.windows
import com.miderix.floatbrowser.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The screen is 800x1200 px; a window opens at (20, 80) with 320x480. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1200dp-mdpi")
class WindowGestureTest {
    @After
    fun tearDown() = OverlayTestSupport.reset()

    /**
     * Takes the window at the end of windows() as the one just opened.
     */
    private fun open(): WebFloatWindow {
        openWindow("https://example.com/")
        return windows().last() as WebFloatWindow
    }

    @Test
    fun toolbarDragMovesTheWindowShowingHintsAndReleaseClampsIt() {
        val w = open()
        val (x, y) = w.layoutParams.x to w.layoutParams.y
        // lift = false keeps the pointer down so the drag can go on. Grabbing the toolbar 60,20 in
        // and moving by 100,100 moves the window by the same amount, from (20, 80) to (120, 180),
        // with no hint shown in mid-screen.
        drag(w, x + 60f, y + 20f, x + 160f, y + 120f, lift = false)
        assertEquals(x + 100, w.layoutParams.x)
        assertEquals(y + 100, w.layoutParams.y)
        assertEquals(DragHintView.DRAG_ACTION_NONE, w.tipView!!.drawWhat)

        // Moving on to (700, 900) shows the bottom hint and would put x at 640. With width 320
        // that passes the right edge, so on release x becomes 800 - 8 - 320 = 472 and the hint is
        // removed.
        touch(w, MotionEvent.ACTION_MOVE, 700f, 900f)
        assertEquals(DragHintView.DRAG_ACTION_BOTTOM, w.tipView!!.drawWhat)
        touch(w, MotionEvent.ACTION_UP, 700f, 900f)
        assertNull(w.tipView)
        // Released past the right edge: pulled back inside the screen minus padding.
        assertEquals(800 - 8 - w.layoutParams.width, w.layoutParams.x)
    }

    @Test
    fun droppingOnTheBottomTargetClosesTheWindow() {
        val w = open()
        // Dropping at (400, 1150), near the bottom centre of the 1200 px screen, marks the delete
        // target. Release then closes the window and detaches its view.
        drag(w, w.layoutParams.x + 60f, w.layoutParams.y + 20f, 400f, 1150f, lift = false)
        assertEquals(DragHintView.DRAG_ACTION_DELETE, w.tipView!!.drawWhat)
        touch(w, MotionEvent.ACTION_UP, 400f, 1150f)
        assertTrue(windows().isEmpty())
        assertFalse(w.window.isAttachedToWindow)
    }

    @Test
    fun droppingOnASideMinimisesAndATapRestores() {
        val w = open()
        // Dropping at x 5 marks the left side. On release the window shrinks to 56 px wide, only
        // the minimised icon shows with the toolbar gone, and dragging is left set.
        drag(w, w.layoutParams.x + 60f, w.layoutParams.y + 20f, 5f, 300f, lift = false)
        assertEquals(DragHintView.DRAG_ACTION_LEFT, w.tipView!!.drawWhat)
        touch(w, MotionEvent.ACTION_UP, 5f, 300f)
        assertTrue(w.dragging)
        assertEquals(56, w.layoutParams.width)
        assertEquals(View.VISIBLE, w.window.findViewById<ImageView>(R.id.iv_minimal_icon).visibility)
        assertEquals(View.GONE, w.window.findViewById<View>(R.id.toolbar).visibility)

        // A tap inside the minimised window, with no movement, clears dragging and restores the
        // 320 px width and the toolbar.
        val (x, y) = w.layoutParams.x + 20f to w.layoutParams.y + 20f
        touch(w, MotionEvent.ACTION_DOWN, x, y)
        touch(w, MotionEvent.ACTION_UP, x, y)
        assertFalse(w.dragging)
        assertEquals(320, w.layoutParams.width)
        assertEquals(View.VISIBLE, w.window.findViewById<View>(R.id.toolbar).visibility)
    }

    @Test
    fun resizingFromTheCornerIsStoredForTheNextWindow() {
        val w = open()
        // The grab point is 5 px inside the bottom-right corner, at (335, 555). Pulling it by
        // 80,60 gives 320 + 80 = 400 by 480 + 60 = 540.
        val cornerX = w.layoutParams.x + w.layoutParams.width - 5f
        val cornerY = w.layoutParams.y + w.layoutParams.height - 5f
        drag(w, cornerX, cornerY, cornerX + 80f, cornerY + 60f)
        assertEquals(400, w.layoutParams.width)
        assertEquals(540, w.layoutParams.height)

        // A window opened afterwards starts at that size, so the resize outlasts the window that
        // made it.
        val next = open()
        assertEquals(400, next.layoutParams.width)
        assertEquals(540, next.layoutParams.height)
    }
}
