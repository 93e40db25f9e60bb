package app.dispatch

import android.view.View
import android.widget.Toast
import app.adapter.BookmarkAdapter
import app.adapter.DialogConfirmListener
import app.adapter.HistoryAdapter
import app.adapter.HistoryRemover
import app.adapter.RankRemover
import app.adapter.SearchSuggestionAdapter
import app.event.BookmarkChangedEvent
import app.model.ListItem
import app.overlay.WebFloatWindow
import app.permission.PermissionHelper
import app.storage.BrowserDatabase
import com.google.firebase.analytics.FirebaseAnalytics
import com.inmobi.media.b8_2
import com.inmobi.media.n8_2
import com.ironsource.bb
import com.miderix.floatbrowser.db.Bookmark
import com.miderix.floatbrowser.db.History
import com.miderix.floatbrowser.db.Rank
import com.miderix.floatbrowser.db.SearchHistory

/**
 * One listener type serves several views. Kind fixes how owner and payload are cast, so a
 * mismatched pair throws ClassCastException on click.
 */
class ClickDispatcher(
  val owner: Any,
  val payload: Any,
  val kind: Int,
) : View.OnClickListener {

  // kind selects which click handler runs on owner and payload
  override fun onClick(view: View) {
    when (kind) {
      0 -> n8_2.a(owner as n8_2, payload as b8_2, view)
      1 -> bb.b(owner as bb, payload as bb.b_2, view)

      5 -> {
        val adapter = owner as SearchSuggestionAdapter
        val item = payload as SearchHistory
        adapter.clickListener(item)
      }

      2 -> {
        val adapter = owner as BookmarkAdapter
        val holder = payload as BookmarkAdapter.BookmarkViewHolder
        val context = view.context
        val listener = DialogConfirmListener(adapter, holder)
        PermissionHelper.requestPermission(context, listener)
      }

      3 -> {
        val holder = owner as HistoryAdapter.HistoryViewHolder
        val adapter = payload as HistoryAdapter
        // A negative or out-of-range position is ignored, so a click on a row that is gone does
        // nothing.
        if (holder.adapterPosition >= 0 && holder.adapterPosition < adapter.items.size) {
          val item = adapter.items[holder.adapterPosition] as ListItem
          val history = item.value as History
          val context = view.context
          val listener = HistoryRemover(history)
          PermissionHelper.requestPermission(context, listener)
          val analytics = FirebaseAnalytics.getInstance(view.context)
          analytics.a("mail_history_click")
        }
      }

      4 -> {
        val holder = owner as HistoryAdapter.CollectionViewHolder
        val adapter = payload as HistoryAdapter
        // Same bounds guard as the history row, applied to rank items.
        if (holder.adapterPosition >= 0 && holder.adapterPosition < adapter.items.size) {
          val item = adapter.items[holder.adapterPosition] as ListItem
          val rank = item.value as Rank
          val context = view.context
          val listener = RankRemover(rank)
          PermissionHelper.requestPermission(context, listener)
          val analytics = FirebaseAnalytics.getInstance(view.context)
          analytics.a("mail_rank_click")
        }
      }

      else -> {
        // Every kind other than 0 to 5 lands here as a bookmark toggle on the float window.
        val floatWindow = owner as WebFloatWindow
        val child = payload as View
        // The overlay child is removed before the toggle, whichever branch follows.
        floatWindow.overlayContainer().removeView(child)
        val webView = floatWindow.webView.webView
        val url = webView.url
        // The current page's URL decides the toggle. A stored bookmark is deleted, otherwise a new
        // one is saved from the page's title and URL.
        val bookmark = BrowserDatabase.findBookmarkByUrl(url)
        if (bookmark != null) {
          BrowserDatabase.deleteBookmark(bookmark)
          ma.c_2.b().f(BookmarkChangedEvent())
          Toast.makeText(floatWindow.context, "Delete success", Toast.LENGTH_SHORT).show()
        } else {
          val bm = Bookmark(
            0L,
            System.currentTimeMillis(),
            floatWindow.webView.webView.title,
            floatWindow.webView.webView.url,
            "",
            System.currentTimeMillis(),
            System.currentTimeMillis(),
          )
          BrowserDatabase.saveBookmark(bm)
          ma.c_2.b().f(BookmarkChangedEvent())
          Toast.makeText(floatWindow.context, "Save success", Toast.LENGTH_SHORT).show()
        }
      }
    }
  }
}
