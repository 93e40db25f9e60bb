/*
 * Handles a click on a settings row by asking for confirmation in a yes/no dialog; only the Yes
 * button runs the shared history-clearing action, and No just closes the dialog.
 */
package app.browser.callbacks

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.model.SettingsItem
import com.miderix.floatbrowser.SettingsActivity

/** 弹窗确认是否清除全部访问历史。 */
internal class ClearHistoryClickListener(private val activity: SettingsActivity) :
    Function2<RecyclerView.ViewHolder, SettingsItem, Unit> {
    /**
     * Neither the holder nor the item is read; a new dialog is built on the activity for each
     * click.
     */
    override fun invoke(holder: RecyclerView.ViewHolder, item: SettingsItem) {
        AlertDialog.Builder(activity)
            .setTitle("Warn")
            .setMessage("Do you want to remove all visit history?")
            .setPositiveButton("Yes", HistoryClearDialogClick.clearHistoryAction)
            .setNegativeButton("No", null)
            .show()
    }
}
