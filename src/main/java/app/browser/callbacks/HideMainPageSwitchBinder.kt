/*
 * Sets a settings row's R.id.sw_config switch to
 * SearchEngineSettings.isHideMainPageWhileOpenWindow. The row layout must contain that switch, or
 * the lookup returns null and the assignment fails.
 */
package app.browser.callbacks

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.switchmaterial.SwitchMaterial
import app.model.SettingsItem
import app.storage.SearchEngineSettings
import com.miderix.floatbrowser.R

/** 按“打开窗口时隐藏主页”设置绑定开关。 */
object HideMainPageSwitchBinder : Function2<RecyclerView.ViewHolder, SettingsItem, Unit> {
    override fun invoke(holder: RecyclerView.ViewHolder, item: SettingsItem) {
        // Reads the setting again on every bind. This binder only displays the value and never
        // writes it back.
        holder.itemView.findViewById<SwitchMaterial>(R.id.sw_config)
            .isChecked = SearchEngineSettings.isHideMainPageWhileOpenWindow
    }
}
