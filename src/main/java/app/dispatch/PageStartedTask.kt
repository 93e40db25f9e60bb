/*
 * Resets a web container's progress to zero and forwards the new URL of a page that has begun
 * loading.
 */
package app.dispatch

import android.graphics.Bitmap
import android.webkit.WebView
import com.miderix.floatbrowser.view.WebContainer

/** Main-thread work posted by the web client; kind 5 starts a page: progress from 0 and its URL. */
class PageStartedTask(
    private val container: WebContainer,
    private val view: WebView?,
    private val url: String?,
    private val favicon: Bitmap?,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            5 -> {
                // Cancelling first stops an earlier animation from raising the bar again after the
                // reset to 0.
                container.animator?.cancel()
                container.progressBar.progress = 0
                container.updateProgress(0)
                if (url != null) container.callback?.onUrlChanged(url)
            }
        }
    }
}
