/*
 * Shows a help screen about a permission checked by PermissionHelper and closes itself once that
 * permission is granted. onCreate finishes at once if the permission is already held. Otherwise it
 * wires three text views to dispatchers, posts a MultiTask, and starts a Poller that checks every
 * 100 ms. When another activity returns a result, the screen finishes if the permission is now
 * granted, or opens the settings again for request code 1.
 */
package com.miderix.floatbrowser

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.dispatch.CloseClickDispatcher
import app.dispatch.ScreenClickDispatcher
import app.dispatch.MenuClickDispatcher
import app.dispatch.MultiTask
import app.permission.PermissionHelper

class FWHelpActivity: DialogActivity() {
    private val handler = Handler()
    private val poller = Poller()

    // Shows the help screen until the permission is granted, then closes
    private inner class Poller : Runnable {
        override fun run() {
            if (!PermissionHelper.hasPermission(this@FWHelpActivity)) {
                findViewById<FrameLayout>(R.id.root).setVisibility(View.VISIBLE)
            } else {
                findViewById<FrameLayout>(R.id.root).setVisibility(View.GONE)
                finish()
            }
            // Rescheduling stops once finish has been called, so the loop ends by itself after the
            // permission is granted.
            if (!isFinishing) {
                handler.postDelayed(this, 100)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Closes the screen straight away when the user granted the permission elsewhere and came
        // back, without waiting for the next poll.
        if (PermissionHelper.hasPermission(this)) {
            finish()
        } else {
            if (requestCode == 1) {
                try {
                    PermissionHelper.openSettings(this)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fw_help)
        if (PermissionHelper.hasPermission(this)) {
            finish()
            // Returning here keeps the dispatchers and the poller from being set up on a screen
            // that is already closing.
            return
        }
        handler.post(MultiTask(this, 8))
        findViewById<TextView>(R.id.tv_close).setOnClickListener(CloseClickDispatcher(this, 4))
        findViewById<TextView>(R.id.tv_feedback).setOnClickListener(MenuClickDispatcher(this, 6))
        findViewById<TextView>(R.id.tv_open_settings).setOnClickListener(ScreenClickDispatcher(this, 2))
        handler.postDelayed(poller, 100)
    }

    override fun onDestroy() {
        // A screen destroyed without finishing (a rotation) stops its poller; the new screen starts
        // its own.
        handler.removeCallbacks(poller)
        super.onDestroy()
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
