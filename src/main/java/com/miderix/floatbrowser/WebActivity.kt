/*
 * Shows one page full-screen in a WebContainer and doubles as its callback and dialog host. The
 * caller supplies an "index" extra and either a saved WebView state bundle or a URL. The toolbar's
 * back/close and popup buttons act on that index, and system Back is routed to the popup button.
 * Page starts force sensor landscape and window closing forces portrait. onConfigurationChanged
 * then hides the system bars and the toolbar in landscape and shows them again in portrait.
 */
package com.miderix.floatbrowser

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import app.browser.callbacks.BackOrCloseClick
import app.browser.callbacks.ReattachViewClick
import app.browser.callbacks.SearchEditorActionListener
import com.miderix.floatbrowser.view.WebContainer
import com.miderix.floatbrowser.view.WrapConstraintLayout
import android.view.WindowInsets
import androidx.core.view.WindowInsetsControllerCompat
import app.overlay.DialogHost

class WebActivity : BaseActivity(), WebContainer.WebContainerCallback, DialogHost {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Shows a back arrow when the page has history and a close icon otherwise. It runs at creation
     * and after every finished page load.
     */
    fun updateBackIcon() {
        if (findViewById<WebContainer>(R.id.webView).canGoBack()) {
            findViewById<ImageView>(R.id.iv_back).apply {
                setImageResource(R.drawable.ic_round_arrow_back_24)
            }
        } else {
            findViewById<ImageView>(R.id.iv_back).apply {
                setImageResource(R.drawable.ic_round_close_24)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The default of -1 means a missing index finishes the activity before any layout is
        // inflated.
        val index = intent.getIntExtra("index", -1)
        if (index < 0) {
            finish()
            return
        }
        val url = intent.getStringExtra("url")
        val state = intent.getBundleExtra("extra")

        setContentView(R.layout.activity_web)
        // A restored state takes precedence over the URL. The URL is still put in the search box
        // either way, which may be null.
        if (state != null) {
            findViewById<WebContainer>(R.id.webView).webView.restoreState(state)
        } else if (url != null) {
            findViewById<WebContainer>(R.id.webView).loadUrl(url)
        }
        findViewById<WebContainer>(R.id.webView).setParent(this@WebActivity)
        findViewById<WebContainer>(R.id.webView).callback = this@WebActivity
        findViewById<AppCompatEditText>(R.id.et_search).setText(url)
        findViewById<ImageView>(R.id.iv_bookmark_more).setOnClickListener {
            findViewById<WebContainer>(R.id.webView).showTabRankMenu(it)
        }

        // Both toolbar handlers receive the same index, so they act on the window this page came
        // from.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(BackOrCloseClick(this@WebActivity,index))
        findViewById<ImageView>(R.id.iv_popup).setOnClickListener(ReattachViewClick(this@WebActivity,index))


        findViewById<AppCompatEditText>(R.id.et_search).setOnEditorActionListener(
            SearchEditorActionListener(
                this@WebActivity,
                0
            )
        )
        updateBackIcon()

    }

    override fun onDestroy() {
        super.onDestroy()

        // The page is first navigated to about:blank and then the WebView is destroyed. Any
        // exception from either step is printed and swallowed.
        val wv = findViewById<WebContainer>(R.id.webView)

        try {
            wv.webView.loadUrl("about:blank")
            wv.webView.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        // Forwards the activity's pause and resume to the WebView so it follows this lifecycle.
        findViewById<WebContainer>(R.id.webView).webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<WebContainer>(R.id.webView).webView.onResume()
    }

    override fun onPageFinished() {
        updateBackIcon()
    }

    override fun onPageStarted() {
        // Every page start switches to sensor landscape. The resulting configuration change hides
        // the system bars and the toolbar.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    override fun dismiss() {
        finish()
    }


    override fun onWindowClosed() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Drag touches from the container are ignored in this full-screen host.
     */
    override fun onDragTouchEvent(ev: MotionEvent) {

    }

    override fun onUrlChanged(url: String?) {
        findViewById<AppCompatEditText>(R.id.et_search).apply {
            setText(
                url
            )
        }
    }

    /** System Back puts the page back into its floating window, as iv_popup does. */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        findViewById<ImageView>(R.id.iv_popup).performClick()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return super.onTouchEvent(event)
    }

    /**
     * The button texts are string resource ids. A null negativeCallback makes the negative button
     * simply dismiss the dialog.
     */
    override fun showConfirmDialog(
        title: String,
        message: String,
        positiveCallback: () -> Unit,
        negativeCallback: (() -> Unit)?,
        positiveButtonText: Int,
        negativeButtonText: Int
    ) {
        AlertDialog.Builder(this).apply {
            setTitle(title)
            setMessage(message)
            setPositiveButton(positiveButtonText) { _, _ -> positiveCallback() }
            setNegativeButton(negativeButtonText) { _, _ -> negativeCallback?.invoke() }
        }.show()
    }

    /**
     * Instead of an anchored menu, a list dialog is shown and the chosen position is passed to
     * onItemSelected. The anchor is ignored and null is returned because the dialog displays
     * itself.
     */
    override fun createMenuView(
        anchor: View,
        items: List<String>,
        onItemSelected: (Int) -> Unit
    ): View? {
        AlertDialog.Builder(this)
            .setItems(
                items.toTypedArray()
            ) { _, which -> onItemSelected(which) }
            .show()
        return null
    }

    /**
     * The controller is created on first use. Its behavior lets a swipe reveal hidden bars
     * temporarily.
     */
    private val insetsController: WindowInsetsControllerCompat by lazy {
        val w: Window = window
        val decorView = window.decorView
        with(decorView) {
            return@lazy WindowInsetsControllerCompat(w, this).also {
                it.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE)
            }
        }
    }

    /**
     * Landscape hides the status and navigation bars plus the toolbar, and any other orientation
     * restores both.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            insetsController.hide(WindowInsets.Type.systemBars())
            findViewById<WrapConstraintLayout>(R.id.toolbar).visibility = View.GONE
        } else {
            insetsController.show(WindowInsets.Type.systemBars())
            findViewById<WrapConstraintLayout>(R.id.toolbar).visibility = View.VISIBLE
        }
    }
}
