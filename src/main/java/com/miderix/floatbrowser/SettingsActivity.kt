/*
 * Builds the settings screen and sends feedback email. onCreate attaches a ConfigAdapter to the
 * RecyclerView and fills its item list with eight SettingsItem rows. Each row pairs a label with
 * either a binder/saver pair, a click handler, or both. Handlers that need a host get this
 * activity. The FeedbackMailer companion assembles a subject and a device-info body and hands them
 * to an email app through an ACTION_SENDTO intent.
 */
package com.miderix.floatbrowser

import app.adapter.ConfigAdapter
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.browser.callbacks.ClearHistoryClickListener
import app.browser.callbacks.ClearSearchHistoryClickListener
import app.browser.callbacks.HideMainPageSwitchBinder
import app.browser.callbacks.SearchEngineTextBinder
import app.browser.callbacks.HideMainPageSwitchSaver
import app.browser.callbacks.FeedbackItemHandler
import app.browser.callbacks.PrivacyPolicyItemClickHandler
import app.browser.callbacks.SearchEngineDialogHandler
import app.browser.callbacks.ShowHistorySwitchBinder
import app.browser.callbacks.ShowHistorySwitchSaver
import app.browser.callbacks.VideoModeSwitchBinder
import app.browser.callbacks.VideoModeSwitchSaver
import app.model.SettingsItem
import app.permission.PermissionHelper

class SettingsActivity : BaseActivity() {

    @JvmField
    val adapter = ConfigAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings2)
        setupToolbar(true)
        // The adapter is attached before its list is filled. The list is then mutated in place,
        // which is why notifyDataSetChanged at the end is required.
        findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        adapter.items.apply {

            // The list is cleared first so that it ends up holding exactly these eight rows,
            // whatever ConfigAdapter starts with.
            clear()
            addAll(
                listOf(
                    SettingsItem(
                        2,
                        "Search Engine",
                        binder = SearchEngineTextBinder,
                        clickListener = SearchEngineDialogHandler(activity = this@SettingsActivity)
                    ),
                    SettingsItem(
                        1,
                        "Video mode while play video",
                        binder = VideoModeSwitchBinder,
                        saver = VideoModeSwitchSaver
                    ),
                    SettingsItem(
                        1,
                        "Hide Main Page while open a window",
                        binder = HideMainPageSwitchBinder,
                        saver = HideMainPageSwitchSaver
                    ),
                    SettingsItem(
                        1,
                        "Show history at home page",
                        binder = ShowHistorySwitchBinder,
                        saver = ShowHistorySwitchSaver
                    ),
                    SettingsItem(
                        0,
                        "Clear search history",
                        clickListener = ClearSearchHistoryClickListener(activity = this@SettingsActivity)
                    ),
                    SettingsItem(
                        0,
                        "Clear visit history",
                        clickListener = ClearHistoryClickListener(activity = this@SettingsActivity)
                    ),
                    SettingsItem(
                        0,
                        "Feedback",
                        clickListener = FeedbackItemHandler(activity = this@SettingsActivity)
                    ),
                    SettingsItem(
                        0,
                        "Privacy Policy",
                        clickListener = PrivacyPolicyItemClickHandler(activity = this@SettingsActivity)
                    )

                )
            )
        }
        adapter.notifyDataSetChanged()
    }

    companion object FeedbackMailer {

        /**
         * The `from` argument is appended to the body as-is, so a null shows up as the text
         * "null".
         */
        fun sendFeedbackEmail(activity: Activity, from: String?) {
            val addresses =
                arrayOf(
                    "feedback@mail.example"
                )
            var subject: String =
                "${activity.resources.getString(R.string.feedback)}-${activity.resources.getString(R.string.app_name)}"
            var body: String = "Device Info:"
            // If any device query throws, the exception is printed and the body keeps whatever was
            // built up to that point. The minimum is "Device Info:" when the first assignment
            // fails.
            try {
                body = "Device Info:\n OS Version: " + System.getProperty("os.version") + "(" +
                        Build.VERSION.INCREMENTAL + ")"
                body += "\n OS API Level: " + Build.VERSION.SDK_INT
                body += "\n Device: " + Build.DEVICE
                body += "\n Model (and Product): " + Build.MODEL + " (" + Build.PRODUCT + ")"
                body += "\n Overlay Enable: " + PermissionHelper.hasPermission(activity)
                body += "\n From: " + from
                body += "\n"
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            // SENDTO with a bare "mailto:" URI limits the chooser to email apps. The recipient
            // goes in EXTRA_EMAIL as an array, not in the URI.
            val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:")
                putExtra(Intent.EXTRA_EMAIL, addresses)
                putExtra(Intent.EXTRA_SUBJECT, subject)
                putExtra(Intent.EXTRA_TEXT, body)

            }


            // When no activity resolves the intent, nothing happens and the user gets no message.
            // This avoids the ActivityNotFoundException that startActivity would throw.
            if (emailIntent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(emailIntent)
            }
        }

    }

}
