/*
 * Writes the new switch state under the same key the binder reads; the holder and item are
 * ignored.
 */
package app.browser.callbacks

import androidx.recyclerview.widget.RecyclerView
import util.PreferenceStore
import app.model.SettingsItem

/** 保存视频模式开关状态。 */
object VideoModeSwitchSaver : Function3<RecyclerView.ViewHolder, SettingsItem, Boolean, Unit> {
    override fun invoke(holder: RecyclerView.ViewHolder, item: SettingsItem, checked: Boolean) {
        PreferenceStore.getInstance().putBoolean("isVideoMode", checked)
    }
}
