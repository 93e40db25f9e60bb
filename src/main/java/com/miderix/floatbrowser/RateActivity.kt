/*
 * Shows a rating dialog, logs that it was shown to Firebase Analytics, and hands its four
 * clickable views to click handlers. The two views that share RateDialogClick are told apart only
 * by the integer passed with it.
 */
package com.miderix.floatbrowser

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import app.browser.callbacks.RateDialogClick
import app.dispatch.MenuClickDispatcher
import app.dispatch.ScreenClickDispatcher
import com.google.firebase.analytics.FirebaseAnalytics

class RateActivity : DialogActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rating)
        // The event has no parameters. It is logged again each time the activity is recreated, for
        // example after a rotation.
        FirebaseAnalytics.getInstance(this).logEvent("rating_dialog_show", null)
        findViewById<TextView>(R.id.tv_go_rating).setOnClickListener(RateDialogClick(this, 0))
        findViewById<TextView>(R.id.tv_feedback).setOnClickListener(MenuClickDispatcher(this, 8))
        findViewById<TextView>(R.id.tv_never_show).setOnClickListener(ScreenClickDispatcher(this, 4))
        findViewById<ImageView>(R.id.image_close).setOnClickListener(RateDialogClick(this, 1))
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
