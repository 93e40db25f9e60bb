/*
 * Downloads a URL under a file name chosen by the caller once storage permission is granted. It
 * queues the request with the system DownloadManager into the public Downloads folder and shows a
 * toast. Failures are shown as a toast and reported to ErrorReporter. Unlike LinkMenuAction, it
 * neither checks the URL scheme nor guesses a name.
 */
package app.browser

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.widget.Toast
import com.miderix.floatbrowser.PermissionActivity
import report.ErrorReporter

class RequestDownloadPermissionAction(private val context: Context, private val url: String, private val fileName: String) : () -> Unit {

    override fun invoke() {
        PermissionActivity.requestStoragePermission(context) {
            try {
                val request = DownloadManager.Request(Uri.parse(url))
                request.allowScanningByMediaScanner()
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                // fileName is used exactly as given, so it alone decides the saved file's name
                // under Downloads.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)

                val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                downloadManager.enqueue(request)
                Toast.makeText(context, "Download start:$fileName", Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                Toast.makeText(context, "Download failed:${e.message}", Toast.LENGTH_SHORT).show()
                e.printStackTrace()
                ErrorReporter.getInstance().report(e)
            }
        }
    }
}
