/*
 * Writes a data: image into the public Downloads folder, named by URLUtil.guessFileName, and then
 * posts a toast task to the container.
 */
package app.dispatch

import android.content.Context
import android.os.Environment
import android.webkit.URLUtil
import com.miderix.floatbrowser.view.WebContainer
import util.ImageCache
import java.io.File

/** Background work of the link menu; kind 18 saves a data: image into Downloads and says so. */
class SaveImageTask(
    private val context: Context,
    private val url: String,
    private val container: WebContainer,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            18 -> {
                val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                val path = ImageCache.decodeDataUri(context, url, File(dir, URLUtil.guessFileName(url, null, null)))
                // A null path from decodeDataUri ends the task with no message. Posting to the
                // container brings the toast onto its UI thread.
                if (path != null) container.post(ContextToastTask(context, 1))
            }
        }
    }
}
