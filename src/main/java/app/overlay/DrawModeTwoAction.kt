package app.overlay

class DrawModeTwoAction(private val window: FloatWindow) : Function0<Unit> {
    override fun invoke() = with(window) {
        // If tipView is still null after showTipView, mode 2 is not set.
        if (tipView == null) {
            showTipView()
        }
        tipView?.drawWhat = 2
    }
}
