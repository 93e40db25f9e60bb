/*
 * Handles a choice from a link menu for one URL, chosen by the numeric item it is invoked with.
 * Opening in a new window waits for PermissionHelper to grant access. Downloading waits for
 * storage permission. After that, a data: URL goes to SaveImageTask on the AsyncTask pool, and a
 * network URL is queued with the system DownloadManager into the public Downloads folder. Any
 * other scheme is ignored.
 */
package app.browser

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import android.os.Environment
import android.webkit.URLUtil
import android.widget.Toast
import app.dispatch.SaveImageTask
import app.permission.PermissionHelper
import app.task.TaskRunner
import app.ui.utils.AppUtils
import com.miderix.floatbrowser.PermissionActivity
import com.miderix.floatbrowser.view.WebContainer
import report.ErrorReporter

class LinkMenuAction(private val context: Context, private val url: String, private val container: WebContainer) : (Any?) -> Unit {

    override fun invoke(item: Any?) {
        // item must be a Number menu index: 0 open in a new window, 1 download, 2 runs TaskRunner. Other values
        // do nothing.
        val index = (item as Number).toInt()
        if (index == 0) {
            PermissionHelper.requestPermission(context) {
                AppUtils.getOverlayManager().openWindow(url)
            }
            return
        }
        when (index) {
            1 -> {
                PermissionActivity.requestStoragePermission(context) {
                    // The prefix check is case-sensitive, so "DATA:..." falls through to the
                    // network check and is dropped.
                    if (url.startsWith("data:", false)) {
                        AsyncTask.execute(SaveImageTask(context, url, container, 18))
                        return@requestStoragePermission
                    }
                    if (URLUtil.isNetworkUrl(url)) {
                        try {
                            val request = DownloadManager.Request(Uri.parse(url))
                            request.allowScanningByMediaScanner()
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                            val guessFileName = URLUtil.guessFileName(url, null, null)
                            request.setTitle(guessFileName)
                            request.allowScanningByMediaScanner()
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, guessFileName)
                            val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                            downloadManager.enqueue(request)
                            Toast.makeText(context, "Download start:$url", Toast.LENGTH_SHORT).show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(context, "Download failed:${e.message}", Toast.LENGTH_SHORT).show()
                            ErrorReporter.getInstance().report(e)
                        }
                    }
                }
            }
            2 -> {
                AsyncTask.execute(TaskRunner(url, context, 5))
            }
        }
    }
}
