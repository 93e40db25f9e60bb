/*
 * Opens the intent's "URL" extra in a floating window once overlay permission is granted. The
 * activity then finishes at once, without waiting for the permission result.
 */
package com.miderix.floatbrowser

import android.os.Bundle
import app.permission.PermissionHelper
import app.ui.utils.AppUtils

class ShortcutActivity : DialogActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra("URL")
        PermissionHelper.requestPermission(this) {
            AppUtils.getOverlayManager().openWindow(url)
        }
        finish()

    }
}
