/*
 * Carries out an action picked for a web float window by integer code: 0 raises the window above
 * the other overlays, 1 removes its view and opens the page in WebActivity, and 2 adds a quick
 * bookmark for the current page. Any other code does nothing.
 */
package app.overlay

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import app.ui.utils.AppUtils
import com.miderix.floatbrowser.WebActivity

class WindowActionHandler(private val window: WebFloatWindow) : Function1<Int, Unit>{
    override fun invoke(value: Int) {
        when(value){
            0 -> {
                val manager = AppUtils.getOverlayManager()
                // Being last in the manager's list means the window is already on top, so nothing
                // is redone.
                if (manager.windows.indexOf(window) == manager.windows.size - 1) return
                manager.windows.remove(window)
                manager.windows.add(window)
                try {
                    // Removing and re-adding the view makes the WindowManager draw it above the
                    // other overlays; a failure in either step is only printed, so a failed add
                    // can leave the window off screen.
                    manager.windowManager.removeViewImmediate(window.window)
                } catch (e: Exception) { e.printStackTrace() }
                try {
                    manager.windowManager.addView(window.window, window.layoutParams)
                } catch (e: Exception) { e.printStackTrace() }
            }
            1 -> {
                // Nothing happens while the web view has no URL.
                window.webContainer.webView.url?.let { url ->
                    window.windowManager.removeView(window.window)
                    try {
                        val context = window.context
                        val intent = Intent(context, WebActivity::class.java).apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            val bundle = Bundle()
                            window.webContainer.webView.saveState(bundle)
                            putExtra("extra",bundle)
                            putExtra("url",url)
                            // The window is still in the manager's list here, so this is its
                            // current position.
                            putExtra("index",AppUtils.getOverlayManager().windows.indexOf(window))
                        }
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        val context = window.context
                        val intent = Intent(context, WebActivity::class.java).apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            putExtra("url",url)
                            putExtra("index",AppUtils.getOverlayManager().windows.indexOf(window))
                        }
                        context.startActivity(intent)
                    }
                }
            }
            2 -> {
                val url = window.webContainer.getUrl()
                val title = window.webContainer.getTitle()
                val drawable = AppUtils.createIconDrawable(window.context, url)
                // Bookmarks only when the URL, the icon and a non-empty title all exist; otherwise
                // a toast asks the user to wait for the page to load.
                if (url != null && drawable != null && !title.isNullOrEmpty()){
                    window.context.addFastBookmark(title, url, drawable)
                } else Toast.makeText(window.context, "Please wait page loaded", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
