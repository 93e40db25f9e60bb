/*
 * Handles page loading for a WebContainer: it records history, reveals the WebView after a load,
 * routes errors, and decides which links leave the browser. onPageStarted saves a History row and
 * stores its id in container.lastLoadTime. onPageFinished then uses that id to fill in the row's
 * title and raise the URL's rank count, so for one load the two must run in that order. Main-frame
 * load errors replace the page with a bundled error page. SSL errors ask the user through the
 * window parent. Links that are not http(s) become intents that open another app only after
 * confirmation.
 */
package app.browser

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.SystemClock
import android.view.View
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import app.dispatch.ArgumentTask
import app.dispatch.MultiTask
import app.dispatch.PageStartedTask
import app.event.HistoryAddedEvent
import app.event.HistoryClearedEvent
import app.storage.BrowserDatabase
import com.miderix.floatbrowser.db.History
import com.miderix.floatbrowser.db.LiteOrmFactory
import com.miderix.floatbrowser.view.WebContainer
import java.util.Objects
import org.greenrobot.eventbus.EventBus

class WebContainerClient(private val container: WebContainer, private val context: Context) : WebViewClient() {
    override fun onPageFinished(webView: WebView?, url: String?) {
        super.onPageFinished(webView, url)
        if (url != null) {
            // lastLoadTime holds the id of the History row saved in onPageStarted, not a time. At
            // 0 or less, this whole step is skipped.
            if (BrowserDatabase.looksLikeUrl(url) && container.lastLoadTime > 0) {
                val queryById = LiteOrmFactory.getInstance().queryById(
                    container.lastLoadTime,
                    History::class.java
                )
                // If the row is gone, for example because history was cleared between start and
                // finish, only the title update is skipped.
                if (queryById != null) {
                    queryById.title = webView?.title
                    LiteOrmFactory.getInstance().save(queryById)
                }
                BrowserDatabase.addRankCount(url, 1L)
                // Listeners get a HistoryClearedEvent after every counted page finish, not only
                // when history is emptied.
                EventBus.getDefault().post(HistoryClearedEvent())
            }
        }

        // While the WebView is hidden, any circle progress bar is removed and its field nulled
        // before the view is shown. Later finishes find the view visible and skip this.
        if (container.webView.visibility != View.VISIBLE) {
            container.circleProgressbar?.let {
                container.removeView(it)
                container.circleProgressbar = null
            }
            container.webView.visibility = View.VISIBLE
        }

        // Re-enables user zoom on pages whose viewport forbids it.
        webView?.evaluateJavascript(
            "document.getElementsByName(\"viewport\")[0].setAttribute(\"content\", \"width=device-width, initial-scale=1.0, maximum-scale=5.0, user-scalable=yes\"); ",
            null
        )
    }

    override fun onPageStarted(webView: WebView?, url: String?, bitmap: Bitmap?) {
        super.onPageStarted(webView, url, bitmap)
        // The page-start UI task is posted before the database write, so it is queued regardless
        // of whether the URL is recorded.
        container.mainHandler.post(PageStartedTask(container, webView, url, bitmap, 5))
        if (url != null) {
            if (BrowserDatabase.looksLikeUrl(url)) {
                val history = History(0, webView?.title, url, System.currentTimeMillis(), System.currentTimeMillis())
                LiteOrmFactory.getInstance().save(history)
                EventBus.getDefault().post(HistoryAddedEvent(history))
                // A second onPageStarted before the first page finishes overwrites this, so the
                // title then goes to the newer row.
                container.lastLoadTime = history.id
            }
        }
    }

    override fun onReceivedError(
        webView: WebView?,
        webResourceRequest: WebResourceRequest?,
        webResourceError: WebResourceError?
    ) {
        // Only main-frame failures replace the page. Failing subresources such as images or
        // scripts get default handling.
        if (webResourceRequest != null && webResourceRequest.isForMainFrame) {
            val desc = webResourceError?.description
            Objects.toString(desc)
            // The failed URL is kept as pageTitle before the view navigates away to the error
            // page.
            container.pageTitle = webView?.url
            webView?.stopLoading()
            // The view is stopped and blanked, then back history and cache are cleared, and the
            // bundled error.html is loaded last.
            webView?.loadUrl("about:blank")
            webView?.clearHistory()
            webView?.clearCache(true)
            webView?.loadUrl("file:///android_asset/error.html")
        } else {
            super.onReceivedError(webView, webResourceRequest, webResourceError)
        }
    }

