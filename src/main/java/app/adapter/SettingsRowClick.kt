/*
 * Forwards a settings row's tap to its clickListener, with the holder and the item; a row without
 * a clickListener ignores the tap.
 */
package app.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.model.SettingsItem

/** Click on a settings row of kind 0 or 1: runs the row's click handler. */
class SettingsRowClick(
    private val item: SettingsItem,
    private val holder: RecyclerView.ViewHolder,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        item.clickListener?.invoke(holder, item)
    }
}
