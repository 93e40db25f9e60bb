/*
 * Implements WindowBase by reporting the device's default language code and time zone ID.
 */
package app.locale

import java.util.Locale
import java.util.TimeZone

class SystemLocaleProvider : WindowBase {
    override fun getLanguage(): String {
        return Locale.getDefault().language
    }

    override fun getTimeZoneId(): String {
        return TimeZone.getDefault().id
    }

}
