/*
 * Draws an app window as a card straight through WindowManager as a system overlay. Subclasses
 * supply the inner view through createContent and the drag and corner-touch behaviour through
 * handleDrag and handleTouchDown. show() checks the overlay permission, builds the layout params
 * and the card, then adds the card; window, layoutParams and job exist only after show() runs,
 * which is why the pop-up methods first check whether window is initialized. Every touch on the
 * card passes through one dispatch listener, which moves focus to this window and then routes the
 * event to drag handling, the corner handler or the card's children. Menus, confirm dialogs, touch
 * guides and the drag hint are each added as separate overlay views placed from this window's
 * layoutParams, while the size, clamp and snap helpers keep the window inside padded screen
 * bounds.
 */
package app.overlay

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import app.browser.DragHintView
import app.browser.FloatingCardView
import app.browser.WindowHintView
import util.PreferenceStore
import app.settings.WindowParamsHelper
import app.ui.utils.AppUtils
import report.ErrorReporter
import ui.KeyboardUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.miderix.floatbrowser.FWHelpActivity
import com.miderix.floatbrowser.MApplication
import com.miderix.floatbrowser.R
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlin.math.abs
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * Base class for floating window
 * Concrete subclasses describe the inside window for any window.
 * In this base class, the background of all floating windows is initialized, some basic properties are set, and event dispatching is managed.
 * One design here is delaying creating view when show().
 */
abstract class FloatWindow(val context: Context) : DialogHost, CoroutineScope {
    // CoroutineScope
    lateinit var job: Job

    // Root view for user
    lateinit var contentView: View

    // Cache layoutParams
    lateinit var windowManager: WindowManager
    /**
     * The params this window was added with. They are assigned in show() just before addView, then
     * changed in place (x in snapToEdge, flags on focus change) and pushed to the system through
     * updateLayout().
     */
    lateinit var layoutParams: WindowManager.LayoutParams

    // Background view
    lateinit var window: FloatingCardView

    /**
     * The running edge-snap animation, kept so that a new snapToEdge() can cancel the previous one
     * before both write layoutParams.x.
     */
    internal var snapAnimator: ValueAnimator? = null

    /**
     * While true, the dispatch listener sends every DOWN, MOVE, UP and CANCEL to handleDrag
     * instead of to the children; startDrag() sets it and stopDrag() clears it.
     */
    var dragging = false

    /**
     * Main-looper handler that runOnMainThread uses to move view and WindowManager work off other
     * threads.
     */
    protected val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Drag hint overlay added by showTipView(). Non-null means it has been added; an UP or CANCEL
     * that is not part of a drag removes it and resets this to null.
     */
    var tipView: DragHintView? = null

    /**
     * Last confirm dialog added by showConfirmDialog(), which removes it there before adding a new
     * one.
     */
    var dialogView: View? = null

    /**
     * Whether the current gesture began inside touchArea. It is set on ACTION_DOWN and read on the
     * later MOVE, UP and CANCEL events of the same gesture.
     */
    var touchInside = false

    /**
     * Reused square around the card's bottom-right corner, recomputed on each ACTION_DOWN from the
     * current size so it follows resizes.
     */
    private val touchArea = RectF()

