/*
 * Edits one bookmark: either an existing row chosen by the "id" extra, or a new one filled from
 * the "title" and "url" extras. The fields are shown in two EditText views. Saving runs
 * EditBookmarkSaveCoroutine in the activity's coroutine scope. Deleting removes the row and posts
 * BookmarkChangedEvent so that any open bookmark list reloads.
 */
package com.miderix.floatbrowser

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import android.widget.EditText
import com.miderix.floatbrowser.db.Bookmark
import com.miderix.floatbrowser.db.LiteOrmFactory
import app.event.BookmarkChangedEvent
import org.greenrobot.eventbus.EventBus
import app.storage.BrowserDatabase
import app.browser.callbacks.EditBookmarkSaveCoroutine
import kotlinx.coroutines.launch

class EditBookmarkActivity : BaseActivity() {

    lateinit var bookmark: Bookmark

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_bookmark)
        setupToolbar(true)

        // -1 is the value used when no id extra is sent, and it marks a new bookmark.
        val id = intent.getLongExtra("id", -1)
        val title = intent.getStringExtra("title")
        val url = intent.getStringExtra("url")

        if (id == -1L) { // new one;
            bookmark = Bookmark.newOne()
            // Either extra may be missing, in which case the field is set to null.
            bookmark.title = title
            bookmark.url = url
        } else {
            // An id with no matching row falls back to a new bookmark instead of failing.
            bookmark = LiteOrmFactory.getInstance().queryById(id, Bookmark::class.java) ?: Bookmark.newOne()
        }

        val nameView = findViewById<EditText>(R.id.et_name)
        nameView.setText(bookmark.title)
        val urlView = findViewById<EditText>(R.id.et_url)
        urlView.setText(bookmark.url)

        // The save refuses a URL that another bookmark already has.
        findViewById<Button>(R.id.btn_save).setOnClickListener {
            // launch uses the BaseActivity scope, so the save runs on the main dispatcher and is
            // cancelled if the screen is destroyed before it ends.
            launch { EditBookmarkSaveCoroutine(this@EditBookmarkActivity).save() }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_bookmark_activity, menu)
        // An id of 0 or less is treated as unsaved, so the delete item is hidden.
        if (bookmark.id <= 0) {
            menu?.findItem(R.id.action_delete)?.setVisible(false)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_delete) {
            BrowserDatabase.deleteBookmark(bookmark)
            EventBus.getDefault().post(BookmarkChangedEvent())
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object
}
