/*
 * Removes a home-list row on long press. The backing record is first deleted or marked hidden in
 * the database, and then the row leaves the adapter's list with an item-removed notice.
 */
package app.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.miderix.floatbrowser.db.History
import com.miderix.floatbrowser.db.LiteOrmFactory
import com.miderix.floatbrowser.db.Rank

/**
 * Long-press on a home row, chosen by kind: 0 deletes a history entry, 1 hides a top-site tile
 * (Rank.block, which RanksLoader filters on).
 */
class LongClickDispatcher(
    private val holder: RecyclerView.ViewHolder,
    private val adapter: HistoryAdapter,
    private val kind: Int
) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        val position = holder.adapterPosition
        // A holder that is no longer bound reports -1; returning false leaves the press unhandled.
        if (position < 0 || position >= adapter.items.size) return false
        val data = adapter.items[position].data
        when (kind) {
            0 -> LiteOrmFactory.instance.delete(data as History)
            1 -> {
                val rank = data as Rank
                // The Rank row is kept and only flagged, so its data stays stored.
                rank.block = true
                LiteOrmFactory.instance.save(rank)
            }
        }
        adapter.items.removeAt(position)
        adapter.notifyItemRemoved(position)
        return true
    }
}
