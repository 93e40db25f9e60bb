package app.browser.callbacks

import androidx.recyclerview.widget.RecyclerView
import app.model.SettingsItem
import com.miderix.floatbrowser.SettingsActivity

/** 点击设置项时打开设置页。 */
internal class OpenSettingsItemHandler(private val activity: SettingsActivity) :
    Function2<RecyclerView.ViewHolder, SettingsItem, Unit> {
    override fun invoke(holder: RecyclerView.ViewHolder, item: SettingsItem) {
        // Opens with the fixed title "Settings", whichever row was tapped.
        SettingsActivity.sendFeedbackEmail(activity, "Settings")
    }
}
