/*
 * Makes an activity behave as a dialog strip: each start stretches its window to full width and
 * content height, and the activity swallows every touch that reaches it.
 */
package com.miderix.floatbrowser

import android.view.MotionEvent
import android.view.ViewGroup

open class DialogActivity : BaseActivity() {
    /**
     * Final so subclasses cannot skip the window sizing.
     */
    final override fun onStart() {
        super.onStart()
        // Full screen width, content height; reapplied on every start.
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    // Consumes every touch so touches outside the dialog content do nothing.
    final override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }
}