    override fun onReceivedHttpError(
        webView: WebView?,
        webResourceRequest: WebResourceRequest?,
        webResourceResponse: WebResourceResponse?
    ) {
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse)
        Objects.toString(webResourceResponse)
    }

    override fun onReceivedSslError(webView: WebView?, sslErrorHandler: SslErrorHandler?, sslError: SslError?) {
        // A null error, or a code not listed here such as SSL_DATE_INVALID, falls back to the
        // generic message.
        val errorMessage = when(sslError?.primaryError) {
            SslError.SSL_EXPIRED -> "The certificate has expired."
            SslError.SSL_IDMISMATCH -> "The certificate Hostname mismatch."
            SslError.SSL_NOTYETVALID -> "The certificate is not yet valid."
            SslError.SSL_UNTRUSTED -> "The certificate authority is not trusted."
            else -> "SSL Certificate error."
        }
        val message = "$errorMessage Do you want to continue anyway?"

        // The load waits for the user's answer: confirming calls proceed() with this certificate,
        // and the other choice calls cancel().
        container.windowParent.showConfirmDialog("SSL Error", message, { sslErrorHandler?.proceed() }, {
            sslErrorHandler?.cancel()
        })
    }

    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        // Returning true tells WebView the renderer crash was handled, so the app process is not
        // killed. Recovery happens in the posted MultiTask.
        container.mainHandler.post(MultiTask(container, 10))
        return true
    }

    override fun shouldInterceptRequest(
        webView: WebView?,
        webResourceRequest: WebResourceRequest?
    ): WebResourceResponse? {
        val url = webResourceRequest?.url
        if (url == null) {
            return super.shouldInterceptRequest(webView, webResourceRequest)
        }
        // Reacts to Google's "sorry/index" page, at most once every five seconds per new URL.
        if (SystemClock.elapsedRealtime() - container.lastTouchTime >= 5000 && container.pageUrl != url.toString()) {
            if (url.host == "www.google.com") {
                val path = url.path
                if (path != null && path.contains("sorry/index", false)) {
                    // Time and URL are recorded before posting, so the same URL is not posted
                    // again.
                    container.lastTouchTime = SystemClock.elapsedRealtime()
                    container.pageUrl = url.toString()
                    container.mainHandler.post(ArgumentTask(container, url, 13))
                }
            }
        }
        // Returning null lets every request, including a matched one, load normally over the
        // network.
        return null
    }

    override fun shouldOverrideUrlLoading(webView: WebView?, webResourceRequest: WebResourceRequest?): Boolean {
        val url = webResourceRequest?.url?.toString() ?: return super.shouldOverrideUrlLoading(
            webView,
            webResourceRequest
        )
        // http and https links stay in the WebView through default handling. Only other schemes go
        // on to become intents.
        URLUtil.isNetworkUrl(url)?.let {
            if (it) {
                return super.shouldOverrideUrlLoading(
                    webView,
                    webResourceRequest
                )
            }
        }
        // The scheme prefix picks the parse flag, since intent: and android-app: URIs each have
        // their own syntax. Any other scheme, such as mailto:, is parsed with no flag.
        val intent = try {
            when {
                url.startsWith("intent:", false) -> Intent.parseUri(
                    url,
                    1
                )
                url.startsWith("android-app:", false) -> Intent.parseUri(
                    url,
                    2
                )
                else -> Intent.parseUri(
                    url,
                    0
                )
            }
        } catch (e: Exception) {
            // A malformed link (a syntax or number error in its fields) opens nothing.
            return true
        }
        // Adding BROWSABLE and clearing component and selector keeps the link from naming a
        // specific component. Only activities that accept browsable intents can receive it.
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.component = null
        intent.selector = null
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The current load is stopped before the decision, since this method handles the link
        // either way.
        webView?.stopLoading()
        // Only activities that match as default count, and the other app opens only after the user
        // confirms in the dialog.
        if (context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            container.windowParent.showConfirmDialog("Tips", "Are you sure to open another app?", {
                try {
                    context.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(context, "Open fail:${e.localizedMessage}", Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            // When no app can take the intent, a network URL in the "browser_fallback_url" extra
            // is loaded in this WebView instead. Otherwise nothing happens.
            intent.getStringExtra("browser_fallback_url")?.let { fallbackUrl ->
                if (URLUtil.isNetworkUrl(fallbackUrl)) {
                    webView?.loadUrl(fallbackUrl)
                }
            }
        }
        // Returning true tells WebView not to load the non-network URL itself.
        return true
    }

    override fun onLoadResource(webView: WebView?, url: String?) {
        super.onLoadResource(webView, url)
    }

    override fun onPageCommitVisible(webView: WebView?, url: String?) {
        super.onPageCommitVisible(webView, url)
    }

    override fun onReceivedLoginRequest(
        webView: WebView?,
        realm: String?,
        account: String?,
        args: String?
    ) {
        super.onReceivedLoginRequest(webView, realm, account, args)
    }
}
