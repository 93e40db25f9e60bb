/*
 * Reacts to each edit of the home search box. An empty box hides the clear button and empties the
 * suggestion list. Any text shows the button and starts a suggestion query as a coroutine on the
 * activity. Only afterTextChanged does any work.
 */
package app.browser.callbacks

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import app.adapter.SearchSuggestionAdapter
import com.miderix.floatbrowser.MainActivity
import com.miderix.floatbrowser.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** 监听首页搜索输入，刷新清除按钮和联想列表。 */
internal class SearchTextWatcher(private val activity: MainActivity, private val searchAdapter: SearchSuggestionAdapter) : TextWatcher {
    /** The query of the latest edit; a newer edit cancels it, so it cannot refill the list. */
    private var query: Job? = null

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(msg: Editable?) {
        val search = msg?.toString()
        // Cancelled before either branch, so clearing the box also stops an earlier query from
        // refilling the list after it was emptied.
        query?.cancel()
        if (search.isNullOrEmpty()) {
            activity.findViewById<View>(R.id.l_search_root)
                .findViewById<ImageView>(R.id.iv_clear).visibility = View.GONE
            searchAdapter.setItems(emptyList())
        } else {
            activity.findViewById<View>(R.id.l_search_root)
                .findViewById<ImageView>(R.id.iv_clear).visibility = View.VISIBLE
            query = activity.launch { SearchCoroutine(searchAdapter, search).search() }
        }
    }
}
