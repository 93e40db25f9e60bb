package app.adapter

import app.ui.utils.AppUtils

internal class BookmarkOpenAction(
    private val adapter: BookmarkAdapter,
    private val holder: BookmarkAdapter.BookmarkViewHolder
) : Function0<Unit> {

    /**
     * Reads the position at click time, so a moved row opens its current URL.
     */
    override fun invoke() {
        AppUtils.getOverlayManager().openWindow(
            adapter.bookmarks[holder.adapterPosition].url
        )
    }
}
