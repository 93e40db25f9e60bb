/*
 * Opens a context menu when a WebView is long-pressed, choosing it from the hit test result. A
 * plain link gets a link menu handled by UrlMenuAction, and a bookmark entry is offered only when
 * the database has no bookmark for that URL. An image or an image inside a link gets an image menu
 * handled by LinkMenuAction, which also receives the container. Any other hit, or a hit with no
 * extra, opens nothing.
 */
package app.browser;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.miderix.floatbrowser.view.WebContainer;

import java.util.List;

import app.overlay.DialogHost;
import app.storage.BrowserDatabase;
import kotlin.collections.CollectionsKt;

public final class WebLongClickListener implements View.OnLongClickListener {
    public final WebView webView;
    public final WebContainer container;
    public final Context context;

    public WebLongClickListener(WebView webView, WebContainer container, Context context) {
        this.webView = webView;
        this.container = container;
        this.context = context;
    }

    @Override
    public final boolean onLongClick(View view) {
        WebView.HitTestResult hitTestResult = webView.getHitTestResult();
        hitTestResult.getType();
        hitTestResult.getExtra();
        // For the handled types, extra carries the link URL or image source that the menu actions
        // receive.
        String extra = hitTestResult.getExtra();
        if (extra != null) {
            int type = hitTestResult.getType();
            // Image hits skip this block and fall through to the image menu below, just as image
            // links do after the check on their type.
            if (type != WebView.HitTestResult.IMAGE_TYPE) {
                if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                    // Offer bookmarking only for links that are not bookmarked yet
                    List<String> items = BrowserDatabase.INSTANCE.findBookmarkByUrl(extra) == null
                            ? CollectionsKt.listOf("Open in new Window", "Copy link", "Share link",
                            "Save to bookmark")
                            : CollectionsKt.listOf("Open in new Window", "Copy link", "Share link");
                    DialogHost windowParent = container.windowParent;
                    windowParent.createMenuView(view, items, new UrlMenuAction(context, extra));
                    // Every path returns false, so the long press is reported as not consumed
                    // under the View.OnLongClickListener contract.
                    return false;
                }
                // Any type other than an image or an image link ends here without a menu.
                if (type != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    return false;
                }
            }
            DialogHost windowParent = container.windowParent;
            windowParent.createMenuView(view,
                    CollectionsKt.listOf("Open in new Window", "Save image", "Share image"),
                    new LinkMenuAction(context, extra, container));
        }
        return false;
    }
}
