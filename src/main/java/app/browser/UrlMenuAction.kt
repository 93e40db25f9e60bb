/*
 * Runs the action picked from a menu shown for a text value, chosen by the numeric item it is
 * invoked with. Depending on the item, it opens the text in a new overlay window once
 * PermissionHelper grants access, puts it on the clipboard, shares it through a system chooser, or
 * opens EditBookmarkActivity with it as the "url" extra.
 */
package app.browser

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.Toast
import app.permission.PermissionHelper
import app.ui.utils.AppUtils
import com.miderix.floatbrowser.EditBookmarkActivity

class UrlMenuAction(private val context: Context, private val text: String) : (Any?) -> Unit {
    override fun invoke(item: Any?) {
        // item must be a Number menu index: 0 open in a new window, 1 copy, 2 share, 3 edit. Any other index
        // does nothing, and a non-Number throws ClassCastException.
        val index = (item as Number).toInt()
        when (index) {
            0 -> {
                PermissionHelper.requestPermission(context) {
                    AppUtils.getOverlayManager().openWindow(text)
                }
                return
            }
            1 -> {
                val context = context
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The same text serves as both the clip label and its content.
                clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
                Toast.makeText(context, "Copy success", Toast.LENGTH_SHORT).show()
                return
            }
            2 -> {
                val intent = Intent()
                intent.action = "android.intent.action.SEND"
                intent.putExtra("android.intent.extra.TEXT", text)
                intent.type = "text/plain"
                try {
                    val chooser = Intent.createChooser(intent, null)
                    // context is not known to be an Activity, and starting an activity from a
                    // non-Activity context without FLAG_ACTIVITY_NEW_TASK throws.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(chooser)
                    return
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }
            }
            3 -> {
                val intent = Intent(context, EditBookmarkActivity::class.java)
                // The flag is set for the same reason as in the share chooser above.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("url", text)
                context.startActivity(intent)
                return
            }
        }
    }
}
