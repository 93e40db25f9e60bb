/*
 * Function form of a drag step: it makes sure the tip view exists and sets its hint to
 * DRAG_ACTION_RIGH.
 */
package app.overlay

import app.browser.DragHintView

class ShowRightHintAction(private val window: FloatWindow) : Function0<Unit> {
    override fun invoke() = with(window) {
        // If tipView is still null after showTipView, the hint is not set.
        if (tipView == null) {
            showTipView()
        }
        tipView?.drawWhat = DragHintView.DRAG_ACTION_RIGH
    }
}
