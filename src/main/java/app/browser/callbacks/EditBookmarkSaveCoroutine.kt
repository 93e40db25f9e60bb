/*
 * Saves edits from the bookmark screen by reading the name and URL fields and checking the URL
 * against stored bookmarks off the main thread. It then either shows a warning, or writes the
 * bookmark, posts a change event and leaves the screen.
 */
package app.browser.callbacks

import android.widget.EditText
import android.widget.Toast
import app.coroutines.runInBackground
import app.event.BookmarkChangedEvent
import app.storage.BrowserDatabase
import com.miderix.floatbrowser.EditBookmarkActivity
import com.miderix.floatbrowser.R
import org.greenrobot.eventbus.EventBus

/** 保存书签；网址已被其他书签使用时只提示，不保存。 */
internal class EditBookmarkSaveCoroutine(private val activity: EditBookmarkActivity) {
    suspend fun save() {
        // The title is set on the bookmark before the duplicate check, so it stays changed in
        // memory even when the save is refused.
        activity.bookmark.title = activity.findViewById<EditText>(R.id.et_name).text.toString()
        val url = activity.findViewById<EditText>(R.id.et_url).text.toString()
        val existing = runInBackground {
            BrowserDatabase.findBookmarkByUrl(url)
        }
        // A match with the same id is this bookmark itself, so keeping its own URL is allowed.
        if (existing != null && existing.id != activity.bookmark.id) {
            Toast.makeText(activity, "Url exist", Toast.LENGTH_SHORT).show()
        } else {
            activity.bookmark.url = url
            activity.bookmark.updateTime = System.currentTimeMillis()
            runInBackground {
                BrowserDatabase.saveBookmark(activity.bookmark)
            }
            // Posted only after the background save returns, so listeners reload data that already
            // has the change.
            EventBus.getDefault().post(BookmarkChangedEvent())
            activity.onBackPressed()
        }
    }
}
