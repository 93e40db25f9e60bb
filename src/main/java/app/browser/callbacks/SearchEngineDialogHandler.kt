/*
 * On a settings-row click, shows a single-choice dialog of three engine names, titled with the
 * row's title. The choice listener handles the pick and receives the names, the activity and the
 * row holder.
 */
package app.browser.callbacks

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.model.SettingsItem
import app.storage.SearchEngineSettings
import com.miderix.floatbrowser.SettingsActivity

/** 弹出搜索引擎单选框，默认选中当前搜索引擎。 */
internal class SearchEngineDialogHandler(private val activity: SettingsActivity) :
    Function2<RecyclerView.ViewHolder, SettingsItem, Unit> {
    override fun invoke(holder: RecyclerView.ViewHolder, item: SettingsItem) {
        val engines = arrayOf("Google", "Bing", "DuckDuckGo")
        val title = item.title
        // indexOf gives -1 when the stored engine matches none of these names, and then no option
        // starts checked.
        val checked = engines.indexOf(SearchEngineSettings.searchEngine)
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setSingleChoiceItems(engines, checked, SearchEngineChoiceClick(engines, activity, holder))
            .show()
    }
}
