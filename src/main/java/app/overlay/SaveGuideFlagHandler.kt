/*
 * When passed true, stores false under the isGuideMoveWindow preference; false does nothing.
 */
package app.overlay

import util.PreferenceStore

internal object SaveGuideFlagHandler : Function1<Boolean, Unit>{
    override fun invoke(flag: Boolean) {
        if (flag) PreferenceStore.getInstance().put("isGuideMoveWindow", false)
    }
}
