/*
 * Performs one of three actions, picked by the integer kind. Kind 4 syncs a floating web window's
 * toolbar with its width and reapplies its scale. Kind 5 gets an image from a data URI or over
 * HTTP, writes it into the cache directory and opens it in a viewer through a FileProvider URI.
 * Any other kind shows an exception's message as a toast. Target and payload are cast inside each
 * branch, so each kind needs its matching types or the cast throws ClassCastException.
 */
package app.task

import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.URLUtil
import android.widget.Toast
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.content.FileProvider
import app.overlay.SaveGuideFlagHandler
import app.overlay.WebViewScaleTask
import app.overlay.WebFloatWindow
import com.miderix.floatbrowser.R
import okhttp3.OkHttpClient
import okhttp3.Request
import report.ErrorReporter
import util.ImageCache
import util.PreferenceStore
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Runnable that runs one of several actions, chosen by [kind], on the
 * captured [target] and [payload].
 */
class TaskRunner(
    val target: Any?,
    val payload: Any?,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            4 -> {
                val w = target as WebFloatWindow
                val root = payload as View
                val windowRoot = w.window
                val toolbar = windowRoot.findViewById<MotionLayout>(R.id.toolbar)
                // Moves the toolbar's MotionLayout animation to the point given by the window's
                // width ratio.
                toolbar.setProgress(w.getWidthRatio())
                // The flag defaults to true, so the touch overlay is shown whenever the preference
                // has never been stored.
                if (PreferenceStore
                        .PreferenceEditor.getInstance().getBoolean("isGuideMoveWindow", true)) {
                    // This shadows the outer toolbar and is looked up in the payload view rather
                    // than in the window root.
                    val toolbar = root.findViewById<View>(R.id.toolbar)
                    w.showTouchOverlay(toolbar, SaveGuideFlagHandler)
                }
                val scale = w.getScale()
                w.window.findViewById<MotionLayout>(R.id.toolbar)
                    .setProgress(w.getWidthRatio())
                // The scale is read now and handed to WebViewScaleTask, which the root view's
                // queue runs 100 ms later.
                root.postDelayed(WebViewScaleTask(w, scale), 100L)
            }
            5 -> {
                val downloadUrl = target as String
                val ctx = payload as Context
                var filePath: String? = null
                // Data URIs are decoded locally with no network call; the check is case-sensitive.
                if (downloadUrl.startsWith("data:", false)) {
                    val cacheDir = File(ctx.getCacheDir(),
                        URLUtil.guessFileName(downloadUrl, null, null))
                    filePath = ImageCache.decodeDataUri(ctx,
                        downloadUrl, cacheDir)
                } else {
                    // Download the image into the cache directory
                    val cacheDir = File(ctx.getCacheDir(),
                        URLUtil.guessFileName(downloadUrl, null, null))
                    try {
                        val parentDir = cacheDir.getParentFile()
                        // Missing parent folders are created first, because createNewFile fails
                        // without them.
                        if (!parentDir.exists()) parentDir.mkdirs()
                        var dest = cacheDir
                        // On a name clash the URL's hashCode is put in front, so a hash of 42
                        // turns photo.jpg into 42photo.jpg. If that file exists too, it is reused
                        // and overwritten.
                        if (cacheDir.exists()) {
                            dest = File(cacheDir.getParentFile(),
                                downloadUrl.hashCode().toString() + cacheDir.getName())
                        }
                        if (!dest.exists()) dest.createNewFile()
                        // execute is synchronous and blocks the thread running this task.
                        val conn = OkHttpClient().newCall(
                            Request.Builder().url(downloadUrl).build()).execute()
                        // use closes the response (with its body) and the file on every path. An
                        // error status is an IOException, so no error page is opened as the image.
                        conn.use {
                            if (!conn.isSuccessful) throw IOException("HTTP ${conn.code}")
                            FileOutputStream(dest).use { writer ->
                                val reader = conn.body!!.byteStream()
                                // Copies one byte per read call until the stream returns -1.
                                while (true) {
                                    val ch = reader.read()
                                    if (ch == -1) break
                                    writer.write(ch)
                                }
                            }
                        }
                        // Set only after a full copy, so any caught exception leaves filePath
                        // null.
                        filePath = dest.toString()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        ErrorReporter
                            .getInstance().report(e)
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                        ErrorReporter
                            .getInstance().report(e)
                    }
                }
                // getUriForFile needs a provider declared under this authority whose paths cover
                // the cache file.
                val pkg = ctx.applicationContext.packageName + ".provider"
                // With no file, the task ends quietly and shows no viewer and no message.
                if (filePath == null) return
                val file = File(filePath)
                val fileUri = FileProvider.getUriForFile(ctx, pkg, file)
                val intent = Intent("android.intent.action.VIEW")
                intent.setDataAndType(fileUri, "image/*")
                // The read grant lets the viewer open the content URI. NEW_TASK is required when
                // ctx is not an Activity.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    ctx.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> {
                // Any kind other than 4 and 5 lands here; a null exception message shows as "null".
                val context = target as Context
                val error = payload as Exception
                Toast.makeText(context, error.message.toString(), Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }
}
