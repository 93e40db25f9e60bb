/*
 * Builds suggestions for one query by running a keyword lookup and then a URL lookup off the main
 * thread, and hands the joined list to the adapter.
 */
package app.browser.callbacks

import app.adapter.SearchSuggestionAdapter
import app.coroutines.runInBackground
import app.storage.BrowserDatabase
import com.miderix.floatbrowser.db.SearchHistory

/** 查询关键词历史和网址历史，合并后作为搜索联想。 */
internal class SearchCoroutine(private val searchAdapter: SearchSuggestionAdapter, private val query: String) {
    suspend fun search() {
        val historyList = runInBackground {
            BrowserDatabase.searchKeywordHistory(query)
        }
        val urlList = runInBackground {
            BrowserDatabase.searchHistoryByUrl(query).map {
                // Each URL match is wrapped as a search history entry with id 0 and its URL as the
                // keyword, so one adapter can show both kinds.
                SearchHistory(0, it.url, it.createTime)
            }
        }
        // Keyword matches come first, then URL matches.
        searchAdapter.setItems(historyList + urlList)
    }
}
