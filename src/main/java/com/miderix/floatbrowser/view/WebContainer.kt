/*
 * A browser pane that stacks a configured WebView under a thin top progress bar, a one-pixel
 * completion line and a centred spinner. The web clients, download listener and long-click
 * listener all receive this container. In video mode inside a FloatWindow, touch interception
 * turns non-tap moves that start above a bottom strip into drags forwarded to the callback. Link
 * menus go through the DialogHost set with setParent.
 */
package com.miderix.floatbrowser.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.ContextWrapper
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import app.browser.WebContainerChromeClient
import app.browser.WebContainerClient
import app.browser.WebDownloadListener
import app.browser.WebLongClickListener
import app.overlay.DialogHost
import app.browser.UrlMenuAction
import app.overlay.FloatWindow
import com.google.firebase.analytics.FirebaseAnalytics
import com.miderix.floatbrowser.R
import report.ErrorReporter
import ui.KeyboardUtils
import java.util.concurrent.Executors

@SuppressLint("SetJavaScriptEnabled")
class WebContainer(context: Context, attrs: AttributeSet?)
    : FrameLayout(context, attrs, 0) {

    var pageUrl: String? = null
    var pageTitle: String? = null
    var animator: ValueAnimator? = null
    var progressBar: ProgressBar
    var progressBarDone: View
    var circleProgressbar: ProgressBar?
    @JvmField
    var webView: WebView
    /**
     * Host listener; it may be null, so calls to it use safe calls.
     */
    var callback: WebContainerCallback? = null
    /**
     * Must be set through setParent before showTabRankMenu runs, and before a touch arrives while
     * videoMode is true.
     */
    lateinit var windowParent: DialogHost
    var videoMode = false

    /**
     * Runs submitted tasks one at a time in submission order; mainHandler posts work back to the
     * UI thread.
     */
    val executor = Executors.newSingleThreadExecutor()
    val mainHandler = Handler(Looper.getMainLooper())
    private val contextWrapper = ContextWrapper(context)

    interface WebContainerCallback {
        fun onUrlChanged(url: String?)
        fun onDragTouchEvent(event: MotionEvent)
        fun onPageFinished()
        fun onPageStarted()
        fun onWindowClosed()
    }

    var lastLoadTime = -1L

    init {
        webView = WebView(contextWrapper)
        webView.isFocusable = true
        webView.isFocusableInTouchMode = true
        // Added first, so the bars and spinner added later draw on top of it.
        webView.visibility = View.INVISIBLE
        addView(webView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        // Inflating against this container with attachToRoot false keeps the layout's params; it
        // is then added explicitly.
        progressBar = LayoutInflater.from(context).inflate(R.layout.progressbar, this, false) as ProgressBar

        progressBarDone = View(context)
        progressBarDone.setBackgroundColor(0xFFEEEEEE.toInt())
        progressBarDone.visibility = View.INVISIBLE

        addView(progressBar)
        addView(progressBarDone, LayoutParams.MATCH_PARENT, KeyboardUtils.dp2px(1))

        circleProgressbar = ProgressBar(context)

        val p = FrameLayout.LayoutParams(KeyboardUtils.dp2px(40), KeyboardUtils.dp2px(40))
        p.gravity = Gravity.CENTER
        addView(circleProgressbar, p)

        // The JavaScript settings are set separately, so one failure is reported without stopping
        // the rest of the setup.
        try {
            webView.settings.javaScriptEnabled = true
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorReporter.getInstance().report(e)
        }
        try {
            webView.settings.javaScriptCanOpenWindowsAutomatically = true
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorReporter.getInstance().report(e)
        }
        webView.settings.setSupportZoom(true)
        webView.settings.builtInZoomControls = true
        webView.settings.displayZoomControls = false
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        webView.settings.allowFileAccess = true
        webView.settings.domStorageEnabled = true
        // Starts pages at 200 percent scale.
        webView.setInitialScale(200)
        webView.settings.mediaPlaybackRequiresUserGesture = false

        webView.webViewClient = WebContainerClient(this@WebContainer, context)
        webView.webChromeClient = WebContainerChromeClient(this@WebContainer, webView)
        webView.setDownloadListener(WebDownloadListener(this@WebContainer, context))
        webView.setOnLongClickListener(WebLongClickListener(webView, this@WebContainer, context))
    }

    /**
     * Swaps the bar for the completion line at 95 and swaps back below it, changing visibility
     * only on a crossing. For example, 40 with the bar shown does nothing, 96 hides the bar, and a
     * new page reporting 10 shows it again.
     */
    fun updateProgress(progress: Int) {
        if (progress >= 95 && progressBar.visibility == View.VISIBLE) {
            progressBar.visibility = View.GONE
            progressBarDone.visibility = View.VISIBLE
        } else if (progress < 95 && progressBar.visibility != View.VISIBLE) {
            progressBar.visibility = View.VISIBLE
            progressBarDone.visibility = View.GONE
        }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * The analytics event carries no parameters, so the URL itself is not logged.
     */
    fun loadUrl(url: String) {
        webView.loadUrl(url)
        val analytics = FirebaseAnalytics.getInstance(contextWrapper)
        analytics.logEvent("load_url", null)
    }



    private var touchDownX = 0f
    private var touchDownY = 0f
    private var touchDownTime = 0L

    var lastTouchTime = 0L

    /**
     * 0 means the gesture is undecided; stateNone and stateDrag are the two outcomes.
     */
    private var touchState = 0
    private var stateNone = 1
    private var stateDrag = 2

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // The windowParent check runs only when videoMode is true, because of the short-circuit.
        if (videoMode && windowParent is FloatWindow) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchDownX = ev.x
                    touchDownY = ev.y
                    touchDownTime = System.currentTimeMillis()
                    touchState = 0
                }
                MotionEvent.ACTION_MOVE -> {
                    if (touchState == 0) {
                        // Only the first non-tap move decides the gesture; after that the state is
                        // no longer 0 and later moves skip this check.
                        val isTap = KeyboardUtils.isTap(touchDownX, ev.x, touchDownY, ev.y, touchDownTime, System.currentTimeMillis())
                        if (!isTap) {
                            // drags that start above the bottom strip are handed to the callback
                            if (touchDownY < height - KeyboardUtils.dp2px(30)) {
                                touchState = stateDrag
                                return true
                            } else {
                                touchState = stateNone
                            }
                        }
                    }
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    // After an intercept, later events skip this method, so a stateDrag gesture is
                    // reset only by the next ACTION_DOWN.
                    touchState = 0
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Once intercepted, the rest of the gesture, including its ACTION_UP, reaches this method
        // and is forwarded.
        if (touchState == stateDrag) {
            callback?.onDragTouchEvent(event)
        }
        return super.onTouchEvent(event)
    }

    fun canGoBack() = webView.canGoBack()

    fun getTitle(): String? {
        return webView.title
    }

    fun getUrl(): String? {
        return webView.url
    }

    fun setParent(windowParent: DialogHost) {
        this.windowParent = windowParent
    }

    /** The page's own menu, as for a long-pressed link. */
    fun showTabRankMenu(anchor: View) {
        // Without a loaded URL no menu is shown.
        val url = getUrl() ?: return
        windowParent.createMenuView(anchor, listOf("Open in new Window", "Copy link", "Share link"), UrlMenuAction(context, url))
    }

}
