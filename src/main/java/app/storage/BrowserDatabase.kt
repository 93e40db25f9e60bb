/*
 * Reads and writes browser history, bookmarks, favicons, ranks and search keywords through the
 * shared LiteOrmFactory.instance, building each query as a QueryBuilder for one entity class. It
 * also turns typed text into a URL. looksLikeUrl fills domainList from an asset on its first call,
 * and buildSearchUrl picks the engine from SearchEngineSettings and logs the query as
 * SearchHistory.
 */
package app.storage

import android.net.Uri
import com.litesuits.orm.db.assit.QueryBuilder
import com.miderix.floatbrowser.MApplication
import com.miderix.floatbrowser.db.Bookmark
import com.miderix.floatbrowser.db.Favicon
import com.miderix.floatbrowser.db.History
import com.miderix.floatbrowser.db.LiteOrmFactory
import com.miderix.floatbrowser.db.Rank
import com.miderix.floatbrowser.db.SearchHistory
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.ArrayList
import java.util.HashSet

object BrowserDatabase {
    /**
     * Pages newest first by updateTime. With the default limit, offset 50 returns the second page
     * of 50.
     */
    fun queryHistory(offset: Int = 0, limit: Int = 50): List<History> {
        val queryBuilder = QueryBuilder(History::class.java).apply {
            orderBy("updateTime desc")
            limit(offset, limit)
        }
        return LiteOrmFactory.instance.query(queryBuilder).ifEmpty { listOf() }
    }

    fun ensureHttpsPrefix(url: String): String {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url
        }
        return "https://$url"
    }

    /**
     * A null url returns null without querying. When several bookmarks share a url, the first row
     * returned is used.
     */
    fun findBookmarkByUrl(url: String?): Bookmark? {
        url ?: return null
        val queryBuilder = QueryBuilder(Bookmark::class.java)
        queryBuilder.where("url = ?", url)
        val list = LiteOrmFactory.instance.query(queryBuilder)
        return list.firstOrNull()
    }

    /**
     * Matches on the key from Favicon.getKeyFromUrl rather than on the raw url, so urls that map
     * to one key share a favicon row.
     */
    fun findFaviconByUrl(url: String?): Favicon? {
        url ?: return null
        val key = Favicon.getKeyFromUrl(url)
        val queryBuilder = QueryBuilder(Favicon::class.java)
        queryBuilder.where("key = ?", key)
        val list = LiteOrmFactory.instance.query(queryBuilder)
        if (list.isNotEmpty()) {
            return list.first()
        } else {
            return null
        }
    }

    // Known domain suffixes, loaded lazily from the "url_list.txt" asset
    @JvmField
    val domainList: ArrayList<String> = ArrayList()

    @Synchronized
    fun looksLikeUrl(url: String): Boolean {
        if (domainList.isEmpty()) {
            MApplication.getInstance().assets.open("url_list.txt").use { fis ->
                BufferedReader(InputStreamReader(fis)).use { bufferedReader ->
                    while (true) {
                        val line = bufferedReader.readLine() ?: break
                        // Lines are tab separated, and only the first field is kept for the suffix
                        // lookup below.
                        val result: List<String> = line.split("\t")

                        if (result.isNotEmpty()) {
                            domainList.add(result[0])
                        }
                    }
                }
            }
        }


        if (url.startsWith("https://")) {
            return true
        }
        if (url.startsWith("http://")) {
            return true
        }
        if (url.startsWith("www.")) {
            return true
        }
        val split = url.split(".")
        if (split.size > 1) {
            val ext = "." + split.last()
            if (domainList.contains(ext)) {
                return true
            }
        }
        return false
    }

    /**
     * Fetches at most two rows, then drops rows whose url was already seen, so fewer than two may
     * come back.
     */
    fun searchHistoryByUrl(keyword: String): List<History> {
        val queryBuilder = QueryBuilder(History::class.java)
        queryBuilder.where("url like ?", "%$keyword%")
        queryBuilder.limit("2")
        val query = LiteOrmFactory.instance.query(queryBuilder)
        val set = HashSet<String?>()
        val ls = ArrayList<History>()
        for (item in query) {
            if (set.add(item.url)) {
                ls.add(item)
            }
        }
        return ls
    }

    fun searchKeywordHistory(term: String): MutableList<SearchHistory> {
        val queryBuilder = QueryBuilder(SearchHistory::class.java)
        queryBuilder.where("keyword like ?", "%$term%")
        queryBuilder.limit("3")
        val query: MutableList<SearchHistory> = LiteOrmFactory.instance.query(queryBuilder)
        return query
    }

    /**
     * Adds count to the Rank row for url, or creates the row with that count. An existing count of
     * 3 plus 2 becomes 5.
     */
    fun addRankCount(url: String, count: Long) {
        val queryBuilder = QueryBuilder(Rank::class.java)
        queryBuilder.where("url = ?", url)
        val list = LiteOrmFactory.instance.query(queryBuilder)
        if (list.isEmpty()) {
            LiteOrmFactory.instance.save(Rank(0L, url, count, false))
        } else {
            val item = list.first()
            item.url = url
            item.count += count
            LiteOrmFactory.instance.save(item)
        }
    }

    /**
     * Unknown engine names fall back to Google. The finally block saves the raw query as
     * SearchHistory on every call, even if encoding throws.
     */
    fun buildSearchUrl(query: String): String {
        try {
            val encoded = Uri.encode(query)
            return when (SearchEngineSettings.searchEngine) {
                "Google" -> "https://www.google.com/search?q=$encoded"
                "DuckDuckGo" -> "https://duckduckgo.com/?q=$encoded"
                "Bing" -> "https://www.bing.com/search?q=$encoded"
                else -> "https://www.google.com/search?q=$encoded"
            }
        } finally {
            val history =
                SearchHistory(0L, query, System.currentTimeMillis())
            LiteOrmFactory.instance.save(history)
        }
    }

    fun deleteBookmark(bookmark: Bookmark) {
        LiteOrmFactory.instance.delete(bookmark)
    }

    fun saveBookmark(bookmark: Bookmark) {
        LiteOrmFactory.instance.save(bookmark)
    }
}
