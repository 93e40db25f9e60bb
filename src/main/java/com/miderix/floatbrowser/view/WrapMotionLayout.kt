/*
 * Hands every touch event reaching this MotionLayout to one optional listener before normal
 * dispatch.
 */
package com.miderix.floatbrowser.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.motion.widget.MotionLayout

class WrapMotionLayout(context: Context, attrs: AttributeSet?)
    : MotionLayout(context, attrs, 0) {

    private var touchEventListener: ((MotionEvent) -> Unit)? = null

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Sees the event even when a child consumes it, and cannot block it.
        touchEventListener?.invoke(ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Replaces any earlier listener.
     */
    fun setDispatchTouchEventListener(listener: (MotionEvent) -> Unit) {
        touchEventListener = listener
    }
}
