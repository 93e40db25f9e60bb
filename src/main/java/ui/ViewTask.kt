/*
 * Runs queued view work as a Runnable; kinds other than 3 do nothing.
 */
package ui

import android.view.View

/** Deferred view work; kind 3 shows the soft keyboard for the view. */
class ViewTask(private val view: View, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            3 -> KeyboardUtils.showKeyboard(view)
        }
    }
}
