/*
 * Gives one shared reader and writer over the app's default preferences, reached through several
 * aliases that all return the same object.
 */
package util

import android.preference.PreferenceManager
import com.miderix.floatbrowser.MApplication

/**
 * The app's one key/value store: every form below reads and writes the default SharedPreferences
 * file of the running application.
 */
object PreferenceStore {
    @JvmField
    val editor = PreferenceEditor

    @JvmField
    val Default = PreferenceEditor

    @JvmStatic
    fun getInstance() = PreferenceEditor

    @JvmStatic
    fun getDefault() = PreferenceEditor

    object PreferenceEditor {
        /**
         * Looked up anew on every access, so nothing is cached between calls.
         */
        private val preferences
            get() = PreferenceManager.getDefaultSharedPreferences(MApplication.getInstance())

        val prefs: Map<String, *>
            get() = preferences.all

        @JvmStatic
        fun getInstance() = this

        /** The stored value, or default when the key is absent; the value keeps the type it was put with. */
        @Suppress("UNCHECKED_CAST")
        fun <T> get(key: String, default: T): T = (prefs[key] ?: default) as T

        fun getBoolean(key: String, default: Boolean): Boolean = get(key, default)

        fun getString(key: String, default: String): String = get(key, default)

        fun putBoolean(key: String, value: Boolean) = put(key, value)

        /**
         * Null removes the key; types other than Boolean, Int, Long and Float are stored as text,
         * so put("k", 2.5) stores the String "2.5".
         */
        fun put(key: String, value: Any?) {
            val edit = preferences.edit()
            when (value) {
                null -> edit.remove(key)
                is Boolean -> edit.putBoolean(key, value)
                is Int -> edit.putInt(key, value)
                is Long -> edit.putLong(key, value)
                is Float -> edit.putFloat(key, value)
                else -> edit.putString(key, value.toString())
            }
            // apply() writes to disk in the background, while the in-memory map already holds the
            // new value.
            edit.apply()
        }
    }
}
