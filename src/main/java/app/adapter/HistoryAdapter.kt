/*
 * Shows a mixed list of a search header, saved collection entries, section labels and browsing
 * history rows, all from one items list. Each HistoryItem's viewType chooses the holder class and
 * layout in onCreateViewHolder and the branch taken in doBindViewHolder. Data is loaded with
 * runInBackground, and most view updates go through FrameCallbackQueue rather than being applied
 * on the spot. Holders wire their clicks in their init blocks to dispatchers that get the adapter
 * and a numeric code, so click handling stays outside the binding code.
 */
package app.adapter

import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.recyclerview.widget.RecyclerView
import app.browser.FrameCallbackQueue
import app.coroutines.runInBackground
import app.dispatch.ClickDispatcher
import app.dispatch.DeferredTask
import app.dispatch.ScreenClickDispatcher
import app.model.HistoryItem
import app.storage.BrowserDatabase
import app.ui.utils.AppUtils
import app.util.UrlHelper
import com.miderix.floatbrowser.R
import com.miderix.floatbrowser.db.History
import com.miderix.floatbrowser.db.Rank

/**
 * These values must match the viewType stored in each HistoryItem, because they pick both the
 * layout and the bind branch.
 */
const val TYPE_ITEM_HEADER = 0
const val TYPE_ITEM_COLLECTION = 1
const val TYPE_ITEM_SECTION = 2
const val TYPE_ITEM_HISTORY = 3

