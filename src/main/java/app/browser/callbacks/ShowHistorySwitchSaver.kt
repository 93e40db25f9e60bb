/*
 * Stores a settings switch's new state under the preference key "isHomeHistory"; the holder and
 * item passed in are not used.
 */
package app.browser.callbacks

import androidx.recyclerview.widget.RecyclerView
import app.model.SettingsItem
import util.PreferenceStore

object ShowHistorySwitchSaver : Function3<RecyclerView.ViewHolder, SettingsItem, Boolean, Unit> {
    override fun invoke(holder: RecyclerView.ViewHolder, item: SettingsItem, checked: Boolean) {
        PreferenceStore.getInstance().putBoolean("isHomeHistory", checked)
    }
}
