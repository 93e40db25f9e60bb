/*
 * Responds to a settings-row click by handing the privacy-policy opener to the permission helper,
 * so the page is opened through that helper and not directly here.
 */
package app.browser.callbacks

import androidx.recyclerview.widget.RecyclerView
import app.permission.PermissionHelper
import app.model.SettingsItem
import com.miderix.floatbrowser.SettingsActivity

/** 点击隐私政策项时打开隐私政策页面。 */
internal class PrivacyPolicyItemClickHandler(private val activity: SettingsActivity) : Function2<RecyclerView.ViewHolder, SettingsItem, Unit> {
    override fun invoke(holder: RecyclerView.ViewHolder, item: SettingsItem) {
        PermissionHelper.requestPermission(activity,
            PrivacyPolicyOpener
        )
    }
}