    /**
     * Read once on first use. getPadding() returns it, and getBounds() and the default sizes inset
     * the screen by it on each side.
     */
    private val windowPadding: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.window_padding)
    }

    /**
     * Lifecycle hooks, override when necessary
     */
    open fun onShow() {
        // Do nothing by default
    }

    open fun onHide() {
        // Do nothing by default
    }

    /**
     * Receives every touch event while dragging is true. On UP or CANCEL the dispatch listener
     * passes an onDone that stops the drag, and it starts snapToEdge() itself right after this
     * call returns.
     */
    abstract fun handleDrag(event: MotionEvent, onDone: (() -> Unit)? = null)

    /**
     * Called with the DOWN, MOVE, UP and CANCEL events of a gesture that started in the corner
     * area. Returning true consumes the event, and false lets the card's children receive it. This
     * class always passes null for onDone.
     */
    abstract fun handleTouchDown(event: MotionEvent, onDone: (() -> Unit)?): Boolean

    /**
     * Returns true if the overlay permission is granted, otherwise opens the help screen.
     */
    fun ensureOverlayPermission(): Boolean {
        // Without the permission, the help screen is started instead. NEW_TASK is set because
        // context may not be an Activity, and a failure to start is only printed, so false is
        // still returned.
        if (!Settings.canDrawOverlays(context)) {
            try {
                val intent = Intent(context, FWHelpActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }
        return true
    }

    /**
     * Returns false without adding a window when permission is missing or createContent throws;
     * the steps before createContent, such as the new job and windowManager, have already run by
     * then.
     */
    fun show(): Boolean {
        // Precondition: should get the overlay permission
        if (!ensureOverlayPermission()) {
            return false
        }

        // A fresh Job for each show(), so coroutines in this scope run on the main dispatcher and
        // end when destroy() cancels it.
        job = Job()

        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        // Calc default size
        val defaultWidth = getDefaultWidth()
        val defaultHeight = getDefaultHeight()

        // Init drawWindowLayoutParams
        val windowLayoutParams = WindowManager.LayoutParams()
        // The overlay type depends on API level: TYPE_APPLICATION_OVERLAY from Android O onward,
        // TYPE_SYSTEM_ALERT before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            windowLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        }
        windowLayoutParams.format = PixelFormat.TRANSLUCENT
        // FLAG_NOT_TOUCH_MODAL lets touches outside the card reach the windows behind it, and
        // FLAG_WATCH_OUTSIDE_TOUCH still reports them as ACTION_OUTSIDE, which the listener uses
        // to drop focus. FLAG_NOT_FOCUSABLE is absent, so a new window starts able to take focus.
        windowLayoutParams.flags =
            WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS or
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or
            WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES or
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        windowLayoutParams.dimAmount = 1.0f
        // Set the gravity
        windowLayoutParams.gravity = Gravity.START or Gravity.TOP
        // Set origin point and size, cascading each new window
        windowLayoutParams.width = defaultWidth
        windowLayoutParams.height = defaultHeight
        // With n being the number of windows the overlay manager already lists, each new window
        // moves another dp2px(20) along both axes. For n = 2, x = 3 × dp2px(20) and y = 2 ×
        // dp2px(20) + dp2px(80).
        windowLayoutParams.x =
            KeyboardUtils.dp2px(20) * AppUtils.getOverlayManager().windows.size + KeyboardUtils.dp2px(20)
        windowLayoutParams.y =
            KeyboardUtils.dp2px(20) * AppUtils.getOverlayManager().windows.size + KeyboardUtils.dp2px(80)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            windowLayoutParams.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        // Called after every field is set, so whatever it changes is what addView receives.
        WindowParamsHelper.adjust(windowLayoutParams)

        // Create window
        val window = FloatingCardView(context).apply {
            radius = context.resources.getDimension(R.dimen.window_radius)
            cardElevation = (5 * KeyboardUtils.density)
            setCardBackgroundColor(Color.WHITE)
            windowManager = this@FloatWindow.windowManager
            this.windowLayoutParams = windowLayoutParams
        }
        // Each window has a internal content view (such as WebView)
        val contentView = try {
            createContent(window)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, "WebView not found.", Toast.LENGTH_SHORT).show()
            return false
        }
        // Add content into the window.
        window.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Add dispatch event listener
        window.setDispatchTouchEventListener { event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // A drag already in progress owns the whole gesture, so the focus handling
                    // below is skipped.
                    if (dragging) {
                        handleDrag(event)
                        return@setDispatchTouchEventListener true
                    }

                    // Remove focus from other windows and add focus to this window
                    val overlayManager = AppUtils.getOverlayManager()
                    // Only one overlay keeps focus. This one gets the base flag set back, which
                    // drops FLAG_NOT_FOCUSABLE; every other overlay gets FLAG_NOT_FOCUSABLE added
                    // and loses view focus. Layout updates happen only for windows whose state
                    // actually changes.
                    overlayManager.windows.forEach { overlay ->
                        if (overlay == this) {
                            if (!overlay.window.isFocusable) {
                                overlay.layoutParams.flags =
                                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS or
                                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or
                                    WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES or
                                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                overlay.updateLayout()

                                overlay.window.isFocusable = true
                                overlay.window.isFocusableInTouchMode = true
                            }
                        } else {
                            if (overlay.window.isFocusable) {
                                overlay.layoutParams.flags =
                                    overlay.layoutParams.flags or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                overlay.updateLayout()
                                overlay.window.isFocusable = false
                                overlay.window.isFocusableInTouchMode = false
                                overlay.window.clearFocus()
                            }
                        }
                    }

                    // Touch area around the bottom right corner of the window
                    touchArea.set(
                        windowLayoutParams.width.toFloat() - 20 * KeyboardUtils.density,
                        windowLayoutParams.height.toFloat() - 20 * KeyboardUtils.density,
                        windowLayoutParams.width.toFloat() + 20 * KeyboardUtils.density,
                        windowLayoutParams.height.toFloat() + 20 * KeyboardUtils.density
                    )
                    // The square spans 20 dp on each side of the point (width, height) in card
                    // coordinates. For a 600×800 card at density 2 it covers x 560–640 and y
                    // 760–840, so only its inner quarter lies on the card.
                    touchInside = touchArea.contains(event.x, event.y)

                    if (touchInside) {
                        // A corner gesture is offered to the subclass first; if the subclass
                        // declines, the event still reaches the children.
                        if (handleTouchDown(event, null)) {
                            return@setDispatchTouchEventListener true
                        }
                    }
                    return@setDispatchTouchEventListener false
                }
                MotionEvent.ACTION_MOVE -> {
                    if (dragging) {
                        handleDrag(event)
                        return@setDispatchTouchEventListener true
                    }
                    if (touchInside) {
                        if (handleTouchDown(event, null)) {
                            return@setDispatchTouchEventListener true
                        }
                    }
                    return@setDispatchTouchEventListener false
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    if (dragging) {
                        // onDone runs whenever the subclass decides the drag is over, while
                        // snapToEdge() below starts as soon as handleDrag returns.
                        handleDrag(event) {
                            stopDrag()
                            // Dragging ended
                            FirebaseAnalytics.getInstance(context)
                                .logEvent("drag_tap_normalize", null)
                        }

                        snapToEdge()
                        return@setDispatchTouchEventListener true
                    }

                    // Remove the tip view
                    runOnMainThread {
                        tipView?.let {
                            windowManager.removeViewImmediate(it)
                        }
                        tipView = null
                    }

                    if (touchInside) {
                        if (handleTouchDown(event, null)) {
                            return@setDispatchTouchEventListener true
                        }
                    }
                    return@setDispatchTouchEventListener false
                }
                // Touches outside the card arrive here because of FLAG_WATCH_OUTSIDE_TOUCH, and
                // this window is then passed to the overlay manager's makeNotFocusable.
                MotionEvent.ACTION_OUTSIDE -> {
                    AppUtils.getOverlayManager().makeNotFocusable(this)
                    return@setDispatchTouchEventListener false
                }
            }
            return@setDispatchTouchEventListener false
        }

        // The back key on the card is handled the same way as an outside touch.
        window.setBackPressedListener {
            AppUtils.getOverlayManager().makeNotFocusable(this)
        }

        // Add into window manager
        this.window = window
        this.layoutParams = windowLayoutParams
        windowManager.addView(window, windowLayoutParams)
        // setView runs after the card is attached, so overrides can rely on the window having been
        // added.
        setView(contentView)
        return true
    }

    /**
     * Builds the inner view. show() adds it to the card at full size and catches any exception it
     * throws.
     */
    abstract fun createContent(parent: ViewGroup): View

    /**
     * Cancels this scope's coroutines if show() created a job, then removes the card only while it
     * is still attached.
     */
    open fun destroy() {
        if (this::job.isInitialized) {
            job.cancel()
        }
        if (window.isAttachedToWindow) {
            windowManager.removeView(window)
        }
    }

    /**
     * Set the content view.
     */
    open fun setView(view: View) {
        contentView = view
    }

    /**
     * Set the elevation of the window card
     */
    fun setElevation(elevation: Float) {
        window.cardElevation = elevation
    }

    /**
     * Runs action inline on the main thread. From any other thread it is queued on handler and
     * runs later, so callers must not expect its effects when this returns.
     */
    fun runOnMainThread(action: () -> Unit) {
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            action()
        } else {
            handler.post { action() }
        }
    }

    open fun startDrag() {
        dragging = true
    }

    open fun stopDrag() {
        dragging = false
    }

    /**
     * Maps width linearly onto 0.75 to 1.0, from the minimum width up to the screen width. With
     * min 300, screen 1080 and width 690 the ratio is 0.5 and the scale 0.875.
     */
    fun getScale(): Float {
        return 0.75f + 0.25f * (layoutParams.width - getMinWidth()) / (
            getScreenWidth() - getMinWidth()
            )
    }

    // Guarantee that the window is attached to the window when accessing
    fun updateLayout() {
        // The first check avoids queuing work for a detached card. The second is needed because a
        // posted action may run after the card has been removed. Failures from updateViewLayout
        // are printed and ignored.
        if (!window.isAttachedToWindow) {
            return
        }

        runOnMainThread {
            if (window.isAttachedToWindow) {
                try {
                    windowManager.updateViewLayout(window, layoutParams)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Returns null when show never completed. onDone and the hit rectangle go to
     * GuideLayerTouchListener.
     */
    fun showTouchOverlay(view: View, onDone: (Boolean) -> Unit): View? {
        // Returns null when show() never assigned window, since layoutParams would be unset as
        // well.
        if (!this::window.isInitialized) {
            return null
        }
        // Handle event
        val overlay = WindowHintView(
            context,
            Point(layoutParams.x, layoutParams.y),
            view
        )
        // A full-width overlay from the screen origin with the real display height, so it catches
        // touches anywhere on the display.
        val windowLayoutParams = WindowManager.LayoutParams()
        windowLayoutParams.format = PixelFormat.TRANSLUCENT
        windowLayoutParams.flags =
            WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS or
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or
            WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES or
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        windowLayoutParams.dimAmount = 0f
        windowLayoutParams.gravity = Gravity.START or Gravity.TOP
        windowLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        windowLayoutParams.height = getRealHeight()
        windowLayoutParams.x = 0
        windowLayoutParams.y = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            windowLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            windowLayoutParams.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        WindowParamsHelper.adjust(windowLayoutParams)
        windowManager.addView(overlay, windowLayoutParams)
        // The hit rectangle is the target view's left, top, right and bottom shifted by this
        // window's screen x and y. A view at left 10, top 50 in a window at (100, 200) starts at
        // (110, 250).
        overlay.setOnTouchListener(
            GuideLayerTouchListener(
                this,
                overlay,
                onDone,
                Rect(
                    layoutParams.x + view.left,
                    layoutParams.y + view.top,
                    layoutParams.x + view.right,
                    layoutParams.y + view.bottom
                )
            )
        )

        return overlay
    }

    /**
     * Always centered over this window: isCentered is passed as true, so the anchor does not
     * decide the position.
     */
    override fun createMenuView(anchor: View, items: List<String>, l: (index: Int) -> Unit): View? {
        return showSingleSelect(anchor, items, true, l)
    }

    /**
     * Show a single select list
     */
    fun showSingleSelect(view: View, list: List<String>, isCentered: Boolean, l: (index: Int) -> Unit): View? {
        if (!this::window.isInitialized) {
            return null
        }

        // Inflated without a parent; it becomes its own overlay window further down.
        val singleSelectView = LayoutInflater.from(context).inflate(R.layout.layout_single_select, null, false)

        // Measure
        val horizontalMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        singleSelectView.findViewById<LinearLayout>(R.id.ll_list).removeAllViews()
        list.forEachIndexed { index, s ->
            val itemView = LayoutInflater.from(context).inflate(
                R.layout.item_single_select, singleSelectView.findViewById<LinearLayout>(R.id.ll_list), false
            )
            itemView.findViewById<TextView>(R.id.tv_item).text = s
            singleSelectView.findViewById<LinearLayout>(R.id.ll_list).addView(itemView)
            // A click reports the item's index in list and then removes the whole menu window; l
            // runs before the removal.
            itemView.setOnClickListener {
                l(index)
                windowManager.removeView(singleSelectView)
            }
        }
        singleSelectView.measure(horizontalMeasureSpec, horizontalMeasureSpec)

        // Show in window manager
        val windowLayoutParams = WindowManager.LayoutParams()
        windowLayoutParams.format = PixelFormat.TRANSLUCENT
        windowLayoutParams.flags =
            WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS or
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or
            WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES or
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        windowLayoutParams.dimAmount = 0f
        windowLayoutParams.gravity = Gravity.START or Gravity.TOP
        windowLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        windowLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        windowLayoutParams.x = 0
        windowLayoutParams.y = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            windowLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            windowLayoutParams.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        WindowParamsHelper.adjust(windowLayoutParams)
        // Added full screen and transparent, so the card inside is placed by translation rather
        // than by the window's x and y.
        windowManager.addView(singleSelectView, windowLayoutParams)

        // Position
        if (isCentered) {
            // Centers the menu over the window. For a window at x 100 with width 600 and a menu
            // 200 wide, translationX = 100 + 300 - 100 = 300.
            singleSelectView.findViewById<CardView>(R.id.content).translationX =
                layoutParams.x.toFloat() + layoutParams.width / 2 - singleSelectView.measuredWidth / 2f
            singleSelectView.findViewById<CardView>(R.id.content).translationY =
                layoutParams.y.toFloat() + layoutParams.height / 2 - singleSelectView.measuredHeight / 2f
        } else {
            // The menu view centered on the left edge of the anchor
            singleSelectView.findViewById<CardView>(R.id.content).translationX =
                (layoutParams.x + view.left - singleSelectView.measuredWidth / 2).toFloat()
            singleSelectView.findViewById<CardView>(R.id.content).translationY =
                (layoutParams.y + view.top).toFloat()
        }
        // Only overflow past the right and bottom screen edges is pulled back, by shifting the
        // menu so its far edge lies on that screen edge.
        if (singleSelectView.findViewById<CardView>(R.id.content).translationX + singleSelectView.measuredWidth > getScreenWidth()) {
            singleSelectView.findViewById<CardView>(R.id.content).translationX =
                (getScreenWidth() - singleSelectView.measuredWidth).toFloat()
        }
        if (singleSelectView.findViewById<CardView>(R.id.content).translationY + singleSelectView.measuredHeight > getScreenHeight()) {
            singleSelectView.findViewById<CardView>(R.id.content).translationY =
                (getScreenHeight() - singleSelectView.measuredHeight).toFloat()
        }

        singleSelectView.setOnTouchListener(
            OutsideTouchListener(
                this,
                singleSelectView,
                1
            )
        )

        return singleSelectView
    }

    // Size
    fun getDefaultHeight(): Int {
        // Uses the size stored under overlayHeight, or the resource default, read as any Number.
        // It is capped so the window fits between top and bottom padding; with a 1920 screen and
        // padding 16 the cap is 1888.
        return min(
            (PreferenceStore.getInstance().get(
                "overlayHeight",
                MApplication.getInstance().resources.getDimensionPixelSize(R.dimen.window_default_height)
            ) as Number).toInt(),
            getScreenHeight() - getPadding() * 2
        )
    }

    /**
     * Same rule for width, read from overlayWidth.
     */
    fun getDefaultWidth(): Int {
        return min(
            (PreferenceStore.getInstance().get(
                "overlayWidth",
                MApplication.getInstance().resources.getDimensionPixelSize(R.dimen.window_default_width)
            ) as Number).toInt(),
            getScreenWidth() - getPadding() * 2
        )
    }

    /**
     * Same rule again, from overlayTvModeWidth with its own resource default.
     */
    fun getTvModeWidth(): Int {
        return min(
            (PreferenceStore.getInstance().get(
                "overlayTvModeWidth",
                MApplication.getInstance().resources.getDimensionPixelSize(R.dimen.window_tv_mode_default_width)
            ) as Number).toInt(),
            getScreenWidth() - getPadding() * 2
        )
    }

    fun getMinWidth(): Int {
        return context.resources.getDimensionPixelSize(R.dimen.window_default_min_width)
    }

    /**
     * Physical display height from getRealSize, which includes system decoration areas that
     * getScreenHeight() can leave out.
     */
    fun getRealHeight(): Int {
        val realSize = Point()
        windowManager.defaultDisplay.getRealSize(realSize)
        return realSize.y
    }

    /**
     * The area the window may occupy: the screen inset by padding on every side, with the top also
     * pushed below the status bar.
     */
    fun getBounds(): Rect {
        return Rect(
            getPadding(),
            KeyboardUtils.getStatusBarHeight(context) + getPadding(),
            getScreenWidth() - getPadding(),
            getScreenHeight() - getPadding()
        )
    }

    /**
     * The right edge is checked first and the left edge wins, so a window wider than the bounds is
     * pinned to the left. With bounds 16–1064 and width 500, x 700 becomes 564; with width 1100 it
     * becomes 16.
     */
    fun clampX(x: Int): Int {
        val bounds = getBounds()
        var newX = x
        if (x + layoutParams.width > bounds.right) {
            newX = bounds.right - layoutParams.width
        }
        if (newX < bounds.left) {
            newX = bounds.left
        }
        return newX
    }

    /**
     * Same order vertically: a window taller than the bounds is pinned to the top, just below the
     * status bar.
     */
    fun clampY(y: Int): Int {
        val bounds = getBounds()
        var newY = y
        if (y + layoutParams.height > bounds.bottom) {
            newY = bounds.bottom - layoutParams.height
        }
        if (newY < bounds.top) {
            newY = bounds.top
        }
        return newY
    }

    /**
     * Picks the nearer horizontal edge by comparing the window's center with the center of the
     * bounds; y is left unchanged.
     */
    fun snapToEdge() {
        snapAnimator?.cancel()
        val originX = layoutParams.x
        val targetX = if (layoutParams.x + layoutParams.width / 2 < getBounds().centerX()) {
            getBounds().left
        } else {
            getBounds().right - layoutParams.width
        }
        snapAnimator = ValueAnimator.ofInt(originX, targetX).apply {
            addUpdateListener {
                // Each frame writes the new x into the shared params and pushes it through
                // updateLayout().
                layoutParams.x = it.animatedValue as Int
                updateLayout()
            }
            interpolator = AccelerateDecelerateInterpolator()
            // Duration is proportional to distance. A 300 px move in 1000 px wide bounds takes 150
            // ms, a move across the full width takes 500 ms, and no move takes 0 ms.
            duration = (abs(targetX - originX) / getBounds().width().toFloat() * 500).toLong()
            start()
        }
    }

    override fun showConfirmDialog(
        title: String,
        message: String,
        onConfirm: () -> Unit,
        onCancel: (() -> Unit)?,
        confirmButton: Int,
        cancelButton: Int
    ) {
        // Does nothing until show() has assigned the card.
        if (!this::window.isInitialized) {
            return
        }
        // A previous dialog is removed only while it is still attached; its own buttons detach it
        // when clicked.
        if (dialogView != null) {
            if (dialogView!!.isAttachedToWindow) {
                windowManager.removeView(dialogView)
                dialogView = null
            }
        }

        val ctx = context
        val dialog = LayoutInflater.from(ctx).inflate(R.layout.layout_common_dialog, null, false)
        // A blank title hides the title row rather than showing an empty one.
        if (title.isBlank()) {
            dialog.findViewById<TextView>(R.id.text_title).visibility = View.GONE
        } else {
            dialog.findViewById<TextView>(R.id.text_title).text = title
        }
        // confirmButton and cancelButton are string resource ids.
        dialog.findViewById<TextView>(R.id.text_confirm).text = ctx.resources.getString(confirmButton)
        dialog.findViewById<TextView>(R.id.text_cancel).text = ctx.resources.getString(cancelButton)
        dialog.findViewById<TextView>(R.id.text_message).text = message
        // Each button runs its callback first and then removes the dialog window.
        dialog.findViewById<TextView>(R.id.text_cancel).setOnClickListener {
            onCancel?.invoke()
            windowManager.removeView(dialog)
        }
        dialog.findViewById<TextView>(R.id.text_confirm).setOnClickListener {
            onConfirm()
            windowManager.removeView(dialog)
        }

        // Show in window manager
        val windowLayoutParams = WindowManager.LayoutParams()
        windowLayoutParams.format = PixelFormat.TRANSLUCENT
        windowLayoutParams.flags =
            WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS or
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or
            WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES or
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
            // Unlike the menu, FLAG_DIM_BEHIND with dimAmount 0.3 darkens everything behind the
            // dialog.
            WindowManager.LayoutParams.FLAG_DIM_BEHIND
        windowLayoutParams.dimAmount = 0.3f
        windowLayoutParams.gravity = Gravity.START or Gravity.TOP
        windowLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        windowLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        windowLayoutParams.x = 0
        windowLayoutParams.y = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            windowLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            windowLayoutParams.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        WindowParamsHelper.adjust(windowLayoutParams)
        windowManager.addView(dialog, windowLayoutParams)
        dialog.setOnTouchListener(
            OutsideTouchListener(
                this,
                dialog,
                0
            )
        )

        this.dialogView = dialog
    }

    /**
     * Get screen width
     */
    fun getScreenWidth(): Int {
        return windowManager.defaultDisplay.width
    }

    /**
     * Get screen height
     */
    fun getScreenHeight(): Int {
        return windowManager.defaultDisplay.height
    }

    /**
     * Returns early when the card was never shown, a hint is already up, or permission is missing,
     * so at most one hint exists at a time.
     */
    fun showTipView() {
        if (!this::window.isInitialized) {
            return
        }
        // Already shown
        if (tipView != null) {
            return
        }
        // Precondition: should get the overlay permission
        if (!ensureOverlayPermission()) {
            return
        }

        val tipView = DragHintView(context)

        // Show in window manager
        val windowLayoutParams = WindowManager.LayoutParams()
        windowLayoutParams.format = PixelFormat.TRANSLUCENT
        // Not focusable and not touchable, so the hint only draws and every touch passes through
        // to the windows below.
        windowLayoutParams.flags = (
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
        windowLayoutParams.dimAmount = 0f
        windowLayoutParams.gravity = Gravity.START or Gravity.TOP
        windowLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        windowLayoutParams.height = getRealHeight()
        windowLayoutParams.x = 0
        // Shifted up by the status bar height so that its origin lines up with the physical top of
        // the display.
        windowLayoutParams.y = -KeyboardUtils.getStatusBarHeight(context)
        getScreenHeight()
        getRealHeight()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            windowLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            windowLayoutParams.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        WindowParamsHelper.adjust(windowLayoutParams)
        // Stored before addView, so the UP or CANCEL handler can remove it and the early return
        // above blocks a second hint. A failure in addView is printed and reported.
        this.tipView = tipView

        try {
            windowManager.addView(tipView, windowLayoutParams)
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorReporter.getInstance().report(e)
        }
        // Starts invisible and fades in over 300 ms, after cancelling any earlier animation on it.
        tipView.setAlpha(0f)
        tipView.animate().cancel()
        tipView.animate().alpha(1f).setDuration(300).start()
    }

    fun getPadding(): Int = windowPadding

    /**
     * Same linear position as getScale() without the 0.75 to 1.0 mapping: 0 at the minimum width
     * and 1 at full screen width.
     */
    fun getWidthRatio(): Float {
        return (layoutParams.width - getMinWidth()) * 1.0f / (
            getScreenWidth() - getMinWidth()
            )
    }

    /**
     * Closing is handed to the overlay manager, the same object whose windows list sets the
     * cascade offset and the focus loop in show().
     */
    override fun dismiss() {
        AppUtils.getOverlayManager().closeWindow(this)
    }

    /**
     * Combines the job from the last show() with the main dispatcher. Reading it before show()
     * fails, since job is lateinit.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    companion object {
        /** The base directory of the "file://" favicon paths. */
        val filesDir: File
            get() = MApplication.getInstance().filesDir

        /**
         * Returns the host part of url, or url itself when parsing finds no host, so callers
         * always get a non-null label.
         */
        fun hostOf(url: String): String = Uri.parse(url).host ?: url
    }
}
