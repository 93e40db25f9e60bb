package app.adapter

import app.ui.utils.AppUtils

internal class BookmarkOpenAction(
    private val adapter: BookmarkAdapter,
    private val holder: BookmarkAdapter.BookmarkViewHolder
) : Function0<Unit> {

    /**
     * Reads the position at click time, so a moved row opens its current URL; a row that is gone
     * (no valid position) opens nothing.
     */
    override fun invoke() {
        val bookmark = adapter.bookmarks.getOrNull(holder.adapterPosition) ?: return
        AppUtils.getOverlayManager().openWindow(
            bookmark.url
        )
    }
}
