/*
 * Tests BrowserDatabase's storage helpers and the loaders that read the same tables: bookmark
 * save, lookup and delete, paged history, rank counting, search URLs with their keyword history,
 * and URL detection. Everything goes through LiteOrmFactory.instance, so clearTables empties all
 * four tables before each test.
 */
package app.storage

import com.miderix.floatbrowser.HistoriesLoader
import com.miderix.floatbrowser.RanksLoader
import com.miderix.floatbrowser.db.Bookmark
import com.miderix.floatbrowser.db.History
import com.miderix.floatbrowser.db.LiteOrmFactory
import com.miderix.floatbrowser.db.Rank
import com.miderix.floatbrowser.db.SearchHistory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import util.PreferenceStore

@RunWith(RobolectricTestRunner::class)
class BrowserDatabaseTest {
    /**
     * It is a getter, so every use reads the current shared instance.
     */
    private val orm get() = LiteOrmFactory.instance

    @Before
    fun clearTables() {
        // The app object keeps one database for the whole run, so each test starts from empty tables.
        listOf(Bookmark::class.java, History::class.java, Rank::class.java, SearchHistory::class.java).forEach { orm.delete(it) }
    }

    @Test
    fun bookmarkIsSavedFoundByUrlAndDeleted() {
        // The bookmark goes in with id -1 and comes back with a positive id, so saving assigns the
        // row id.
        BrowserDatabase.saveBookmark(Bookmark(-1, 0, "Example", "https://example.com/", null, 1, 1))
        val found = BrowserDatabase.findBookmarkByUrl("https://example.com/")!!
        assertEquals("Example", found.title)
        assertTrue(found.id > 0)

        BrowserDatabase.deleteBookmark(found)
        assertNull(BrowserDatabase.findBookmarkByUrl("https://example.com/"))
    }

    @Test
    fun savingUpdatesByIdAndReplacesOnUniqueClash() {
        // The same object is saved twice, with its title changed in between, and one row with the
        // new title remains. So the first save writes the id back into the object, and the second
        // save updates by that id.
        val bookmark = Bookmark(-1, 0, "Old", "https://a.example/", null, 1, 1)
        BrowserDatabase.saveBookmark(bookmark)
        bookmark.title = "New"
        BrowserDatabase.saveBookmark(bookmark)
        assertEquals(listOf("New"), orm.query(Bookmark::class.java).map { it.title })

        // A new bookmark with the same URL but no id replaces the stored row instead of adding a
        // second one.
        BrowserDatabase.saveBookmark(Bookmark(-1, 0, "Other", "https://a.example/", null, 2, 2))
        assertEquals(listOf("Other"), orm.query(Bookmark::class.java).map { it.title })
    }

    @Test
    fun historyIsPagedNewestFirst() {
        // Times 1 to 5 give updateTime values 1 to 5, so newest first means 5, 4, 3 and so on.
        for (time in 1L..5L) {
            val history = History(0, "page $time", "https://example.com/$time", time, time)
            orm.save(history)
            // The page's visit code reads the new id right after saving.
            assertTrue(history.id > 0)
        }
        // queryHistory takes an offset and a count, newest first: offset 0 with count 2 gives 5
        // and 4, and offset 2 gives 3 and 2. HistoriesLoader returns the three newest.
        assertEquals(listOf(5L, 4L), BrowserDatabase.queryHistory(0, 2).map { it.updateTime })
        assertEquals(listOf(3L, 2L), BrowserDatabase.queryHistory(2, 2).map { it.updateTime })
        assertEquals(listOf(5L, 4L, 3L), runBlocking { HistoriesLoader().load() }.map { it.updateTime })
    }

    @Test
    fun ranksLoaderReturnsTopUnblockedRanksAboveThree() {
        // addRankCount adds to the URL's existing count, so grown reaches 3 + 2 = 5. The blocked
        // rank has the highest count of all but is left out.
        BrowserDatabase.addRankCount("https://low.example/", 3)
        BrowserDatabase.addRankCount("https://grown.example/", 3)
        BrowserDatabase.addRankCount("https://grown.example/", 2)
        orm.save(Rank(0, "https://blocked.example/", 50, true))
        // site1 to site9 get counts 11 to 19. The loader returns eight of them, site9 down to
        // site2, highest count first, which leaves out site1 and the two low URLs.
        for (i in 1..9) BrowserDatabase.addRankCount("https://site$i.example/", 10L + i)

        val ranks = runBlocking { RanksLoader().load() }
        assertEquals(8, ranks.size)
        assertEquals((9 downTo 2).map { "https://site$it.example/" }, ranks.map { it.url })

        val grown = orm.query(Rank::class.java).single { it.url == "https://grown.example/" }
        assertEquals(5L, grown.count)
    }

    @Test
    fun searchUrlUsesStoredEngineAndKeepsTheQuery() {
        // With no engine stored, the default engine's prefix is used. After another engine is
        // stored, its prefix is used and the query is percent-encoded: '&' as %26, space as %20
        // and '#' as %23.
        assertTrue(BrowserDatabase.buildSearchUrl("cats").startsWith("https://www.google.com/search?q="))
        PreferenceStore.PreferenceEditor.getInstance().put("key_search_engine", "Bing")
        assertEquals("https://www.bing.com/search?q=dogs", BrowserDatabase.buildSearchUrl("dogs"))
        assertEquals("https://www.bing.com/search?q=AT%26T%20%23", BrowserDatabase.buildSearchUrl("AT&T #"))
        // "dogs" is searched twice but listed once. "og" matches it by substring, and neither
        // "cats" nor "AT&T #" contains it.
        BrowserDatabase.buildSearchUrl("dogs")

        assertEquals(listOf("dogs"), BrowserDatabase.searchKeywordHistory("og").map { it.keyword })
    }

    @Test
    fun looksLikeUrlKnowsDomainSuffixes() {
        // A word ending in a known domain suffix counts as a URL; text with a space or an unknown
        // suffix does not.
        assertTrue(BrowserDatabase.looksLikeUrl("example.com"))
        assertFalse(BrowserDatabase.looksLikeUrl("two words"))
        assertFalse(BrowserDatabase.looksLikeUrl("file.notatld"))
    }
}
