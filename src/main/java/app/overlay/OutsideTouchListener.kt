/*
 * Finds the card by R.id.layout_card for kind 0 and by R.id.content otherwise. On a touch outside
 * the card it removes the whole layer from the window manager.
 */
package app.overlay

import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import com.miderix.floatbrowser.R

/**
 * Touch on the full-screen layer behind a window's dialog (kind 0) or menu (kind 1): a touch
 * outside the card closes it.
 */
class OutsideTouchListener(private val window: FloatWindow, private val layer: View, private val kind: Int) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // Only the first touch of a gesture is tested, but every touch is consumed.
        if (event.action != MotionEvent.ACTION_DOWN) return true
        val card = layer.findViewById<View>(if (kind == 0) R.id.layout_card else R.id.content)
        val rect = Rect()
        card.getHitRect(rect)
        rect.offset(card.translationX.toInt(), card.translationY.toInt())
        if (!rect.contains(event.x.toInt(), event.y.toInt()) && layer.isAttachedToWindow) {
            window.windowManager.removeView(layer)
            // Only the dialog layer is also cleared from the window's dialogView field.
            if (kind == 0) window.dialogView = null
        }
        return true
    }
}
