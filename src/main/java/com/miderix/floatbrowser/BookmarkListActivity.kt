/*
 * Lists every stored bookmark and keeps the list current. It loads all Bookmark rows through
 * LiteOrmFactory on creation and reloads them whenever a BookmarkChangedEvent is posted, such as
 * after a delete in EditBookmarkActivity. It stays registered on the default EventBus from
 * onCreate until onDestroy, and its add action opens the editor.
 */
package com.miderix.floatbrowser

import app.adapter.BookmarkAdapter
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.RecyclerView
import com.miderix.floatbrowser.db.Bookmark
import com.miderix.floatbrowser.db.LiteOrmFactory
import app.event.BookmarkChangedEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BookmarkListActivity : BaseActivity() {
    val adapter = BookmarkAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bookmark)
        setupToolbar(true)
        findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        val list = LiteOrmFactory.getInstance().query(Bookmark::class.java)
        // Clearing before addAll replaces the adapter's contents instead of appending to them, so
        // a reload never shows a row twice.
        adapter.bookmarks.clear()
        adapter.bookmarks.addAll(list)
        adapter.notifyDataSetChanged()
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        adapter.job?.cancel()
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, where notifyDataSetChanged must run,
     * even when the event was posted from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BookmarkChangedEvent) {
        val list = LiteOrmFactory.getInstance().query(Bookmark::class.java)
        adapter.bookmarks.clear()
        adapter.bookmarks.addAll(list)
        adapter.notifyDataSetChanged()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_add) {
            // No extras are passed, so the editor reads id as -1 and starts a new bookmark.
            startActivity(Intent(this, EditBookmarkActivity::class.java))
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_bookmark_list, menu)
        return true
    }
}
