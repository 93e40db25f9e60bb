/*
 * Exposes search and home-page preferences as read-only properties. Each access reads
 * PreferenceStore.Default again, and missing keys default to Google, true and false.
 */
package app.storage

import util.PreferenceStore
import java.text.SimpleDateFormat
import java.util.Locale

object SearchEngineSettings {
    private val dateFormat by lazy { SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()) }

    val searchEngine: String
        get() = PreferenceStore.Default.getString("key_search_engine", "Google")

    val isHomeHistoryEnabled: Boolean
        get() = PreferenceStore.Default.getBoolean("isHomeHistory", true)

    val isHideMainPageWhileOpenWindow: Boolean
        get() = PreferenceStore.Default.getBoolean("isHideMainPageWhileOpenWindow", false)
}
