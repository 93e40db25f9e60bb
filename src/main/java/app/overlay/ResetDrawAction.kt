/*
 * Invokable action that sets the window's drag hint, if present, to draw nothing.
 */
package app.overlay

import app.browser.DragHintView

internal class ResetDrawAction(private val floatWindow: FloatWindow) : () -> Unit {
    override fun invoke() {
        floatWindow.tipView?.drawWhat = DragHintView.DRAG_ACTION_NONE
    }
}