class HistoryAdapter(
    val context: Activity,
    val clickListener: () -> Unit
) : BaseAdapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list read by getItemCount, getItemViewType and doBindViewHolder; the adapter holds
     * no other copy of the rows.
     */
    val items = ArrayList<HistoryItem>()

    init {
        Handler()
    }

    /**
     * Only the search box gets a listener; the header has nothing to bind.
     */
    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.findViewById<FrameLayout>(R.id.cv_search)
                .setOnClickListener(ScreenClickDispatcher(this@HistoryAdapter, 5))
        }

    }

    /**
     * Listeners are attached once, when the holder is created, not on each bind, so a recycled
     * holder keeps them.
     */
    inner class CollectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener(ClickDispatcher(this, this@HistoryAdapter, 4))
            itemView.setOnLongClickListener(LongClickDispatcher(this, this@HistoryAdapter, 1))
        }

    }

    inner class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Each history row gets both a click and a long-click dispatcher, each with its own code.
     */
    inner class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener(ClickDispatcher(this, this@HistoryAdapter, 3))
            itemView.setOnLongClickListener(LongClickDispatcher(this, this@HistoryAdapter, 0))
        }
    }

    /**
     * Suspends while favicons and history lookups run in the background, so a holder may have been
     * rebound by the time the queued updates run.
     */
    override suspend fun doBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Out-of-range positions are ignored rather than throwing.
        if (position < 0 || position >= items.size) {
            return
        }
        val item = items[position]
        val v = holder.itemView
        // items is non-empty at this point, so this yields the item's own viewType and never the
        // empty-list fallback.
        when (getItemViewType(position)) {
            TYPE_ITEM_HEADER -> {

            }
            TYPE_ITEM_COLLECTION -> {
                // A collection row must carry a Rank in data, or this cast throws.
                val rank = item.data as Rank
                // A null rank url is searched as an empty string; only the first match is used.
                val history = runInBackground { BrowserDatabase.searchHistoryByUrl(rank.url ?: "").firstOrNull() }
                // With no matching history, the title and icon come from the url alone.
                if (history == null) {
                    val url = rank.url ?: ""
                    var title= UrlHelper.getHostTitle(url)
                    var iconDrawable: Drawable? = null
                    // Hosts are tested in order by substring, and the first hit wins: a url such
                    // as m.youtube.com/watch gets the bundled icon and a fixed title. Any other
                    // url keeps the getHostTitle title and a null icon, which clears the image.
                    if (url.contains("youtube.com")) {
                        iconDrawable = v.context.resources.getDrawable(R.drawable.ic_bookmark_youtube)
                        title = "YouTube"
                    } else if(url.contains("facebook.com")) {
                        iconDrawable = v.context.resources.getDrawable(R.drawable.ic_bookmark_facebook)
                        title = "Facebook"
                    } else if(url.contains("twitter.com")) {
                        iconDrawable = v.context.resources.getDrawable(R.drawable.ic_bookmark_twitter)
                        title = "Twitter"
                    } else if(url.contains("instagram.com")) {
                        iconDrawable = v.context.resources.getDrawable(R.drawable.ic_bookmark_instagram)
                        title = "Instagram"
                    }
                    // In this branch the icon and title are set at once, not through
                    // FrameCallbackQueue.
                    v.findViewById<ImageFilterView>(R.id.iv_collection_icon)
                        ?.setImageDrawable(iconDrawable )

                    v.findViewById<TextView>(R.id.tv_collection_title)?.text = title
                    // The flag lets only one DeferredTask be posted; later binds skip posting
                    // until postScheduled is set back to false.
                    if(!postScheduled) {
                        postScheduled = true
                        v.post(DeferredTask(this, v, holder, 10))
                    }
                } else {
                    // A stored history entry supplies the title, while the favicon is still built
                    // from the rank's url.
                    val iconDrawable = runInBackground { AppUtils.createFaviconDrawable(v.context, rank.url) }
                    FrameCallbackQueue.enqueue {v.findViewById<ImageFilterView>(R.id.iv_collection_icon)
                        ?.setImageDrawable(iconDrawable )}

                    FrameCallbackQueue.enqueue {v.findViewById<TextView>(R.id.tv_collection_title)?.text = history.title}

                }
            }
            TYPE_ITEM_SECTION -> {
                FrameCallbackQueue.enqueue {
                    if(v.findViewById<TextView>(R.id.tv_section) != null) {
                        // A null data value sets null text; any other value is shown through
                        // toString.
                        v.findViewById<TextView>(R.id.tv_section).text = item.data?.toString()
                    }
                }
            }
            TYPE_ITEM_HISTORY -> {
                // A history row must carry a History in data, or this cast throws.
                val history = item.data as History
                val iconDrawable = runInBackground { AppUtils.createFaviconDrawable(
                    v.context, history.url
                ) }

                FrameCallbackQueue.enqueue {v.findViewById<ImageFilterView>(R.id.iv_history_icon)
                    ?.setImageDrawable(iconDrawable )}

                FrameCallbackQueue.enqueue {v.findViewById<TextView>(R.id.tv_history_title)?.text = history.title}

                // A null url is formatted as an empty string.
                FrameCallbackQueue.enqueue {v.findViewById<TextView>(R.id.tv_history_content)?.text = UrlHelper.formatUrl(history.url ?: "")}
            }
        }
    }

    /**
     * An empty list reports the header type for any position.
     */
    override fun getItemViewType(position: Int): Int {
        if (items.isEmpty()) {
            return TYPE_ITEM_HEADER
        }
        return items[position].viewType
    }

    /* Usually involves inflating a layout from XML and returning the holder*/
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The else branch inflates the history row for TYPE_ITEM_HISTORY and for any other
        // unlisted type.
        return when(viewType) {
            TYPE_ITEM_HEADER -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_header, parent, false)
                HeaderViewHolder(v)
            }
            TYPE_ITEM_COLLECTION -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_collection, parent, false)
                CollectionViewHolder(v)
            }
            TYPE_ITEM_SECTION -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_section, parent, false)
                SectionViewHolder(v)
            }
            else -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_history, parent, false)
                HistoryViewHolder(v)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Shared by every collection bind; set in doBindViewHolder and public, so code outside this
     * class may clear it.
     */
    var postScheduled = false
}
