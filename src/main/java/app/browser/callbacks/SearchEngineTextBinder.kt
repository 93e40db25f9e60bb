/*
 * Writes SearchEngineSettings.searchEngine into the row's R.id.tv_config text view each time the
 * row is bound, so the row layout must contain that view.
 */
package app.browser.callbacks

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.SettingsItem
import app.storage.SearchEngineSettings
import com.miderix.floatbrowser.R

/** 显示当前选择的搜索引擎。 */
object SearchEngineTextBinder : Function2<RecyclerView.ViewHolder, SettingsItem, Unit> {
    override fun invoke(holder: RecyclerView.ViewHolder, item: SettingsItem) {
        // Shows the stored engine name unchanged, for example "Bing". Rebinding picks up a new
        // choice.
        holder.itemView.findViewById<TextView>(R.id.tv_config).text =
            SearchEngineSettings.searchEngine
    }
}
