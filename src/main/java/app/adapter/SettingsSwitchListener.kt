/*
 * Passes a settings switch's new checked state to the row's saver, with the holder and the item;
 * on a row with no saver the change shows only on screen.
 */
package app.adapter

import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import app.model.SettingsItem

/** A settings switch changed: the row's saver stores the new state. */
class SettingsSwitchListener(
    private val item: SettingsItem,
    private val holder: RecyclerView.ViewHolder
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        item.saver?.invoke(holder, item, checked)
    }
}
