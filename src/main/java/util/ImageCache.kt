/*
 * Saves base64 data URIs to disk, returning the path or null, and opens the app's notification
 * settings with a fallback screen.
 */
package util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Base64
import java.io.File

/** Writes the bytes of a data: URI into a file; opens the app's notification settings. */
object ImageCache {
    /** Returns the file's path, or null when the URI is not base64 data or cannot be written. */
    @JvmStatic
    fun decodeDataUri(context: Context, dataUri: String, file: File): String? {
        val comma = dataUri.indexOf(',')
        // Only the part before the first comma is checked: "data:image/png;base64,..." passes, and
        // a header without ";base64" is rejected.
        if (comma < 0 || !dataUri.substring(0, comma).endsWith(";base64")) return null
        return try {
            file.parentFile?.mkdirs()
            // A bad base64 body makes decode throw, and the catch turns that into null.
            file.writeBytes(Base64.decode(dataUri.substring(comma + 1), Base64.DEFAULT))
            file.path
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /** The app's notification settings, or its details screen where that page is missing. */
    @JvmStatic
    fun openNotificationSettings(activity: Activity) {
        try {
            activity.startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName))
        } catch (e: Exception) {
            // Reached when the first intent cannot be started, for example when no activity
            // handles it.
            activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.packageName)))
        }
    }
}
