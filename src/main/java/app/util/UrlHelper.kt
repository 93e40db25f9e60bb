/*
 * Turns a URL into the short labels shown in lists: a capitalised site name, or the address
 * without its scheme.
 */
package app.util

import android.net.Uri

/** Display forms of a URL for the home and bookmark lists. */
object UrlHelper {
    /** "https://m.example.com/a" gives "Example". */
    @JvmStatic
    fun getHostTitle(url: String): String {
        val host = (Uri.parse(url).host ?: url).removePrefix("www.").removePrefix("m.")
        return host.substringBefore('.').replaceFirstChar { it.uppercaseChar() }
    }

    /** "https://www.example.com/a/" gives "example.com/a". */
    @JvmStatic
    fun formatUrl(url: String): String =
        url.substringAfter("://").removePrefix("www.").trimEnd('/')
}
