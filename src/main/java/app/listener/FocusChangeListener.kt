/*
 * kind selects the action and the type that target must have; other kinds do nothing.
 */
package app.listener

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.overlay.WebFloatWindow
import com.miderix.floatbrowser.R
import ui.KeyboardUtils

/** Focus handlers of the app, chosen by kind: 1 is a window's address bar losing focus. */
class FocusChangeListener(private val target: Any, private val kind: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        when (kind) {
            // Only a loss of focus acts: the keyboard is hidden and the window's suggestion list
            // is taken out of the layout.
            1 -> if (!hasFocus) {
                KeyboardUtils.hideKeyboard(view)
                (target as WebFloatWindow).window.findViewById<RecyclerView>(R.id.rv_suggestion).visibility = View.GONE
            }
        }
    }
}
