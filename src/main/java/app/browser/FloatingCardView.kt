/*
 * A card view meant to sit in its own window, sending back-key presses, touch dispatch and touch
 * interception through optional listeners that the host sets. A back-key press is posted to the
 * default EventBus as a KeyDownEvent and passed to the back listener, then still dispatched
 * normally. Gesture exclusion does nothing until both windowManager and windowLayoutParams are
 * set. After that, every layout and draw pass re-applies a rect covering the whole display.
 * findCachedView memoizes findViewById by id.
 */
package app.browser

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Build
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.cardview.widget.CardView
import app.event.KeyDownEvent
import org.greenrobot.eventbus.EventBus

class FloatingCardView(context: Context) : CardView(context, null, 0) {
    /**
     * Only successful lookups are stored, so an id that is not found is searched again on every
     * call. Entries are never removed here.
     */
    private val viewCache = LinkedHashMap<Int, View>()
    private var backPressedListener: (() -> Unit)? = null
    private var dispatchTouchListener: ((MotionEvent) -> Boolean)? = null
    private var interceptTouchListener: ((MotionEvent) -> Boolean)? = null
    var windowLayoutParams: WindowManager.LayoutParams? = null
    var windowManager: WindowManager? = null

    // Keeps system back/edge gestures from taking touches over the whole screen.
    fun updateSystemGestureExclusion() {
        // Exclusion rects exist only from Android Q, so on older versions this does nothing. A
        // 1080×2340 display, for example, gives Rect(0, 0, 1080, 2340).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val windowManager = windowManager
            if (windowManager != null && windowLayoutParams != null) {
                val height = windowManager.defaultDisplay.height
                val width = windowManager.defaultDisplay.width
                setSystemGestureExclusionRects(listOf(Rect(0, 0, width, height)))
            }
        }
    }

    override fun dispatchKeyEvent(keyEvent: KeyEvent): Boolean {
        // Only ACTION_DOWN is handled, so one back press reaches the listener once and not again
        // on key-up.
        if (keyEvent.keyCode == KeyEvent.KEYCODE_BACK && keyEvent.action == KeyEvent.ACTION_DOWN) {
            EventBus.getDefault().post(KeyDownEvent(keyEvent))
            backPressedListener?.invoke()
        }
        return super.dispatchKeyEvent(keyEvent)
    }

    // Touch events are always reported as consumed.
    override fun dispatchTouchEvent(motionEvent: MotionEvent): Boolean {
        val touchListener = dispatchTouchListener
        // A listener that returns true takes the event, and child views never see it. With no
        // listener, or a false result, normal dispatch runs.
        if (!(touchListener?.invoke(motionEvent) ?: false)) {
            super.dispatchTouchEvent(motionEvent)
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        updateSystemGestureExclusion()
    }

    override fun onInterceptTouchEvent(motionEvent: MotionEvent): Boolean {
        val interceptListener = interceptTouchListener
        // The intercept listener is asked first. Returning true takes the gesture from child views
        // before the card's default interception runs.
        if (interceptListener?.invoke(motionEvent) ?: false) {
            return true
        }
        return super.onInterceptTouchEvent(motionEvent)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        updateSystemGestureExclusion()
    }

    fun findCachedView(id: Int): View? {
        var cachedView = viewCache[id]
        if (cachedView == null) {
            cachedView = findViewById(id)
            if (cachedView != null) {
                viewCache[id] = cachedView
            }
        }
        return cachedView
    }

    fun setBackPressedListener(listener: () -> Unit) {
        backPressedListener = listener
    }

    fun setDispatchTouchEventListener(listener: (MotionEvent) -> Boolean) {
        dispatchTouchListener = listener
    }

    fun setInterruptTouchEventListener(listener: (MotionEvent) -> Boolean) {
        interceptTouchListener = listener
    }
}
