/*
 * Drives MainActivity under Robolectric and checks the home list, the search bar, pages opened in
 * overlay windows, the first-run guides, the permission dialogs, the menu and the splash. Every
 * test shares the LiteOrmFactory database and the PreferenceStore settings, so cleanStart empties
 * them and runs app.onCreate again before each test, and OverlayTestSupport.reset runs after it. A
 * test seeds rows or settings, builds the activity with start, and reads the list back through
 * adapter.items, whose viewType gives the kind of each row. Opened pages are checked on the
 * WebView of the overlay window that OverlayTestSupport finds.
 */
package com.miderix.floatbrowser

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.overlay.OverlayTestSupport
import app.overlay.OverlayTestSupport.app
import app.overlay.OverlayTestSupport.idle
import app.overlay.OverlayTestSupport.web
import app.overlay.OverlayTestSupport.windows
import app.storage.BrowserDatabase
import com.getkeepsafe.taptargetview.TapTargetView
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.miderix.floatbrowser.db.Bookmark
import com.miderix.floatbrowser.db.History
import com.miderix.floatbrowser.db.LiteOrmFactory
import com.miderix.floatbrowser.db.Rank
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowSettings
import util.PreferenceStore
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp-mdpi")
class HomeScreenTest {
    /**
     * Both are getters, so each use reads the instance held at that moment rather than one
     * captured when the test object was built.
     */
    private val orm get() = LiteOrmFactory.instance
    private val prefs get() = PreferenceStore.getInstance()

    @Before
    fun cleanStart() {
        // The database outlives each test's app, so tables and settings are emptied and the app's
        // start runs again on them.
        listOf(Bookmark::class.java, History::class.java, Rank::class.java, SearchHistory::class.java).forEach { orm.delete(it) }
        // Empties the default shared-preferences file, named after the package plus _preferences;
        // commit writes at once, so the app.onCreate below reads the emptied file.
        app.getSharedPreferences(app.packageName + "_preferences", 0).edit().clear().commit()
        images.ImageStore.context = null
        app.onCreate()
        // The first-run guide has its own test.
        prefs.put("isGuideMainRankTap", false)
        prefs.put("isGuideMainRankLongTap", false)
    }

    @After
    fun tearDown() = OverlayTestSupport.reset()

    private fun history(n: Int) = (1..n).forEach { orm.save(History(0, "Page $it", "https://site$it.example/", it * 1000L, it * 1000L)) }

    /**
     * setup() runs create, start, post-create, resume and visible in turn, and the activity is
     * returned only after idle() has been called.
     */
    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    private fun MainActivity.list() = findViewById<RecyclerView>(R.id.rv_content)
    /**
     * In the tests, type 0 is the row holding the search card, 1 the Rank tiles and 3 the History
     * rows.
     */
    private fun MainActivity.rows() = adapter.items.map { it.viewType }
    private fun MainActivity.field() = findViewById<View>(R.id.l_search_root).findViewById<EditText>(R.id.et_search)
    private fun MainActivity.row(type: Int, index: Int = 0): View {
        // Takes the adapter position of the index-th row of that type and uses it as the child
        // index, so the row must be among the children counted from the first item; with types
        // 0,1,1,1,1,2,3,3,3,3,3,3, row(3, 5) is position 11.
        val position = adapter.items.indices.filter { adapter.items[it].viewType == type }[index]
        return list().getChildAt(position)
    }
    /**
     * The last dialog Robolectric saw shown, as a platform AlertDialog, or null when none was
     * shown since ShadowAlertDialog was last reset.
     */
    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog?

    @Test
    fun appStartSeedsTheTopSitesAndFirstInstallValuesOnce() {
        // Read before the second app.onCreate, so the checks below prove that a repeated start
        // keeps the first-install time and adds no top sites beyond the 4 that cleanStart already
        // seeded.
        val firstInstall = prefs.get("firstInstall", 0L)
        app.onCreate()
        val ranks = orm.query(Rank::class.java)
        assertEquals(4, ranks.size)
        assertTrue(ranks.all { it.count == 10L })
        assertEquals(firstInstall, prefs.get("firstInstall", 0L))
        assertEquals(20, prefs.get("firstInstallVersion", 0))
        assertTrue(File(app.filesDir, "images").isDirectory)
    }

