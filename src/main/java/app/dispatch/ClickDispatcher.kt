/*
 * Routes clicks from several lists and the float window through one View.OnClickListener, where
 * kind decides how owner and payload are cast and which action runs. Bookmark, history and rank
 * clicks build an opener and hand it to PermissionHelper.requestPermission, so opening waits on
 * that helper; history and rank clicks also log an analytics event. Search suggestion clicks go
 * straight to the adapter's clickListener. Any other kind toggles a bookmark for the float
 * window's current page and posts BookmarkChangedEvent so listeners can refresh. A kind that
 * doesn't match the runtime types of owner and payload fails with ClassCastException.
 */
package app.dispatch

import android.view.View
import android.widget.Toast
import app.adapter.BookmarkAdapter
import app.adapter.BookmarkOpenAction
import app.adapter.HistoryAdapter
import app.adapter.HistoryOpener
import app.adapter.RankOpener
import app.adapter.SearchSuggestionAdapter
import app.event.BookmarkChangedEvent
import app.overlay.WebFloatWindow
import app.permission.PermissionHelper
import app.storage.BrowserDatabase
import com.google.firebase.analytics.FirebaseAnalytics
import com.miderix.floatbrowser.db.Bookmark
import com.miderix.floatbrowser.db.History
import com.miderix.floatbrowser.db.Rank
import com.miderix.floatbrowser.db.SearchHistory
import org.greenrobot.eventbus.EventBus

/**
 * For kinds 3 and 4 owner is the view holder and payload the adapter, the reverse of kind 2.
 */
class ClickDispatcher(
  val owner: Any,
  val payload: Any,
  val kind: Int,
) : View.OnClickListener {

  // kind selects which click handler runs on owner and payload
  override fun onClick(view: View) {
    when (kind) {
      5 -> {
        val adapter = owner as SearchSuggestionAdapter
        val item = payload as SearchHistory
        adapter.clickListener(item)
      }

      2 -> {
        val adapter = owner as BookmarkAdapter
        val holder = payload as BookmarkAdapter.BookmarkViewHolder
        val context = view.context
        val listener = BookmarkOpenAction(adapter, holder)
        PermissionHelper.requestPermission(context, listener)
      }

      3 -> {
        val holder = owner as HistoryAdapter.HistoryViewHolder
        val adapter = payload as HistoryAdapter
        // Skips the click when the holder has no position in the adapter, such as -1 after
        // removal, so the items lookup can't go out of range.
        if (holder.adapterPosition >= 0 && holder.adapterPosition < adapter.items.size) {
          val item = adapter.items[holder.adapterPosition]
          val history = item.data as History
          val context = view.context
          val listener = HistoryOpener(history)
          PermissionHelper.requestPermission(context, listener)
          val analytics = FirebaseAnalytics.getInstance(view.context)
          analytics.logEvent("mail_history_click", null)
        }
      }

      4 -> {
        val holder = owner as HistoryAdapter.CollectionViewHolder
        val adapter = payload as HistoryAdapter
        if (holder.adapterPosition >= 0 && holder.adapterPosition < adapter.items.size) {
          val item = adapter.items[holder.adapterPosition]
          val rank = item.data as Rank
          val context = view.context
          val listener = RankOpener(rank)
          PermissionHelper.requestPermission(context, listener)
          val analytics = FirebaseAnalytics.getInstance(view.context)
          analytics.logEvent("mail_rank_click", null)
        }
      }

      else -> {
        // Every kind other than 2 to 5 lands here as a bookmark toggle on the float window.
        val floatWindow = owner as WebFloatWindow
        val child = payload as View
        floatWindow.overlayContainer().removeView(child)
        val webView = floatWindow.webContainer.webView
        val url = webView.url
        // A match on the current URL means the page is already bookmarked, so the click deletes
        // it; no match saves a new bookmark instead.
        val bookmark = BrowserDatabase.findBookmarkByUrl(url)
        if (bookmark != null) {
          BrowserDatabase.deleteBookmark(bookmark)
          EventBus.getDefault().post(BookmarkChangedEvent())
          Toast.makeText(floatWindow.context, "Delete success", Toast.LENGTH_SHORT).show()
        } else {
          // Each timestamp reads the clock separately, so the three values can differ by a few
          // milliseconds.
          val bm = Bookmark(
            0L,
            System.currentTimeMillis(),
            floatWindow.webContainer.webView.title,
            floatWindow.webContainer.webView.url,
            "",
            System.currentTimeMillis(),
            System.currentTimeMillis(),
          )
          BrowserDatabase.saveBookmark(bm)
          EventBus.getDefault().post(BookmarkChangedEvent())
          Toast.makeText(floatWindow.context, "Save success", Toast.LENGTH_SHORT).show()
        }
      }
    }
  }
}
