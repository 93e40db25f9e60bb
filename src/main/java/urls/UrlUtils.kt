/*
 * Reduces page URLs to one lowercase site key.
 */
package urls

import android.net.Uri

object UrlUtils {
    /**
     * The site of a page URL: its host in lower case without a leading "www.", so that every page of
     * one site gives the same favicon key. Text with no host comes back trimmed and in lower case.
     */
    @JvmStatic
    fun normalizeUrl(url: String): String {
        val text = url.trim()
        val host = Uri.parse(if ("://" in text) text else "http://$text").host ?: return text.lowercase()
        return host.lowercase().removePrefix("www.")
    }
}
