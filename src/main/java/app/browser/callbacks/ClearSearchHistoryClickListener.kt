/*
 * Settings row handler that shows a Yes/No dialog. Yes runs
 * SearchHistoryClearDialogClick.clearSearchHistoryAction, while No or dismissing the dialog leaves
 * the history as it is.
 */
package app.browser.callbacks

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.model.SettingsItem
import com.miderix.floatbrowser.SettingsActivity

/** Asks before the whole search history is deleted. */
internal class ClearSearchHistoryClickListener(private val activity: SettingsActivity) :
    Function2<RecyclerView.ViewHolder, SettingsItem, Unit> {
    override fun invoke(holder: RecyclerView.ViewHolder, item: SettingsItem) {
        // The holder and item are ignored, so any row wired to this handler gets the same dialog.
        AlertDialog.Builder(activity)
            .setTitle("Warn")
            .setMessage("Do you want to remove all search history?")
            .setPositiveButton("Yes", SearchHistoryClearDialogClick.clearSearchHistoryAction)
            .setNegativeButton("No", null)
            .show()
    }
}
