/*
 * Caps an overlay's alpha on Android 12 and later when the overlay is flagged as not touchable.
 */
package app.settings

import android.os.Build
import android.view.WindowManager

/** Per-release tweaks of an overlay's layout params, applied after all its fields are set. */
object WindowParamsHelper {
    /**
     * From Android 12 touches pass through a not-touchable overlay only while its alpha is at most
     * the system's obscuring limit of 0.8.
     */
    @JvmStatic
    fun adjust(params: WindowManager.LayoutParams) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            params.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE != 0) {
            // An alpha of 1.0 becomes 0.8, while 0.5 stays as it is.
            params.alpha = minOf(params.alpha, 0.8f)
        }
    }
}
