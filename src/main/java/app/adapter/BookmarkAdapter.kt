/*
 * Shows the bookmarks list as clickable rows, each inflated from the bookmark item layout. Binding
 * runs inside BaseAdapter's coroutine: it reads the bookmark at the bound position, builds its
 * favicon through runInBackground, then queues three view updates (icon, title, formatted URL) on
 * FrameCallbackQueue. The public bookmarks list is the only data source, read both by index here
 * and by item count. Click handlers are attached once per holder when it is created, not on each
 * bind.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.recyclerview.widget.RecyclerView
import app.browser.FrameCallbackQueue
import app.dispatch.ClickDispatcher
import app.coroutines.runInBackground
import app.util.UrlHelper
import app.ui.utils.AppUtils
import com.miderix.floatbrowser.R
import com.miderix.floatbrowser.db.Bookmark

class BookmarkAdapter : BaseAdapter<RecyclerView.ViewHolder>() {

    inner class BookmarkViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view) {

        init {
            // Set once at creation; the handlers get the adapter and the holder rather than a
            // position, because a recycled holder shows different rows over its life.
            itemView.setOnClickListener(ClickDispatcher(this@BookmarkAdapter, this, 2))
            itemView.findViewById<ImageView>(R.id.iv_bookmark_more).setOnClickListener(BookmarkEditClick(this@BookmarkAdapter, this, 0))
        }
    }

    /**
     * A plain list with no change notifications of its own, so changing it does not by itself
     * redraw any row.
     */
    val bookmarks: ArrayList<Bookmark> = ArrayList()

    override fun getItemCount(): Int {
        return bookmarks.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.item_bookmark, parent, false)
        return BookmarkViewHolder(view)
    }

    override suspend fun doBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        // Indexed with the position passed to the bind, read when the coroutine starts. The list
        // may have shrunk by then; a stale position is skipped, as in HistoryAdapter.
        if (position < 0 || position >= bookmarks.size) {
            return
        }
        val bookmark = bookmarks[position]
        // The bind suspends here until the favicon is built, so none of the queued updates below
        // run before the icon exists.
        val icon = runInBackground {
            view.context.run {
                val url = bookmark.url
                AppUtils.createFaviconDrawable(
                    this,
                    url
                )
            }
        }
        // Each queued block looks up its view inside itself, when the queue runs it, rather than
        // at bind time.
        FrameCallbackQueue.enqueue {
            val iv = view.findViewById<ImageFilterView>(R.id.iv_bookmark_icon)
            val icon = icon
            iv.setImageDrawable(icon)
        }
        FrameCallbackQueue.enqueue {
           val tv = view.findViewById<TextView>(R.id.tv_bookmark_title)
            val text = bookmark.title
            tv.setText(text)
        }
        FrameCallbackQueue.enqueue {
            val tv = view.findViewById<TextView>(R.id.tv_bookmark_content)
            val url = bookmark.url
            // A bookmark with a null URL is shown as the formatted form of an empty string.
            tv.setText(UrlHelper.formatUrl(url?:""))
        }
    }
}
