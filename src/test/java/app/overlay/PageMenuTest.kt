/*
 * Checks a web window's long-press menus, download prompts, certificate-error dialogs and links to
 * other apps. Menus and dialogs are views the window adds to the window manager, so the helpers
 * read the most recently added view and click its rows. Each menu row holds a text view tv_item
 * with the label, and the click goes to the row itself. Actions that need storage open a
 * permission screen, which the tests build and set up; downloads are then counted on the shadow
 * download manager.
 */
package app.overlay

import android.app.DownloadManager
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.net.http.SslCertificate
import android.net.http.SslError
import android.view.View
import android.view.WindowManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import app.overlay.OverlayTestSupport.app
import app.overlay.OverlayTestSupport.idle
import app.overlay.OverlayTestSupport.openWindow
import app.overlay.OverlayTestSupport.web
import app.overlay.OverlayTestSupport.windows
import com.miderix.floatbrowser.EditBookmarkActivity
import com.miderix.floatbrowser.PermissionActivity
import com.miderix.floatbrowser.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView
import java.io.File
import org.robolectric.shadows.ShadowWindowManagerImpl

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1200dp-mdpi")
class PageMenuTest {
    private lateinit var w: WebFloatWindow

    @Before
    fun setUp() {
        openWindow("https://example.com/")
        w = windows().single() as WebFloatWindow
    }

    @After
    fun tearDown() = OverlayTestSupport.reset()

    /**
     * The last view added is the topmost menu or dialog.
     */
    private fun topView(): View = Shadow.extract<ShadowWindowManagerImpl>(w.windowManager).views.last()

    private fun longPress(type: Int, url: String): List<TextView> {
        // Sets what the web view reports under the finger: a link or an image, and its URL.
        shadowOf(web(w)).setHitTestResult(ShadowWebView.createHitTestResult(type, url))
        // The page's long-press listener, as the web view's own long-press handling calls it.
        val info = View::class.java.getDeclaredField("mListenerInfo").apply { isAccessible = true }.get(web(w))
        val listener = info.javaClass.getDeclaredField("mOnLongClickListener").apply { isAccessible = true }.get(info)
        (listener as View.OnLongClickListener).onLongClick(web(w))
        val list = topView().findViewById<LinearLayout>(R.id.ll_list)
        // Returns the label views in menu order, one per row of ll_list.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById(R.id.tv_item) }
    }

    /**
     * Clicks the row whose label matches; first throws when no row has that label.
     */
    private fun choose(type: Int, url: String, label: String) =
        longPress(type, url).first { it.text == label }.let { (it.parent as View).performClick() }

    /**
     * Counts requests handed to the system download manager.
     */
    private fun enqueuedDownloads() =
        shadowOf(app.getSystemService(DownloadManager::class.java)).requestCount

    @Test
    fun linkMenuOpensCopiesSharesAndSavesToBookmark() {
        val link = "https://example.net/page"
        assertEquals(listOf("Open in new Window", "Copy link", "Share link", "Save to bookmark"),
            longPress(WebView.HitTestResult.SRC_ANCHOR_TYPE, link).map { it.text.toString() })
        ((topView().findViewById<LinearLayout>(R.id.ll_list)).getChildAt(0)).performClick()
        // The row clicked just above is the first one, "Open in new Window", so once the looper
        // runs a second window exists.
        idle()
        assertEquals(2, windows().size)
        // The new window is second in the list and loads the link.
        assertEquals(link, shadowOf(web(windows()[1])).lastLoadedUrl)

        choose(WebView.HitTestResult.SRC_ANCHOR_TYPE, link, "Copy link")
        assertEquals(link, app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        choose(WebView.HitTestResult.SRC_ANCHOR_TYPE, link, "Share link")
        // Sharing goes through the system chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).nextStartedActivity.action)
        choose(WebView.HitTestResult.SRC_ANCHOR_TYPE, link, "Save to bookmark")
        val edit = shadowOf(app).nextStartedActivity
        assertEquals(EditBookmarkActivity::class.java.name, edit.component!!.className)
        // The bookmark editor receives the link in the url extra.
        assertEquals(link, edit.getStringExtra("url"))
    }

    @Test
    fun imageMenuSavesAfterTheStoragePermissionAndViewsThroughTheProvider() {
        assertEquals(listOf("Open in new Window", "Save image", "Share image"),
            longPress(WebView.HitTestResult.IMAGE_TYPE, "https://example.net/a.png").map { it.text.toString() })
        choose(WebView.HitTestResult.IMAGE_TYPE, "https://example.net/a.png", "Save image")
        val ask = shadowOf(app).nextStartedActivity
        assertEquals(PermissionActivity::class.java.name, ask.component!!.className)
        // Once the permission screen is set up, one download is enqueued for the web image.
        Robolectric.buildActivity(PermissionActivity::class.java, ask).setup()
        assertEquals(1, enqueuedDownloads())

        // A data image is written to a local file, and the test waits for the "File downloaded"
        // toast.
        choose(WebView.HitTestResult.IMAGE_TYPE, "data:image/png;base64,AAECAw==", "Save image")
        Robolectric.buildActivity(PermissionActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // Polls for up to 50 idle passes until the toast appears.
        repeat(50) { if (ShadowToast.getTextOfLatestToast() != "File downloaded") idle() }
        assertEquals("File downloaded", ShadowToast.getTextOfLatestToast())
        // The expected name comes from URLUtil.guessFileName for the same data URI, and the length
        // is the decoded byte count.
        val saved = File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS),
            android.webkit.URLUtil.guessFileName("data:image/png;base64,AAECAw==", null, null))
        assertEquals(4L, saved.length())

        choose(WebView.HitTestResult.IMAGE_TYPE, "data:image/png;base64,AAECAw==", "Share image")
        var view: Intent? = null
        // Polls for up to 50 idle passes until an activity start shows up.
        repeat(50) { if (view == null) { idle(); view = shadowOf(app).nextStartedActivity } }
        assertEquals(Intent.ACTION_VIEW, view!!.action)
        assertEquals("content", view!!.data!!.scheme)
        // Sharing a data image opens it by a content URI from the app's own provider, not by a
        // file path.
        assertEquals("com.miderix.floatbrowser.provider", view!!.data!!.authority)
    }

