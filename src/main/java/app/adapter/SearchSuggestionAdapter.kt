/*
 * Lists past search keywords as clickable suggestion rows. setItems replaces the whole list and
 * redraws everything; each bind shows the keyword and attaches a click dispatcher that carries
 * that row's SearchHistory. The row layout is chosen by whether the parent's context is an
 * Activity.
 */
package app.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.ClickDispatcher
import com.miderix.floatbrowser.R
import com.miderix.floatbrowser.db.SearchHistory

class SearchSuggestionAdapter(
    val clickListener: (SearchHistory) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = ArrayList<SearchHistory>()

    /**
     * The given entries are copied into the adapter's own list, so later changes to the caller's
     * list are not shown until setItems runs again.
     */
    fun setItems(items: List<SearchHistory>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // An Activity context gets the full row layout; any other context, such as a service
        // window, gets the compact one.
        val v = LayoutInflater.from(parent.context).inflate(
            if (parent.context is Activity)
                R.layout.item_search_suggestion
            else
                R.layout.item_search_suggestion_min,
            parent,
            false
        )
        return SuggestionViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val v = holder.itemView
        v.findViewById<TextView>(R.id.tv_suggestion).text = item.keyword
        // A new listener is attached on every bind, so a recycled row always carries the item it
        // now shows.
        v.setOnClickListener(ClickDispatcher(this, item, 5))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class SuggestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
