/*
 * Settings row handler that starts the feedback mail through SettingsActivity.sendFeedbackEmail,
 * with the settings activity as context; the row's holder and item play no part.
 */
package app.browser.callbacks

import androidx.recyclerview.widget.RecyclerView
import app.model.SettingsItem
import com.miderix.floatbrowser.SettingsActivity

/** 点击反馈项时发送反馈邮件。 */
internal class FeedbackItemHandler(private val activity: SettingsActivity) :
    Function2<RecyclerView.ViewHolder, SettingsItem, Unit> {
    override fun invoke(holder: RecyclerView.ViewHolder, item: SettingsItem) {
        // Names "Settings" as the origin of the mail, whichever row was tapped.
        SettingsActivity.sendFeedbackEmail(activity, "Settings")
    }
}
