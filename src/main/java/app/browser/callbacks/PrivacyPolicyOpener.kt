/*
 * Opens a fixed privacy-policy address in a window from the app's overlay manager.
 */
package app.browser.callbacks

import app.ui.utils.AppUtils

/** 打开隐私政策页面。 */
internal object PrivacyPolicyOpener : Function0<Unit> {
    override fun invoke() {
        AppUtils.getOverlayManager().openWindow("http://privacy.example/privacy.html");
    }
}
