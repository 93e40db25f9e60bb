/*
 * Puts a tapped history keyword into the home search box, moves the cursor to the end and then
 * starts the search through the activity.
 */
package app.browser.callbacks

import android.view.View
import android.widget.EditText
import com.miderix.floatbrowser.MainActivity
import com.miderix.floatbrowser.R
import com.miderix.floatbrowser.db.SearchHistory

/** 点击搜索历史时把关键词填入搜索框，光标移到末尾。 */
internal class SearchHistoryClickHandler(private val activity: MainActivity) :
    Function1<SearchHistory, Unit> {
    override fun invoke(history: SearchHistory) {
        activity.findViewById<View>(R.id.l_search_root)
            .findViewById<EditText>(R.id.et_search).setText(history.keyword)
        // The length is read from the text that was just set, so the cursor lands after the
        // keyword, for example at 5 for a five-letter keyword.
        activity.findViewById<View>(R.id.l_search_root)
            .findViewById<EditText>(R.id.et_search).setSelection(
                activity.findViewById<View>(R.id.l_search_root)
                    .findViewById<EditText>(R.id.et_search).text.length
            )
        activity.openSearchQuery(activity)
    }
}