    /**
     * Six history rows give the header, four tiles, one row of type 2 and six History rows. The
     * header takes span size 4, and the tiles share one top with four different lefts, so they
     * fill one row. History is listed newest first: Page 6 leads and Page 1 is the sixth History
     * row.
     */
    @Test
    fun homeListShowsTheHeaderTilesFourToARowAndHistoryLoadingMore() {
        history(6)
        val home = start()
        assertEquals(4, (home.list().layoutManager as GridLayoutManager).spanSizeLookup.getSpanSize(0))
        val tiles = (0 until 4).map { home.row(1, it) }
        assertTrue(tiles.all { it.top == tiles[0].top } && tiles.map { it.left }.distinct().size == 4)
        assertEquals(listOf(0, 1, 1, 1, 1, 2, 3, 3, 3, 3, 3, 3), home.rows())
        assertEquals("Page 6", home.row(3).findViewById<TextView>(R.id.tv_history_title).text)
        assertEquals("Page 1", home.row(3, 5).findViewById<TextView>(R.id.tv_history_title).text)
    }

    /**
     * History is off when the activity starts, so only the header and the tiles load. Turning the
     * setting on and scrolling 50 pixels makes the list load more, and the item right after the
     * four tiles is then the newest entry, site6.
     */
    @Test
    @Config(qualifiers = "w400dp-h200dp-mdpi")
    fun historyTurnedOnLaterLoadsFromTheNewestRow() {
        history(6)
        prefs.putBoolean("isHomeHistory", false)
        val home = start()
        assertEquals(listOf(0, 1, 1, 1, 1), home.rows())
        prefs.putBoolean("isHomeHistory", true)
        home.list().scrollBy(0, 50)
        idle()
        assertEquals("https://site6.example/", (home.adapter.items[5].data as History).url)
    }

    /**
     * One SearchHistory keyword and one History row both match kot, hence 2 suggestions. The clear
     * icon empties the field and hides itself. Back closes the bar rather than the activity, and
     * the bar is only gone after the main looper has run 400 ms on.
     */
    @Test
    fun searchBarOpensSuggestsClearsAndCloses() {
        orm.save(SearchHistory(0, "kotlin", 1))
        orm.save(History(0, "Kotlin", "https://kotlinlang.org/", 1, 1))
        val home = start()
        home.row(0).findViewById<View>(R.id.cv_search).performClick()
        idle()
        val bar = home.findViewById<View>(R.id.l_search_root)
        assertEquals(View.VISIBLE, bar.visibility)
        assertTrue(home.field().hasFocus())
        assertTrue(shadowOf(app.getSystemService(InputMethodManager::class.java)).isSoftInputVisible)

        home.field().setText("kot")
        idle()
        assertEquals(2, bar.findViewById<RecyclerView>(R.id.recycler_suggestion).adapter!!.itemCount)
        bar.findViewById<ImageView>(R.id.iv_clear).performClick()
        assertEquals("", home.field().text.toString())
        assertEquals(View.GONE, bar.findViewById<ImageView>(R.id.iv_clear).visibility)

        home.onBackPressed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals(View.GONE, bar.visibility)
        assertFalse(home.isFinishing)
    }

    @Test
    fun doneOpensAUrlOrSearchesInAWindowAndClearsTheField() {
        ShadowSettings.setCanDrawOverlays(true)
        val home = start()
        home.row(0).findViewById<View>(R.id.cv_search).performClick()
        home.field().setText("example.org")
        home.field().onEditorAction(EditorInfo.IME_ACTION_DONE)
        OverlayTestSupport.startService()
        assertEquals("https://example.org", shadowOf(web(windows().single())).lastLoadedUrl)
        assertEquals("", home.field().text.toString())

        home.field().setText("cheap flights")
        home.field().onEditorAction(EditorInfo.IME_ACTION_DONE)
        idle()
        assertEquals(BrowserDatabase.buildSearchUrl("cheap flights"), shadowOf(web(windows()[1])).lastLoadedUrl)
        assertEquals("cheap flights", BrowserDatabase.searchKeywordHistory("cheap").single().keyword)
    }

    /**
     * A tap on the first tile opens its Rank url, and a tap on the History row opens that page in
     * a second window. A long press on the tile marks its Rank as blocked, and one on the History
     * row deletes it from the table. After refreshList only the header and three tiles are left;
     * with no history, the type 2 row is gone too.
     */
    @Test
    fun tilesAndHistoryRowsOpenOnTapAndGoOnLongPress() {
        ShadowSettings.setCanDrawOverlays(true)
        history(1)
        val home = start()
        val tile = (home.adapter.items.first { it.viewType == 1 }.data as Rank).url
        home.row(1).performClick()
        OverlayTestSupport.startService()
        assertEquals(tile, shadowOf(web(windows().single())).lastLoadedUrl)
        home.row(3).performClick()
        idle()
        assertEquals("https://site1.example/", shadowOf(web(windows()[1])).lastLoadedUrl)

        home.row(1).performLongClick()
        home.row(3).performLongClick()
        assertTrue(orm.query(Rank::class.java).single { it.url == tile }.block)
        assertTrue(orm.query(History::class.java).isEmpty())
        home.refreshList()
        idle()
        assertEquals(listOf(0, 1, 1, 1), home.rows())
    }

