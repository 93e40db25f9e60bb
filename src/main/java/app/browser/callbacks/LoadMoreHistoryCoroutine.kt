/*
 * Appends the next page of visit history to the end of the home list. A loading flag on the
 * activity's scroll listener makes overlapping calls return early instead of fetching the same
 * page twice.
 */
package app.browser.callbacks

import app.adapter.TYPE_ITEM_HISTORY
import app.coroutines.runInBackground
import app.model.HistoryItem
import app.storage.BrowserDatabase
import app.storage.SearchEngineSettings
import com.miderix.floatbrowser.MainActivity

/** 列表滚动时分页加载更多浏览历史。 */
internal class LoadMoreHistoryCoroutine(private val activity: MainActivity) {
    suspend fun load() {
        if (activity.scrollListener.isLoading || !SearchEngineSettings.isHomeHistoryEnabled) {
            return
        }
        activity.scrollListener.isLoading = true
        val adapter = activity.adapter
        // 类型 3 为历史条目，偏移量只计算第一个历史条目之后的项
        val lastSection = adapter.items.indexOfFirst { it.viewType == 3 }.let { if (it < 0) adapter.itemCount else it }
        val offset = adapter.itemCount - lastSection
        val histories = runInBackground {
            BrowserDatabase.queryHistory(offset, 2)
        }
        val result = histories.map { HistoryItem(TYPE_ITEM_HISTORY, it) }
        // New rows go at the end, so the inserted range starts at the old size.
        val start = adapter.items.size
        adapter.items.addAll(result)
        adapter.notifyItemRangeInserted(start, result.size)
        activity.scrollListener.isLoading = false
    }
}
