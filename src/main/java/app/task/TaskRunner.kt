package app.task

import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebView
import android.widget.Toast
import androidx.activity.m_2
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.content.FileProvider
import app.overlay.SaveGuideFlagHandler
import app.overlay.WebViewScaleTask
import app.overlay.WebWindow
import app.storage.SearchEngineSettings
import com.miderix.floatbrowser.R
import links.UrlHandler
import okhttp3.OkHttpClient
import okhttp3.Request
import page.PageEvent
import report.ErrorReporter
import selection.ItemSelection
import settings.SettingsPresenter
import util.ImageCache
import util.PreferenceStore
import web.WebViewHelper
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
        // kind decides what target and payload must be, and a mismatched pair throws
        // ClassCastException at the cast.
        when (kind) {
            0 -> PageLoader.onPageEvent(target as PageLoader, payload as PageEvent)
            1 -> SettingsPresenter.onItemSelected(target as SettingsPresenter, payload as ItemSelection)
            2 -> UrlHandler.handleUrl(target as UrlHandler, payload as String)
            3 -> WebViewHelper.updateWebView(target as WebViewHelper, payload as WebView)
            4 -> {
                val w = target as WebWindow
                val root = payload as View
                val windowRoot = w.getRootView()
                val toolbar = windowRoot.findViewById<MotionLayout>(R.id.toolbar)
                toolbar.setProgress(w.getProgress())
                SearchEngineSettings.INSTANCE
                // The drag listener is attached only while "isGuideMoveWindow" is true, and it
                // counts as true when never stored.
                if (PreferenceStore
                        .PreferenceEditor.getInstance().getBoolean("isGuideMoveWindow", true)) {
                    val toolbar = root.findViewById<View>(R.id.toolbar)
                    w.attachDragListener(toolbar, SaveGuideFlagHandler.INSTANCE)
                }
                val scale = w.getScale()
                w.getRootView().findViewById<MotionLayout>(R.id.toolbar)
                    .setProgress(w.getProgress())
                // The scale read earlier is applied 100 ms later by WebViewScaleTask, after the
                // root view has had time to lay out.
                root.postDelayed(WebViewScaleTask(w, scale), 100L)
            }
            5 -> {
                val downloadUrl = target as String
                val ctx = payload as Context
                var filePath: String? = null
                // data: URIs carry their bytes inline, so they are decoded locally instead of
                // fetched.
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
                        if (!parentDir.exists()) parentDir.mkdirs()
                        var dest = cacheDir
                        // If the guessed name is taken, the URL's hashCode is prefixed, so a
                        // different image with the same guessed name is not overwritten; for
                        // example, 12345 and "a.jpg" give "12345a.jpg".
                        if (cacheDir.exists()) {
                            dest = File(cacheDir.getParentFile(),
                                downloadUrl.hashCode().toString() + cacheDir.getName())
                        }
                        if (!dest.exists()) dest.createNewFile()
                        // execute() is synchronous and blocks the thread running this task until
                        // the response arrives.
                        val conn = OkHttpClient().newCall(
                            Request.Builder().url(downloadUrl).build()).execute()
                        val writer = FileOutputStream(dest)
                        val reader = conn.body!!.byteStream()
                        while (true) {
                            val ch = reader.read()
                            if (ch == -1) break
                            writer.write(ch)
                        }
                        conn.body!!.close()
                        writer.close()
                        reader.close()
                        // filePath is set only after the whole body is copied, so either caught
                        // exception leaves it null.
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
                val pkg = m_2.d(
                    ctx.applicationContext.packageName, ".provider")
                // A null path means decoding or downloading failed, and no viewer is started.
                if (filePath == null) return
                val file = File(filePath)
                val fileUri = FileProvider.getUriForFile(ctx, pkg, file)
                val intent = Intent("android.intent.action.VIEW")
                intent.setDataAndType(fileUri, "image/*")
                intent.addFlags(1)
                intent.addFlags(268435456)
                try {
                    ctx.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> {
                // Any kind outside 0 to 5 lands here; a null exception message shows as "null".
                val context = target as Context
                val error = payload as Exception
                Toast.makeText(context, error.message.toString(), Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }
}
