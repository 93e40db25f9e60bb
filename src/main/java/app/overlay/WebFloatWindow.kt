/*
 * Runs a floating browser window: a toolbar with a search field over a WebContainer, which the
 * user moves, resizes and shrinks by touch. handleDrag moves the window and reports screen-edge
 * zones, and handleTouchDown resizes it. Both share downRawX, downRawY and downTime as the gesture
 * origin, write layoutParams directly, and post view work through runOnMainThread. WebContainer
 * callbacks switch between a toolbarless 16:9 layout when a page starts and the default layout
 * when onWindowClosed runs. animateLayout keeps the web content filling the window: it lays the
 * content out at the window size divided by getScale(), then scales it back up. setView must run
 * before the other methods, since it assigns webContainer.
 */
package app.overlay

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.adapter.SearchSuggestionAdapter
import app.ads.ForwardingTouchListener
import app.browser.callbacks.SearchEditorActionListener
import app.dispatch.ArgumentTask
import app.dispatch.CloseClickDispatcher
import app.dispatch.MenuClickDispatcher
import app.dispatch.MultiTask
import app.event.MoveTaskToBackEvent
import app.listener.FocusChangeListener
import util.PreferenceStore
import app.storage.SearchEngineSettings
import app.storage.BrowserDatabase
import app.task.TaskRunner
import app.ui.utils.AppUtils
import ui.KeyboardUtils
import com.miderix.floatbrowser.R
import com.miderix.floatbrowser.db.SearchHistory
import com.miderix.floatbrowser.view.WebContainer
import com.miderix.floatbrowser.view.WrapMotionLayout
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.coroutines.runInBackground
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.Executors

/**
 * Implements WebContainerCallback so the container reports page start, page finish and URL changes
 * here. A non-null initialUrl is loaded once, in setView.
 */
class WebFloatWindow(context: Context, private val initialUrl: String?) : FloatWindow(context), WebContainer.WebContainerCallback {

    /**
     * Window position at the start of a drag; each move sets the position to this value plus the
     * finger's offset from downRawX and downRawY.
     */
    var startWindowX = 0
    var startWindowY = 0
    /**
     * True from the first down or move of a drag until up or cancel, so a gesture whose
     * ACTION_DOWN never arrived still records its origin on its first move.
     */
    private var windowDragging = false
    /**
     * Assigned only in setView. onHide, onShow and destroy check isInitialized, and every other
     * member assumes it is set.
     */
    lateinit var webContainer: WebContainer
    /**
     * Last zone code from detectEdge in the current drag. Each drag resets it to -1, so the first
     * zone found always counts as a change and posts a hint action.
     */
    private var edgeZone = -100
    /**
     * Reused on every tap release to hit-test the search field without allocating a new Rect.
     */
    private val hitRect = Rect()
    /**
     * A single thread, so toolbar touch copies are handled one at a time in arrival order.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Tapping a suggestion passes its keyword to search, which loads it as a URL or as a search
     * query.
     */
    private val suggestionAdapter = SearchSuggestionAdapter { history ->
        search(history.keyword)
    }
    private val editTextWatcher = object : TextWatcher {
        /** The lookup of the latest edit; a newer edit cancels it, so it cannot refill the list. */
        private var lookup: Job? = null

        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}

