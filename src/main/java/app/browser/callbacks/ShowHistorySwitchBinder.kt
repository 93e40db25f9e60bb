/*
 * Sets a settings row's R.id.sw_config switch to SearchEngineSettings.isHomeHistoryEnabled on each
 * bind, so the switch shows the stored state whenever the row is redrawn.
 */
package app.browser.callbacks

import androidx.recyclerview.widget.RecyclerView
import app.model.SettingsItem
import app.storage.SearchEngineSettings
import com.google.android.material.switchmaterial.SwitchMaterial
import com.miderix.floatbrowser.R

object ShowHistorySwitchBinder : Function2<RecyclerView.ViewHolder, SettingsItem, Unit> {
    override fun invoke(holder: RecyclerView.ViewHolder, item: SettingsItem) {
        holder.itemView.findViewById<SwitchMaterial>(R.id.sw_config)
            .isChecked = SearchEngineSettings.isHomeHistoryEnabled
    }
}
