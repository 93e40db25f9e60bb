/*
 * Connects a WebView's chrome callbacks to its WebContainer, building on
 * FullscreenVideoChromeClient for fullscreen video. Progress changes are posted to the container's
 * main handler as PageProgressTask. Received favicons are keyed with Favicon.getKeyFromUrl and
 * handed to the container's executor. Entering or leaving a custom view toggles the container's
 * videoMode and notifies its callback. The other overrides only call the superclass.
 */
package app.browser

import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.dispatch.DeferredTask
import app.dispatch.PageProgressTask
import com.miderix.floatbrowser.db.Favicon
import com.miderix.floatbrowser.view.WebContainer
import util.PreferenceStore

class WebContainerChromeClient(private val webContainer: WebContainer, private val webView: WebView) : FullscreenVideoChromeClient(webContainer) {
    override fun onHideCustomView() {
        super.onHideCustomView()
        // This is cleared whether or not onShowCustomView set it, so leaving fullscreen always
        // ends with videoMode false.
        webContainer.videoMode = false
        webContainer.callback?.onWindowClosed()
    }

    override fun onProgressChanged(view: WebView?, progress: Int) {
        super.onProgressChanged(view, progress)
        // Posting runs the task later on the handler's thread instead of inside the WebView
        // callback.
        webContainer.mainHandler.post(PageProgressTask(webContainer, view, progress, 3))
    }

    override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
        super.onReceivedIcon(view, icon)
        icon?.width
        view?.url
        // An icon is stored only when there is both a bitmap and a page URL to key it by;
        // otherwise it is dropped.
        if (icon == null || view == null || view.url == null) {
            return
        }
        // The bitmap is passed twice into DeferredTask, and the work runs on the container's
        // executor rather than in this callback.
        Favicon.getKeyFromUrl(view.url!!).let { urlToKey ->
            webContainer.executor.execute(DeferredTask(icon, urlToKey, icon, 11))
        }
    }

    override fun onShowCustomView(view: View, customViewCallback: WebChromeClient.CustomViewCallback) {
        super.onShowCustomView(view, customViewCallback)
        // Video mode is switched on here and off in onHideCustomView, so the two calls must stay
        // paired. It is used while the "Video mode while play video" setting is on (the default).
        if (PreferenceStore.getInstance().getBoolean("isVideoMode", true)) {
            webContainer.videoMode = true
            webContainer.callback?.onPageStarted()
        }
    }

    override fun onPermissionRequest(request: PermissionRequest?) {
        super.onPermissionRequest(request)
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
    }

    override fun onShowFileChooser(
        view: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        return super.onShowFileChooser(view, filePathCallback, fileChooserParams)
    }
}
