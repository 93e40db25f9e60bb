/*
 * Converts dp to pixels, tells taps from drags, and shows or hides the soft keyboard, using a
 * density and touch slop that must be set before first use.
 */
package ui

import android.content.Context
import android.view.View
import android.view.ViewConfiguration
import android.view.inputmethod.InputMethodManager
import kotlin.math.abs

/** Screen density and touch slop, set once at app start, and the pixel and keyboard helpers. */
object KeyboardUtils {
    @JvmField
    var density = 1f

    @JvmField
    var touchSlop = 0

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5 +
     * 0.5 = 8.
     */
    @JvmStatic
    fun dp2px(dp: Int): Int = (dp * density + 0.5f).toInt()

    /** A gesture is a tap while it stays within the touch slop and is shorter than a long press. */
    @JvmStatic
    fun isTap(x0: Float, x: Float, y0: Float, y: Float, t0: Long, t: Long): Boolean =
        abs(x - x0) < touchSlop && abs(y - y0) < touchSlop && t - t0 < ViewConfiguration.getLongPressTimeout()

    /** How far a drag must pull down before the drag hint is shown again. */
    @JvmStatic
    fun getDragThreshold(): Int = touchSlop

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        // getIdentifier returns 0 when the platform has no such dimen, so the height then falls
        // back to 0.
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun hideKeyboard(view: View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun showKeyboard(view: View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, 0)
    }
}
