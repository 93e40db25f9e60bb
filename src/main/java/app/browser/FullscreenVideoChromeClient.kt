/*
 * Shows WebView's fullscreen video by adding the view passed to onShowCustomView over the
 * container at full size. onHideCustomView removes it, restores the container's saved system UI
 * visibility and tells WebView the view is gone. If a second show request arrives while a view is
 * shown, the current view is hidden and the new one is not added.
 */
package app.browser

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebChromeClient
import android.widget.FrameLayout

@Suppress("DEPRECATION")
open class FullscreenVideoChromeClient(protected val container: FrameLayout) : WebChromeClient() {
    private var customViewCallback: CustomViewCallback? = null
    private var savedSystemUiVisibility: Int = 0
    private var customView: View? = null

    /**
     * A blank 10×10 bitmap replaces WebView's default video poster; final keeps subclasses from
     * overriding it.
     */
    final override fun getDefaultVideoPoster(): Bitmap? {
        return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
    }

    override fun onHideCustomView() {
        container.removeView(customView)
        customView = null
        container.systemUiVisibility = savedSystemUiVisibility
        customViewCallback!!.onCustomViewHidden()
        customViewCallback = null
    }

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        if (customView != null) {
            onHideCustomView()
            return
        }
        customView = view
        savedSystemUiVisibility = container.systemUiVisibility
        customViewCallback = callback
        container.addView(customView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        // On every system UI visibility change this clears the margins and sets width and height
        // to -1, which is MATCH_PARENT, so the video fills the container again.
        customView!!.setOnSystemUiVisibilityChangeListener(object : View.OnSystemUiVisibilityChangeListener {
            override fun onSystemUiVisibilityChange(visibility: Int) {
                // make video view fullscreen again
                val layoutParams = customView!!.layoutParams as FrameLayout.LayoutParams
                layoutParams.bottomMargin = 0
                layoutParams.topMargin = 0
                layoutParams.leftMargin = 0
                layoutParams.rightMargin = 0
                layoutParams.height = -1
                layoutParams.width = -1
                customView!!.layoutParams = layoutParams
            }
        })
    }
}