    @Test
    fun downloadsSslErrorsAndOtherAppsAskFirst() {
        shadowOf(web(w)).downloadListener.onDownloadStart("https://example.net/file.zip", "", "", "application/zip", 10)
        // The prompt names the file taken from the end of the download URL.
        assertEquals("Are you sure to download file.zip ?", topView().findViewById<TextView>(R.id.text_message).text)
        topView().findViewById<TextView>(R.id.text_confirm).performClick()
        Robolectric.buildActivity(PermissionActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // Confirming and passing the permission screen enqueues one download.
        assertEquals(1, enqueuedDownloads())

        // A shadow-backed handler records whether proceed was called.
        val handler = Shadow.newInstanceOf(SslErrorHandler::class.java)
        val error = SslError(SslError.SSL_UNTRUSTED, null as SslCertificate?, "https://example.com/")
        shadowOf(web(w)).webViewClient.onReceivedSslError(web(w), handler, error)
        assertEquals("SSL Error", topView().findViewById<TextView>(R.id.text_title).text)
        topView().findViewById<TextView>(R.id.text_confirm).performClick()
        // Confirming the SSL dialog proceeds with the load.
        assertTrue(shadowOf(handler).wasProceedCalled())

        // A touch beside a dialog's card closes it without an answer.
        shadowOf(web(w)).webViewClient.onReceivedSslError(web(w), handler, error)
        idle()
        val dialog = topView()
        val now = android.os.SystemClock.uptimeMillis()
        dialog.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        idle()
        // The dialog view must be removed and the window must no longer hold it.
        assertTrue(!dialog.isAttachedToWindow && w.dialogView == null)

        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example")).addCategory(Intent.CATEGORY_BROWSABLE)
        // Registers an app for market links so the intent resolves to a handler.
        shadowOf(app.packageManager).addResolveInfoForIntent(market, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.example.store"; name = "Store" }
        })
        // A main-frame GET with a user gesture, as a tapped link sends.
        fun open(link: String) = shadowOf(web(w)).webViewClient.shouldOverrideUrlLoading(web(w), object : WebResourceRequest {
            override fun getUrl() = Uri.parse(link)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        // Grant flags in the link's fragment are dropped, so the other app gets no access to our files.
        assertTrue(open("market://details?id=com.example#Intent;launchFlags=0x1;end"))
        assertEquals("Are you sure to open another app?", topView().findViewById<TextView>(R.id.text_message).text)
        topView().findViewById<TextView>(R.id.text_confirm).performClick()
        val started = shadowOf(app).nextStartedActivity
        // The market link is started with its scheme kept.
        assertEquals("market", started.data!!.scheme)
        assertEquals(0, started.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION)

        // A malformed intent link is refused without a crash or a dialog.
        val shown = topView()
        // Both links are reported as handled, so the page does not load them, yet no dialog is
        // added.
        assertTrue(open("intent:#Intent;action=x"))
        assertTrue(open("intent:#Intent;launchFlags=zz;end"))
        // The same instance on top means no new view was added.
        assertTrue(shown === topView())
    }
}
