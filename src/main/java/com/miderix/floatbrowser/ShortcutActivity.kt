package com.miderix.floatbrowser

import android.os.Bundle
import overlay.OverlayManager
import permission.PermissionHelper
import app.ui.utils.AppUtils

class ShortcutActivity : DialogActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives a null url, which is passed on unchanged.
        val url = intent.getStringExtra("URL")
        PermissionHelper.withOverlayPermission(this) {
            // No window opens if the shared instance is null or not an OverlayManager.
            val overlayManager = synchronized(AppUtils.lock) {
                AppUtils.instance as? OverlayManager
            }
            overlayManager?.openWindow(url)
        }
        // The activity finishes right after the request and has no screen of its own.
        finish()

    }
}
