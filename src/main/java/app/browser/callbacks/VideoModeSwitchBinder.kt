/*
 * Sets a settings row's switch from the stored video-mode flag when the row is bound; the saver
 * writes the same key.
 */
package app.browser.callbacks

import androidx.recyclerview.widget.RecyclerView
import util.PreferenceStore
import app.model.SettingsItem
import com.google.android.material.switchmaterial.SwitchMaterial
import com.miderix.floatbrowser.R

/** 按已保存的视频模式设置绑定开关，默认开启。 */
object VideoModeSwitchBinder : Function2<RecyclerView.ViewHolder, SettingsItem, Unit> {
    override fun invoke(holder: RecyclerView.ViewHolder, item: SettingsItem) {
        val switch = holder.itemView.findViewById<SwitchMaterial>(R.id.sw_config)
        // An unset key reads as true, so video mode starts on.
        switch.isChecked = PreferenceStore.getInstance().getBoolean("isVideoMode", true)
    }
}
