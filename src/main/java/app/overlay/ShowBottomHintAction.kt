/*
 * Called as a no-argument function, it switches the window's drag hint to the bottom action,
 * showing the tip view first if needed.
 */
package app.overlay

import app.browser.DragHintView

/**
 * Creates the tip view on demand before switching it to the bottom hint.
 */
internal class ShowBottomHintAction(private val floatWindow: FloatWindow) : () -> Unit {
    override fun invoke() {
        if (floatWindow.tipView == null) {
            floatWindow.showTipView()
        }
        // Still null when showTipView returned early, for example without overlay permission.
        floatWindow.tipView?.drawWhat = DragHintView.DRAG_ACTION_BOTTOM
    }
}
