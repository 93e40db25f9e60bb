package app.overlay

/**
 * Creates the tip view on demand before switching it to mode 3.
 */
internal class ShowBlurAction(private val floatWindow: FloatWindow) : () -> Unit {
    override fun invoke() {
        if (floatWindow.tipView == null) {
            floatWindow.showTipView()
        }
        // Still null when showTipView returned early, for example without overlay permission.
        floatWindow.tipView?.drawWhat = 3
    }
}