    @Test
    fun firstRunGuidesTheTapThenTheLongPress() {
        // cleanStart turned both guides off, so this test turns them back on.
        prefs.put("isGuideMainRankTap", true)
        prefs.put("isGuideMainRankLongTap", true)
        // Finds the single TapTargetView among the children of the activity's decor view, or null
        // when none shows.
        fun guide(home: MainActivity) = (home.window.decorView as ViewGroup).let { decor ->
            (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<TapTargetView>().singleOrNull()
        }
        // Reads the view's private listener field by reflection and calls onTargetClick on it, as
        // a tap on the target would.
        fun tapTarget(view: TapTargetView) =
            (TapTargetView::class.java.getDeclaredField("listener").apply { isAccessible = true }.get(view) as TapTargetView.Listener).onTargetClick(view)

        // The first start guides the tap: answering it clears isGuideMainRankTap and opens
        // FWHelpActivity.
        val home = start()
        tapTarget(guide(home)!!)
        assertFalse(prefs.getBoolean("isGuideMainRankTap", true))
        assertEquals(FWHelpActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // With the tap flag cleared, the next start guides the long press instead.
        val again = start()
        tapTarget(guide(again)!!)
        idle()
        assertFalse(prefs.getBoolean("isGuideMainRankLongTap", true))
        // The guided tile (whichever bound first) was long-pressed, so it is hidden.
        assertEquals(1, orm.query(Rank::class.java).count { it.block })
        // With both flags cleared, a third start shows no guide.
        assertNull(guide(start()))
    }

    /**
     * Each menu item starts one activity, read back from Robolectric's queue of started
     * activities.
     */
    @Test
    fun menuOpensBookmarksAndSettings() {
        val home = start()
        shadowOf(home).clickMenuItem(R.id.action_bookmark)
        assertEquals(BookmarkListActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        shadowOf(home).clickMenuItem(R.id.action_settings)
        assertEquals(SettingsActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    /**
     * Nothing grants the overlay permission here, so the first start asks for it. The positive
     * button opens FWHelpActivity but leaves the guide on, so the next start asks again, and the
     * negative button clears isGuideEnableOverlay. The notification dialog then comes on the next
     * start: positive opens the app notification settings, and negative on a further start clears
     * isGuideEnableNotification.
     */
    @Test
    fun permissionGuidesAskOnResumeUntilAnswered() {
        start()
        assertEquals("We need permission", shadowOf(dialog()).title)
        dialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(FWHelpActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        start()
        dialog()!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(prefs.getBoolean("isGuideEnableOverlay", true))
        // The first title is dropped: start() runs inside also, and the title compared is that of
        // the dialog the new activity shows.
        assertEquals("We need Notification Permission", shadowOf(dialog()).title.also { start() }.let { shadowOf(dialog()).title })
        dialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(app).nextStartedActivity.action)
        start()
        dialog()!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(prefs.getBoolean("isGuideEnableNotification", true))
        // Drops the older dialogs, so the null below shows that the last start raised none.
        ShadowAlertDialog.reset()
        start()
        assertNull(dialog())
    }

    /**
     * The splash shows after setup, and the banner container's first child is an
     * IronSourceBannerLayout. The splash hides by itself once the main looper has run 8 seconds
     * on. After the settings item is clicked, pausing and resuming the activity does not bring the
     * splash back.
     */
    @Test
    fun splashShowsWithoutAnAdAndNotAfterSettings() {
        ShadowSettings.setCanDrawOverlays(true)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val home = controller.get()
        val splash = home.findViewById<View>(R.id.layout_splash)
        assertEquals(View.VISIBLE, splash.visibility)
        assertTrue(home.findViewById<LinearLayout>(R.id.banner_container).getChildAt(0) is IronSourceBannerLayout)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        assertEquals(View.GONE, splash.visibility)

        shadowOf(home).clickMenuItem(R.id.action_settings)
        controller.pause().resume()
        assertEquals(View.GONE, splash.visibility)
    }
}
