/*
 * Moves a web container's progress bar toward a reported value and forwards that value to the
 * container.
 */
package app.dispatch

import android.animation.ValueAnimator
import android.webkit.WebView
import com.miderix.floatbrowser.view.WebContainer

/** Main-thread work posted by the web clients; kind 3 shows a page's load progress. */
class PageProgressTask(
    private val container: WebContainer,
    private val view: WebView?,
    private val progress: Int,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            3 -> {
                val bar = container.progressBar
                // Cancelling first leaves only one animator writing to the bar. A new report
                // starts from wherever the last animation stopped, for example from 40 to 70 over
                // 200 ms.
                container.animator?.cancel()
                container.animator = ValueAnimator.ofInt(bar.progress, progress).apply {
                    addUpdateListener { bar.progress = it.animatedValue as Int }
                    duration = 200
                    start()
                }
                container.updateProgress(progress)
                if (progress == 100) container.callback?.onPageFinished()
            }
        }
    }
}
