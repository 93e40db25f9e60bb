/*
 * Callers pass their work as block to requestPermission, which takes one of three paths: the help
 * screen, a direct call, or a call parked in CoreForegroundService.pendingCallback while the
 * service starts.
 */
package app.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import app.ui.utils.AppUtils
import com.miderix.floatbrowser.FWHelpActivity
import com.miderix.floatbrowser.service.CoreForegroundService

/**
 * The overlay-permission gate: work that needs the floating-window manager runs only with the
 * permission, and starts the foreground service that builds the manager when it is not running.
 */
object PermissionHelper {

    /**
     * canDrawOverlays exists from Android 6.0, so callers must run on that release or later.
     */
    @JvmStatic
    fun hasPermission(context: Context): Boolean = Settings.canDrawOverlays(context)

    /**
     * Without the permission the help screen opens and block is dropped. With it, block runs now
     * when the manager is enabled, otherwise once the service has built it.
     */
    @JvmStatic
    fun requestPermission(context: Context, block: () -> Unit) {
        if (!hasPermission(context)) {
            // NEW_TASK lets a context that is not an activity, such as a service, start the
            // screen.
            context.startActivity(Intent(context, FWHelpActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            return
        }
        if (AppUtils.isOverlayEnabled(context)) {
            block()
            return
        }
        // pendingCallback holds one block, so a second request made while the manager is still off
        // replaces the first.
        CoreForegroundService.pendingCallback = block
        val intent = Intent(context, CoreForegroundService::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8.0 the service must be started as a foreground service.
            context.startForegroundService(intent)
        } else {
            context.startService(intent)
        }
    }

    /** Opens the system overlay-permission list; the result comes back with request code 1. */
    @JvmStatic
    fun openSettings(activity: Activity) {
        activity.startActivityForResult(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION), 1)
    }
}
