/*
 * Draws the icon into a square bitmap and pins a launcher shortcut whose intent opens
 * ShortcutActivity with the url in the "URL" extra. It uses ShortcutManager or the older install
 * broadcast.
 */
package app.overlay

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.os.Build
import com.miderix.floatbrowser.ShortcutActivity
import ui.KeyboardUtils

/** Puts a home-screen shortcut that opens url in a floating window through ShortcutActivity. */
fun Context.addFastBookmark(title: String, url: String, icon: Drawable) {
    // Shortcut intents need an action, hence ACTION_VIEW.
    val intent = Intent(this, ShortcutActivity::class.java)
        .setAction(Intent.ACTION_VIEW)
        .putExtra("URL", url)
    // Drawables with no intrinsic size report -1 and fall back to 48 dp. The width alone sets both
    // sides.
    val size = if (icon.intrinsicWidth > 0) icon.intrinsicWidth else KeyboardUtils.dp2px(48)
    val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    icon.setBounds(0, 0, size, size)
    icon.draw(Canvas(bitmap))
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // The url is the shortcut id, so a second request for the same url uses the same id;
        // pinning still waits for the launcher and the user.
        val info = ShortcutInfo.Builder(this, url)
            .setShortLabel(title)
            .setIcon(Icon.createWithBitmap(bitmap))
            .setIntent(intent)
            .build()
        getSystemService(ShortcutManager::class.java).requestPinShortcut(info, null)
    } else {
        @Suppress("DEPRECATION")
        sendBroadcast(Intent("com.android.launcher.action.INSTALL_SHORTCUT")
            .putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent)
            .putExtra(Intent.EXTRA_SHORTCUT_NAME, title)
            .putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap))
    }
}