        // Runs after each edit. Empty or null text clears and hides the list at once and starts no
        // lookup.
        override fun afterTextChanged(editable: Editable?) {
            val key = editable?.toString()
            lookup?.cancel()
            if (key.isNullOrEmpty()) {
                suggestionAdapter.setItems(emptyList())
                window.findViewById<RecyclerView>(R.id.rv_suggestion).visibility = View.GONE
                return
            }
            // The list is made visible before results arrive. Keyword history comes first, then
            // URL matches: 2 keyword hits and 3 URL hits give 5 rows in that order.
            lookup = launch {
                window.findViewById<RecyclerView>(R.id.rv_suggestion).visibility = View.VISIBLE
                val history = runInBackground { BrowserDatabase.searchKeywordHistory(key) }
                val similar = runInBackground { BrowserDatabase.searchHistoryByUrl(key).map {
                    // URL matches are wrapped as SearchHistory with id 0 and the URL as the second
                    // field, so the adapter holds a single item type.
                    SearchHistory(0, it.url, it.createTime)
                } }
                // Runs after both background queries return; a cancelled lookup stops before this
                // line and leaves the list unchanged.
                suggestionAdapter.setItems(history + similar)
                suggestionAdapter.itemCount
            }
        }
    }

    /**
     * Pauses the WebView while the window is hidden; does nothing if setView never ran.
     */
    override fun onHide() {
        if (!::webContainer.isInitialized) return
        webContainer.webView.onPause()
    }


    override fun onShow() {
        // Shown before any view was set: the window is closed through the overlay manager
        // instead.
        if(!::webContainer.isInitialized) {
            AppUtils.getOverlayManager()?.closeWindow(this)
            return
        }
        // Resumes the WebView paused by onHide or by startDrag.
        webContainer.webView.onResume()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun setView(contentView: View) {
        super.setView(contentView)
        // Elevation at rest is 3dp. A window drag raises it to 5dp and release sets it back to
        // 3dp.
        setElevation(3 * KeyboardUtils.density)
        webContainer = contentView.findViewById(R.id.webView)
        webContainer.setParent(this)
        webContainer.callback = this
        window.findViewById<RecyclerView>(R.id.rv_suggestion).adapter = suggestionAdapter
        (contentView.findViewById<View>(R.id.toolbar) as WrapMotionLayout).setDispatchTouchEventListener { ev ->
            executor.execute(ArgumentTask(MotionEvent.obtain(ev), this, 12))
        }
        (contentView.findViewById<ImageView>(R.id.iv_bookmark_more)).setOnClickListener(MenuClickDispatcher(this, 11))
        contentView.findViewById<AppCompatEditText>(R.id.et_search).onFocusChangeListener = FocusChangeListener(this, 1)
        contentView.findViewById<AppCompatEditText>(R.id.et_search).addTextChangedListener(editTextWatcher)
        contentView.findViewById<ImageView>(R.id.iv_back).setOnClickListener(CloseClickDispatcher(this, 5))
        contentView.findViewById<AppCompatEditText>(R.id.et_search).setOnEditorActionListener(SearchEditorActionListener(this, 1))
        (contentView.findViewById<View>(R.id.toolbar))?.alpha = 0f
        webContainer.visibility = View.INVISIBLE
        contentView.post(TaskRunner(this, contentView, 4))
        if (initialUrl != null) {
            webContainer.loadUrl(initialUrl)
            // The watcher is detached while the initial URL is written, so the text does not start
            // a suggestion lookup. Trimming drops surrounding spaces and every trailing slash:
            // "host/path//" becomes "host/path".
            contentView.findViewById<AppCompatEditText>(R.id.et_search).removeTextChangedListener(editTextWatcher)
            contentView.findViewById<AppCompatEditText>(R.id.et_search).setText(initialUrl.trim().trimEnd('/'))
            contentView.findViewById<AppCompatEditText>(R.id.et_search).addTextChangedListener(editTextWatcher)
            // The event is posted only when the window opens with an initial URL and the setting
            // is on.
            if(SearchEngineSettings.isHideMainPageWhileOpenWindow) {
                EventBus.getDefault().post(MoveTaskToBackEvent())
            }
        }
    }
    /**
     * 0 when the toolbar or an ancestor is not shown, for example after startDrag or onPageStarted
     * hides it. Otherwise it is the measured height, which is subtracted from the web content
     * height.
     */
    val toolbarHeight
    get() =
        if(!contentView.findViewById<View>(R.id.toolbar).isShown) 0
        else contentView.findViewById<MotionLayout>(R.id.toolbar).measuredHeight
    /**
     * In video mode this is 16:9 of the minimum width: a minimum width of 320 gives 180. Otherwise
     * it comes from a dimension resource.
     */
    private val minHeight
    get() =
        if(webContainer.videoMode) (getMinWidth() / 16f * 9).toInt()
        else context.resources.getDimensionPixelSize(R.dimen.window_default_min_height)

    /**
     * Both branches size the web content as layoutParams divided by getScale() and set the toolbar
     * progress from getWidthRatio(); only the video branch spreads the work over several frames.
     */
    private fun animateLayout(isVideo: Boolean) {
        if(isVideo) {
            var i = 0
            // The base size is captured once, so each frame alternates around the same size
            // instead of drifting.
            val width = layoutParams.width
            val height = layoutParams.height
            // The first run comes 16ms later, and it reposts while i < 4. That gives five runs at
            // offsets +2, -2, +2, -2, +2, so the window ends 2px wider and taller than the
            // captured base.
            handler.postDelayed(object : Runnable {
                override fun run() {
                    try {
                        // If the window has been detached, this run does nothing and does not
                        // repost, which ends the chain.
                        if (window.isAttachedToWindow) {
                            layoutParams.width = width + if(i % 2 == 0) 2 else -2
                            layoutParams.height = height + if(i % 2 == 0) 2 else -2
                            updateLayout()
                            val scale: Float = getScale()
                            // 更新 WebView 参数
                            val webParams = webContainer.layoutParams as ConstraintLayout.LayoutParams
                            // A 600x400 window with a 100px toolbar at scale 1.5 gives params of
                            // 400x200, which draw at 600x300 after scaling, filling the area under
                            // the toolbar.
                            webParams.width = (layoutParams.width / scale).toInt()
                            webParams.height = ((layoutParams.height-toolbarHeight) / scale).toInt()
                            webContainer.layoutParams = webParams
                            webContainer.scaleX = scale
                            webContainer.scaleY = scale
                            (contentView.findViewById<View>(R.id.toolbar) as MotionLayout).setProgress(getWidthRatio())
                            if (i < 4) {
                                handler.postDelayed(this, 16)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // i advances even when the window is detached or the run threw.
                    i++
                }
            }, 16)
        } else {
            // Same sizing done once; here updateLayout runs after the web content is resized
            // rather than before.
            val scale: Float = getScale()
            val webParams = webContainer.layoutParams as ConstraintLayout.LayoutParams
            webParams.width = (layoutParams.width / scale).toInt()
            webParams.height = ((layoutParams.height-toolbarHeight) / scale).toInt()
            webContainer.layoutParams = webParams
            webContainer.scaleX = scale
            webContainer.scaleY = scale
            (contentView.findViewById<View>(R.id.toolbar) as MotionLayout).setProgress(getWidthRatio())
            updateLayout()
        }
    }

    /**
     * Outside video mode the window shrinks to a round favicon of the current page, and the
     * WebView is paused until stopDrag calls onShow. In video mode it shrinks to a small 16:9
     * frame and keeps playing.
     */
    override fun startDrag() {
        dragging = true
        if(!webContainer.videoMode) {
            layoutParams.width = context.resources.getDimensionPixelSize(R.dimen.window_minimal_size)
            layoutParams.height = context.resources.getDimensionPixelSize(R.dimen.window_minimal_size)
            window.findViewById<View>(R.id.toolbar).visibility = View.GONE
            window.findViewById<WebContainer>(R.id.webView).visibility = View.GONE
            webContainer.webView.onPause()
            window.findViewById<ImageView>(R.id.iv_minimal_icon).visibility = View.VISIBLE
            window.findViewById<ImageView>(R.id.iv_minimal_icon).setImageDrawable(AppUtils.createFaviconDrawable(context, webContainer.webView.url))
            // A radius of half the square's side draws the minimized window as a circle.
            window.setRadius(context.resources.getDimension(R.dimen.window_minimal_size) / 2f)
        } else {
            layoutParams.width = context.resources.getDimensionPixelSize(R.dimen.window_minimal_size_video_mode)
            // A minimal video width of 320 gives a height of 180.
            layoutParams.height = (layoutParams.width / 16f * 9).toInt()
        }
        layoutParams.x = clampX(layoutParams.x)
        layoutParams.y = clampY(layoutParams.y)
        window.findViewById<ImageView>(R.id.iv_resize).visibility = View.GONE
        // Resizes the content for the new size, then snapToEdge runs immediately, without waiting
        // for the video animation.
        animateLayout(webContainer.videoMode)
        snapToEdge()
    }
    /**
     * Reverses startDrag: the default size outside video mode, or the TV-mode width with a 16:9
     * height inside it. The resize handle returns and the minimized icon is hidden.
     */
    override fun stopDrag() {
        dragging = false
        if(!webContainer.videoMode) {
            layoutParams.width = getDefaultWidth()
            layoutParams.height = getDefaultHeight()
            window.findViewById<View>(R.id.toolbar).visibility = View.VISIBLE
            window.findViewById<WebContainer>(R.id.webView).visibility = View.VISIBLE
            // onShow resumes the WebView paused in startDrag, since webContainer is set by now.
            onShow()
            window.setRadius(context.resources.getDimension(R.dimen.window_radius))
        } else {
            layoutParams.width = getTvModeWidth()
            layoutParams.height = (layoutParams.width / 16f * 9).toInt()
        }
        layoutParams.x = clampX(layoutParams.x)
        layoutParams.y = clampY(layoutParams.y)
        window.findViewById<ImageView>(R.id.iv_resize).visibility = View.VISIBLE
        window.findViewById<ImageView>(R.id.iv_minimal_icon).visibility = View.GONE
        animateLayout(webContainer.videoMode)
    }

    /**
     * The page is replaced with about:blank before the WebView is destroyed. Any exception is
     * printed and swallowed, so destroy still returns normally.
     */
    override fun destroy() {
        super.destroy()
        // Ends the toolbar touch thread once its queued tasks have run.
        executor.shutdown()
        if(!::webContainer.isInitialized) return
        try {
            webContainer.webView.loadUrl("about:blank")
            webContainer.webView.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Enabling also requests focus. Disabling does not hide the keyboard, so callers hide it
     * first.
     */
    private fun setSearchEnabled(enabled: Boolean) {
        val editText = window.findViewById<AppCompatEditText>(R.id.et_search)
        if (enabled) {
            editText.isEnabled = true
            editText.isFocusable = true
            editText.isFocusableInTouchMode = true
            editText.requestFocus()
        } else {
            editText.isEnabled = false
            editText.isFocusable = false
            editText.isFocusableInTouchMode = false
        }
    }

    /**
     * Gesture origin shared by the resize and drag handlers. A resize gesture that ends sets all
     * three to -1, which marks the next move as having no origin.
     */
    var downRawX = 0f
    var downRawY = 0f
    private var downTime = 0L
    /**
     * Window size when the resize gesture went down; each move adds the finger offset to it.
     */
    private var startWidth = 0
    private var startHeight = 0

    /**
     * Exceptions from the drag handler are printed and swallowed, so they never propagate back to
     * the caller of handleDrag.
     */
    override fun handleDrag(event: MotionEvent, callback: (() -> Unit)?) {
        try {
            handleWindowDrag(event, callback)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Resizes the window by finger offset. Returns true for a move past tap range or a non-tap
     * release, and false for down, tap-sized moves and taps; a tap also runs the callback on the
     * main thread.
     */
    override fun handleTouchDown(event: MotionEvent, callback: (() -> Unit)?): Boolean {
        try {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downRawX = event.rawX
                    downRawY = event.rawY
                    downTime = System.currentTimeMillis()
                    startWidth = layoutParams.width
                    startHeight = layoutParams.height
                }
                MotionEvent.ACTION_MOVE -> {
                    // A move after a finished gesture, with no new down, takes this event as its
                    // origin. startWidth and startHeight keep the sizes from the last down.
                    if (downTime == -1L) {
                        downRawX = event.rawX
                        downRawY = event.rawY
                        downTime = System.currentTimeMillis()
                    }
                    // 计算新宽高
                    var newWidth = startWidth + (event.rawX - downRawX).toInt()
                    var newHeight = startHeight + (event.rawY - downRawY).toInt()

                    // 最小尺寸限制
                    if (newWidth < getMinWidth()) newWidth = getMinWidth()
                    if (newHeight < minHeight) newHeight = minHeight

                    // 防止超出屏幕边界
                    if (newWidth > getScreenWidth() - layoutParams.x - getPadding()) newWidth = getScreenWidth() - layoutParams.x - getPadding()
                    if (newHeight > getScreenHeight() - layoutParams.y - getPadding()) newHeight = getScreenHeight() - layoutParams.y - getPadding()

                    layoutParams.width = newWidth
                    layoutParams.height = newHeight
                    // layoutParams take the new size even on tap-sized moves, but the views only
                    // update once the movement is no longer a tap.
                    if(!KeyboardUtils.isTap(downRawX, event.rawX, downRawY, event.rawY, downTime, System.currentTimeMillis())) {
                        runOnMainThread {
                            val scale: Float = getScale()
                            // 更新 WebView 参数
                            val webParams = webContainer.layoutParams as ConstraintLayout.LayoutParams
                            webParams.width = (newWidth / scale).toInt()
                            webParams.height = ((newHeight - toolbarHeight) / scale).toInt()
                            webContainer.layoutParams = webParams
                            (contentView.findViewById<View>(R.id.toolbar) as MotionLayout).setProgress(getWidthRatio())
                            webContainer.scaleX = scale
                            webContainer.scaleY = scale
                            updateLayout()
                        }
                        return true
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    val tap = KeyboardUtils.isTap(downRawX, event.rawX, downRawY, event.rawY, downTime, System.currentTimeMillis())
                    downTime = -1L
                    downRawX = -1f
                    downRawY = -1f
                    // Only a real resize is saved. Outside video mode both sides are stored; video
                    // mode stores only the width, because its height is always derived as 16:9.
                    if(!tap) {
                        if (!webContainer.videoMode) {
                            PreferenceStore.getInstance().put("overlayWidth", layoutParams.width)
                            PreferenceStore.getInstance().put("overlayHeight", layoutParams.height)
                        } else {
                            PreferenceStore.getInstance().put("overlayTvModeWidth", layoutParams.width)
                        }
                        return true
                    }
                    callback?.let { runOnMainThread { it.invoke() } }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }


    /**
     * Checks run in order: the left/right strips win over the bottom. The bottom-centre target is
     * 30dp either side of centre. With screenHeight 1800, the lower-third zone is y > 1200.
     */
    private fun detectEdge(event: MotionEvent, callback: (Int) -> Unit) {
        // With a screen width of 1080 and a side strip of 40, x = 20 reports -3 and x = 1050
        // reports 3. With dp2px(30) = 90, the bottom target spans x 450 to 630.
        val bottomZone = context.resources.getDimensionPixelSize(R.dimen.window_drag_bottom_size)
        val leftRightZone = context.resources.getDimensionPixelSize(R.dimen.window_drag_left_size)
        val x = event.rawX.toInt()
        val y = event.rawY.toInt()

        when {
            // 左侧边缘
            x < leftRightZone -> callback(-3)
            // 右侧边缘
            x > getScreenWidth() - leftRightZone -> callback(3)
            // 底部中间大矩形区域
            y > getScreenHeight() - bottomZone && x in ((getScreenWidth()/2-(KeyboardUtils.dp2px(30)))..(getScreenWidth()/2+(KeyboardUtils.dp2px(30)))) -> callback(1)
            // 下 1/3 区域
            y > getScreenHeight() * 2f / 3 -> callback(2)
            // 上 2/3 区域 (0)
            else -> callback(0)
        }
    }


    /**
     * Moves the window by finger offset and reports edge zones while moving. On release, a tap
     * toggles search editing and runs the callback, and a drag hands the final zone to
     * DragWindowHandler.
     */
    private fun handleWindowDrag(event: MotionEvent, callback: (() -> Unit)?) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                windowDragging = true
                downTime = System.currentTimeMillis()
                downRawX = event.rawX
                downRawY = event.rawY
                startWindowX = layoutParams.x
                startWindowY = layoutParams.y
                edgeZone = -1
                // Elevation and the tip view are changed through runOnMainThread, while
                // layoutParams are written directly on the calling thread.
                runOnMainThread {
                    setElevation(5 * KeyboardUtils.density)
                    showTipView()
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // A move with no recorded down starts the drag here, exactly as ACTION_DOWN would.
                if (!windowDragging) {
                    windowDragging = true
                    downTime = System.currentTimeMillis()
                    downRawX = event.rawX
                    downRawY = event.rawY
                    startWindowX = layoutParams.x
                    startWindowY = layoutParams.y
                    edgeZone = -1
                    runOnMainThread {
                        setElevation(5 * KeyboardUtils.density)
                        showTipView()
                    }
                }

                // Starting at (100, 200), a finger offset of (+30, -50) places the window at (130,
                // 150).
                layoutParams.x = (startWindowX + (event.rawX - downRawX)).toInt()
                layoutParams.y = (startWindowY + (event.rawY - downRawY)).toInt()
                updateLayout()
                if(!KeyboardUtils.isTap(downRawX, event.rawX, downRawY, event.rawY, downTime, System.currentTimeMillis())) {
                    // Checked first, so the keyboard is hidden and search disabled once per drag,
                    // not on every move.
                    if (window.findViewById<AppCompatEditText>(R.id.et_search).isEnabled) {
                        runOnMainThread {
                            KeyboardUtils.hideKeyboard(window.findViewById<AppCompatEditText>(R.id.et_search))
                            setSearchEnabled(false)
                        }
                    }

                    // --- 边缘检测 ---
                    detectEdge(event) { zone ->
                        if (zone != edgeZone) {
                            when (zone) {
                                0 -> runOnMainThread(ResetDrawAction(this))
                                1 -> runOnMainThread(ShowDeleteHintAction(this))
                                2 -> runOnMainThread(ShowBottomHintAction(this))
                                3 -> runOnMainThread(ShowRightHintAction(this))
                                -3 -> runOnMainThread(ShowLeftHintAction(this))
                            }
                            edgeZone = zone
                        }
                    }
                    // Once the finger is more than the drag threshold below its start, the tip
                    // view is shown again and the rest of this move is skipped.
                    if (event.rawY - downRawY > KeyboardUtils.getDragThreshold()) {
                        runOnMainThread {
                            showTipView()
                        }
                        return
                    }
                    if (event.rawY < 60 && false) {
                        layoutParams.y = 0
                        updateLayout()
                    }
                }
            }

            // The drag ends, the elevation returns to 3dp, and the tip view is removed at once and
            // cleared, so the next drag starts with none.
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                windowDragging = false
                runOnMainThread {
                    setElevation(3 * KeyboardUtils.density)
                    tipView?.let { windowManager.removeViewImmediate(it) }
                    tipView = null
                }
                // On a tap, touching the search field enables it if disabled, and touching
                // anywhere else disables it and hides the keyboard. Both happen only while the
                // field is shown.
                if(KeyboardUtils.isTap(downRawX, event.rawX, downRawY, event.rawY, downTime, System.currentTimeMillis())) {
                    runOnMainThread {
                        if (window.findViewById<AppCompatEditText>(R.id.et_search).isShown) {
                            window.findViewById<AppCompatEditText>(R.id.et_search).getHitRect(hitRect)
                            if (hitRect.contains(event.x.toInt(), event.y.toInt())) {
                                if (!window.findViewById<AppCompatEditText>(R.id.et_search).isEnabled) {
                                    setSearchEnabled(true)
                                    window.findViewById<AppCompatEditText>(R.id.et_search).post(MultiTask(this, 9))
                                }
                            } else if (window.findViewById<AppCompatEditText>(R.id.et_search).isEnabled) {
                                KeyboardUtils.hideKeyboard(window.findViewById<AppCompatEditText>(R.id.et_search))
                                setSearchEnabled(false)
                            }
                        }
                    }
                    // Posted after the search-focus work, so on the main thread it runs after that
                    // work.
                    if (callback != null) {
                        runOnMainThread {
                            callback()
                        }
                    }
                } else {
                    // For a real drag, the zone is computed again from the release point and
                    // given, with the event, to DragWindowHandler.
                    runOnMainThread {
                        detectEdge(event, DragWindowHandler(this, event))
                    }
                }
            }
        }
    }

    /**
     * With no argument, the search field's current text is used. Text that looks like a URL gets
     * an https prefix from ensureHttpsPrefix; anything else becomes a search URL. The keyboard and
     * suggestion list are hidden, and the text is left as it was.
     */
    fun search(text: String? = null) {
        val text = text ?: window.findViewById<AppCompatEditText>(R.id.et_search).text.toString()
        if (BrowserDatabase.looksLikeUrl(text)) {
            webContainer.loadUrl(BrowserDatabase.ensureHttpsPrefix(text))
        } else {
            webContainer.loadUrl(BrowserDatabase.buildSearchUrl(text))
        }
        KeyboardUtils.hideKeyboard(window.findViewById(R.id.et_search))
        window.findViewById<RecyclerView>(R.id.rv_suggestion).visibility = View.GONE
    }

    /**
     * Undoes onPageStarted: shows the toolbar, restores the default size, and removes the
     * forwarding touch listener before the non-video layout pass.
     */
    override fun onWindowClosed() {
        window.findViewById<View>(R.id.toolbar).visibility = View.VISIBLE
        layoutParams.width = getDefaultWidth()
        layoutParams.height = getDefaultHeight()
        layoutParams.x = clampX(layoutParams.x)
        layoutParams.y = clampY(layoutParams.y)
        webContainer.setOnTouchListener(null)
        animateLayout(false)
    }

    /** Hosts the in-window popups such as the more menu. */
    fun overlayContainer(): ViewGroup = window

    /**
     * Inflated with attachToRoot false, so root only supplies layout parameters and the caller
     * attaches the view.
     */
    override fun createContent(root: ViewGroup): View {
        return LayoutInflater.from(context).inflate(R.layout.window_web, root, false)
    }

    /**
     * Passes no callback, so a tap release only toggles search editing.
     */
    override fun onDragTouchEvent(ev: MotionEvent) {
        handleDrag(ev, null)
    }

    /**
     * The button shows a back arrow when the WebView has history, and a close icon otherwise.
     */
    override fun onPageFinished() {
        if(webContainer.canGoBack()) {
            window.findViewById<ImageView>(R.id.iv_back).setImageResource(R.drawable.ic_round_arrow_back_24)
        } else {
            window.findViewById<ImageView>(R.id.iv_back).setImageResource(R.drawable.ic_round_close_24)
        }
    }

    /**
     * The watcher is detached around the write, so URLs set by navigation never start a suggestion
     * lookup.
     */
    override fun onUrlChanged(url: String?) {
        window.findViewById<AppCompatEditText>(R.id.et_search).removeTextChangedListener(editTextWatcher)
        window.findViewById<AppCompatEditText>(R.id.et_search).setText(url)
        window.findViewById<AppCompatEditText>(R.id.et_search).addTextChangedListener(editTextWatcher)
    }

    /**
     * Every page start hides the toolbar and sets a 16:9 size at the TV-mode width: 640 gives 360.
     * The touch listener installed here stays until onWindowClosed removes it.
     */
    override fun onPageStarted() {
        window.findViewById<View>(R.id.toolbar).visibility = View.GONE
        layoutParams.width = getTvModeWidth()
        layoutParams.height = (layoutParams.width / 16f * 9).toInt()
        webContainer.setOnTouchListener(ForwardingTouchListener(this, 3))
        animateLayout(true)
    }
}
