/*
 * Removes a guide overlay from the window manager on the first touch and tells onDone whether that
 * touch hit anchor.
 */
package app.overlay

import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View

/**
 * The move guide's layer: any touch removes it; a touch on the highlighted toolbar also reports
 * the guide as done.
 */
class GuideLayerTouchListener(
    private val window: FloatWindow,
    private val overlay: View,
    private val onDone: (Boolean) -> Unit,
    private val anchor: Rect
) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // The attached check keeps a second touch from removing the overlay again. anchor must use
        // screen coordinates, as rawX and rawY do.
        if (event.action == MotionEvent.ACTION_DOWN && overlay.isAttachedToWindow) {
            window.windowManager.removeView(overlay)
            onDone(anchor.contains(event.rawX.toInt(), event.rawY.toInt()))
        }
        return true
    }
}
