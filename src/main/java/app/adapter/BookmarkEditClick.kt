/*
 * Opens the edit screen for a tapped bookmark row, sending the bookmark's id as the "id" extra.
 */
package app.adapter

import android.content.Intent
import android.view.View
import com.miderix.floatbrowser.EditBookmarkActivity

/** Row clicks of the bookmark list, chosen by kind: 0 opens the edit screen for that bookmark. */
class BookmarkEditClick(
    private val adapter: BookmarkAdapter,
    private val holder: BookmarkAdapter.BookmarkViewHolder,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // The row is looked up at click time. A holder that is no longer bound gives -1,
                // getOrNull returns null and the click is dropped.
                val bookmark = adapter.bookmarks.getOrNull(holder.adapterPosition) ?: return
                view.context.startActivity(
                    Intent(view.context, EditBookmarkActivity::class.java).putExtra("id", bookmark.id)
                )
            }
        }
    }
}
