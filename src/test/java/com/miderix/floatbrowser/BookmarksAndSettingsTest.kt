/*
 * Tests the bookmark list, the bookmark editor and the settings screen as activities built by
 * Robolectric, together with the floating windows they open. Bookmark, history and search tables
 * are emptied before each test, and OverlayTestSupport.reset runs after it. Work these screens
 * post is drained with settle before views or rows are checked. Opening a window from a screen
 * needs overlay permission set through ShadowSettings, then OverlayTestSupport.startService to run
 * the service the screen asked for.
 */
package com.miderix.floatbrowser

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.browser.ClippedDrawable
import app.event.HistoryClearedEvent
import app.overlay.OverlayTestSupport
import app.overlay.OverlayTestSupport.app
import app.overlay.OverlayTestSupport.idle
import app.overlay.OverlayTestSupport.web
import app.overlay.OverlayTestSupport.windows
import app.storage.BrowserDatabase
import com.miderix.floatbrowser.db.Bookmark
import com.miderix.floatbrowser.db.History
import com.miderix.floatbrowser.db.LiteOrmFactory
import com.miderix.floatbrowser.db.SearchHistory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import util.PreferenceStore
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BookmarksAndSettingsTest {
    private val orm get() = LiteOrmFactory.instance
    private val prefs get() = PreferenceStore.getInstance()

    @Before
    fun clean() = listOf(Bookmark::class.java, History::class.java, SearchHistory::class.java).forEach { orm.delete(it) }

    @After
    fun tearDown() = OverlayTestSupport.reset()

    /**
     * Saves with id 0 and returns the same object, so a test can read the id the save gave it.
     */
    private fun bookmark(title: String, url: String) = Bookmark(0, 0, title, url, null, 1, 1).also { BrowserDatabase.saveBookmark(it) }

    /**
     * Moving the main looper clock 200 ms runs posts delayed up to that long as well as immediate
     * ones; idle() then runs what they queued.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)).also { idle() }

    /**
     * Reads only the rows attached to the RecyclerView, in layout order.
     */
    private fun RecyclerView.texts(id: Int) = (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }

    private fun edit(intent: Intent): EditBookmarkActivity = Robolectric.buildActivity(EditBookmarkActivity::class.java, intent).setup().get()

    /**
     * Fills both fields and saves, then settles so the save reaches the database and any open
     * list.
     */
    private fun save(activity: EditBookmarkActivity, title: String, url: String) {
        activity.findViewById<EditText>(R.id.et_name).setText(title)
        activity.findViewById<EditText>(R.id.et_url).setText(url)
        activity.findViewById<Button>(R.id.btn_save).performClick()
        settle()
    }

    @Test
    fun theListShowsEveryBookmarkAndReloadsOnChange() {
        bookmark("Example", "https://example.com/")
        val list = Robolectric.buildActivity(BookmarkListActivity::class.java).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.recycler)
        settle()
        assertEquals(listOf("Example"), rows.texts(R.id.tv_bookmark_title))
        // The row shows the URL's host, not the full URL.
        assertEquals(listOf("example.com"), rows.texts(R.id.tv_bookmark_content))
        // A small icon is centred in its clip, and a redraw leaves it there.
        val drawnAt = mutableListOf<Rect>()
        // This drawable records its bounds on each draw instead of painting.
        val small = object : ColorDrawable(Color.RED) { override fun draw(canvas: Canvas) { drawnAt.add(copyBounds()) } }
        small.setBounds(0, 0, 40, 40)
        // The 40x40 drawable, wrapped in a 100x100 clip with 3f, is drawn as a 48x48 square
        // centred with 26 px on each side (26 + 48 + 26 = 100). A second draw gives the same
        // bounds, so drawing does not shift them.
        ClippedDrawable(small, 3f).apply { setBounds(0, 0, 100, 100) }.also { it.draw(Canvas()); it.draw(Canvas()) }
        assertEquals(listOf(Rect(26, 26, 74, 74), Rect(26, 26, 74, 74)), drawnAt)
        assertTrue(list.actionBar!!.displayOptions and android.app.ActionBar.DISPLAY_HOME_AS_UP != 0)

        // Adding through the editor updates the list that is already open, with no relaunch.
        save(edit(Intent(app, EditBookmarkActivity::class.java)), "Kotlin", "https://kotlinlang.org/")
        assertEquals(listOf("Example", "Kotlin"), rows.texts(R.id.tv_bookmark_title))
    }

    @Test
    fun aRowOpensInAWindowAndItsMoreIconEditsAndDeletes() {
        ShadowSettings.setCanDrawOverlays(true)
        val stored = bookmark("Example", "https://example.com/")
        val list = Robolectric.buildActivity(BookmarkListActivity::class.java).setup().get()
        settle()
        val row = list.findViewById<RecyclerView>(R.id.recycler).getChildAt(0)
        // With overlay permission, a row click asks for a service. startService runs it, so the
        // window exists and has loaded the bookmark's URL.
        row.performClick()
        OverlayTestSupport.startService()
        assertEquals("https://example.com/", shadowOf(web(windows().single())).lastLoadedUrl)

        // The more icon starts the editor with the bookmark's row id as the "id" extra.
        row.findViewById<ImageView>(R.id.iv_bookmark_more).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(stored.id, intent.getLongExtra("id", -1))
        save(edit(intent), "Renamed", "https://example.com/new")
        assertEquals("Renamed", BrowserDatabase.findBookmarkByUrl("https://example.com/new")!!.title)

        // Opening the editor with an id shows the delete action, and choosing it removes the
        // renamed bookmark.
        val again = Robolectric.buildActivity(EditBookmarkActivity::class.java, intent).setup().get()
        assertTrue(again.findViewById<android.widget.Toolbar>(R.id.toolbar).menu.findItem(R.id.action_delete).isVisible)
        shadowOf(again).clickMenuItem(R.id.action_delete)
        assertNull(BrowserDatabase.findBookmarkByUrl("https://example.com/new"))
    }

    @Test
    fun staleRowsNeitherCrashNorShowAnotherBookmark() {
        ShadowSettings.setCanDrawOverlays(true)
        bookmark("First", "https://example.com/")
        bookmark("Second", "https://example.org/")
        val list = Robolectric.buildActivity(BookmarkListActivity::class.java).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.recycler)
        settle()
        val adapter = rows.adapter as app.adapter.BookmarkAdapter
        // A holder made directly is never attached, so it has no adapter position. The watcher
        // records every text set on its title.
        val holder = adapter.onCreateViewHolder(rows, 0)
        val title = holder.itemView.findViewById<TextView>(R.id.tv_bookmark_title)
        val shown = mutableListOf<String>()
        title.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: android.text.Editable?) { shown.add(s.toString()) }
        })
        // A rebind replaces the earlier bind, which never fills the row.
        adapter.onBindViewHolder(holder, 0)
        adapter.onBindViewHolder(holder, 1)
        settle()
        assertEquals(listOf("Second"), shown)

        // A bind whose row is gone when it runs is skipped, and later binds still run.
        adapter.onBindViewHolder(holder, 1)
        // With two bookmarks, removing index 1 leaves one, so the queued bind of index 1 has no
        // row when it runs.
        adapter.bookmarks.removeAt(1)
        settle()
        adapter.onBindViewHolder(holder, 0)
        settle()
        assertEquals("First", title.text.toString())

        // A row with no position (never attached here) opens and edits nothing.
        holder.itemView.performClick()
        holder.itemView.findViewById<ImageView>(R.id.iv_bookmark_more).performClick()
        // startService would run any service request the clicks made, so an empty window list
        // shows that none was made.
        OverlayTestSupport.startService()
        assertTrue(windows().isEmpty())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun addingRefusesAUrlAnotherBookmarkHas() {
        bookmark("Example", "https://example.com/")
        val list = Robolectric.buildActivity(BookmarkListActivity::class.java).setup().get()
        // The add action starts the editor with no id, so delete is hidden.
        shadowOf(list).clickMenuItem(R.id.action_add)
        val add = edit(shadowOf(list).nextStartedActivity)
        assertFalse(add.findViewById<android.widget.Toolbar>(R.id.toolbar).menu.findItem(R.id.action_delete).isVisible)
        // Saving a URL another bookmark already has shows the "Url exist" toast. The stored title
        // stays, and the editor stays open for another try.
        save(add, "Copy", "https://example.com/")
        assertEquals("Url exist", ShadowToast.getTextOfLatestToast())
        assertEquals("Example", BrowserDatabase.findBookmarkByUrl("https://example.com/")!!.title)

        // A new URL is saved, and the editor then finishes.
        save(add, "Other", "https://example.org/")
        assertEquals("Other", BrowserDatabase.findBookmarkByUrl("https://example.org/")!!.title)
        assertTrue(add.isFinishing)
    }

    /**
     * Returns the settings activity together with its row list.
     */
    private fun settings(): Pair<SettingsActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        return activity to activity.findViewById(R.id.recycler)
    }

    /**
     * Finds an attached row by its title text, and fails if no row has that title.
     */
    private fun RecyclerView.row(title: String): View =
        (0 until childCount).map { getChildAt(it) }.first { it.findViewById<TextView>(R.id.tv_name).text == title }

    /**
     * Clicks a button of the newest alert dialog and lets the work it posts run.
     */
    private fun answer(button: Int) {
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(button).performClick()
        idle()
    }

    @Test
    fun switchRowsStoreWhatTheirReadersUse() {
        val (_, rows) = settings()
        val engine = rows.row("Search Engine")
        // The engine row shows the stored engine. Picking item 1 in the chooser stores the second
        // engine, which the row and buildSearchUrl then use.
        assertEquals("Google", engine.findViewById<TextView>(R.id.tv_config).text)
        engine.performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        idle()
        assertEquals("Bing", rows.row("Search Engine").findViewById<TextView>(R.id.tv_config).text)
        assertTrue(BrowserDatabase.buildSearchUrl("cats").contains("bing"))

        // Each switch row flips its preference: the first two become false and the third becomes
        // true. Every getBoolean fallback is the opposite of the expected value, so a check fails
        // if nothing was written.
        rows.row("Video mode while play video").performClick()
        assertFalse(prefs.getBoolean("isVideoMode", true))
        rows.row("Show history at home page").performClick()
        assertFalse(prefs.getBoolean("isHomeHistory", true))
        assertTrue(rows.row("Show history at home page").findViewById<Switch>(R.id.sw_config).isChecked.not())
        rows.row("Hide Main Page while open a window").performClick()
        assertTrue(prefs.getBoolean("isHideMainPageWhileOpenWindow", false))

        // With the hide-main-page preference now on, opening a window sends the home activity's
        // task to the back.
        ShadowSettings.setCanDrawOverlays(true)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        OverlayTestSupport.openWindow("https://example.com/")
        assertTrue(shadowOf(home).isTaskMovedToBack)
    }

    @Test
    fun videoModeOffKeepsAWindowOutOfTheVideoSize() {
        prefs.putBoolean("isVideoMode", false)
        OverlayTestSupport.openWindow("https://example.com/")
        val w = windows().single() as app.overlay.WebFloatWindow
        val width = w.layoutParams.width
        // With the preference off, a custom view from the page, as a video uses for full screen,
        // keeps the window out of video mode and at its width.
        shadowOf(web(w)).webChromeClient.onShowCustomView(View(app)) { }
        assertFalse(w.webContainer.videoMode)
        assertEquals(width, w.layoutParams.width)
    }

    @Test
    fun clearRowsAskThenDeleteAndTheOtherRowsOpenMailAndPolicy() {
        orm.save(History(0, "A", "https://a.example/", 1, 1))
        orm.save(SearchHistory(0, "cats", 1))
        var cleared = 0
        // An anonymous subscriber counts HistoryClearedEvent posts through EventBus. It is
        // unregistered before the asserts so it counts nothing after this test.
        val subscriber = object { @org.greenrobot.eventbus.Subscribe fun on(e: HistoryClearedEvent) { cleared++ } }
        org.greenrobot.eventbus.EventBus.getDefault().register(subscriber)
        val (_, rows) = settings()
        rows.row("Clear search history").performClick()
        // Each clear row asks first. The positive answer empties its table and posts one event,
        // giving two events in total.
        answer(DialogInterface.BUTTON_POSITIVE)
        rows.row("Clear visit history").performClick()
        answer(DialogInterface.BUTTON_POSITIVE)
        org.greenrobot.eventbus.EventBus.getDefault().unregister(subscriber)
        assertTrue(orm.query(SearchHistory::class.java).isEmpty() && orm.query(History::class.java).isEmpty())
        assertEquals(2, cleared)

        // A mail handler is registered for the mailto SENDTO intent, so the feedback row finds one
        // and starts it.
        val mail = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        shadowOf(app.packageManager).addResolveInfoForIntent(mail, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.example.mail"; name = "Mail" }
        })
        rows.row("Feedback").performClick()
        assertEquals(Intent.ACTION_SENDTO, shadowOf(app).nextStartedActivity.action)

        // The policy row opens a window, so it needs overlay permission and a service start, just
        // as bookmark rows do.
        ShadowSettings.setCanDrawOverlays(true)
        rows.row("Privacy Policy").performClick()
        OverlayTestSupport.startService()
        assertEquals("http://privacy.example/privacy.html", shadowOf(web(windows().single())).lastLoadedUrl)
    }
}
