package app.overlay

class DrawModeOneAction(private val window: FloatWindow) : Function0<Unit> {
    override fun invoke() = with(window) {
        // If tipView is still null after showTipView, the mode is not set.
        if (tipView == null) {
            showTipView()
        }
        tipView?.drawWhat = 1
    }
}
