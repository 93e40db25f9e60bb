/*
 * Handles a download started by a WebView by guessing a file name and asking for confirmation
 * through the container's dialog host. Confirming hands the context, URL and file name to
 * RequestDownloadPermissionAction, so nothing is fetched here.
 */
package app.browser;

import android.content.Context;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import com.miderix.floatbrowser.R;
import com.miderix.floatbrowser.view.WebContainer;

import app.overlay.DialogHost;

public final class WebDownloadListener implements DownloadListener {
    public final WebContainer container;
    public final Context context;

    public WebDownloadListener(WebContainer container, Context context) {
        this.container = container;
        this.context = context;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
            long contentLength) {
        // The name is built from the URL, the Content-Disposition header and the MIME type, which
        // may each help or be absent.
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        // The container's windowParent must already be set, since it is used without a null check.
        DialogHost windowParent = container.windowParent;
        // Ask for confirmation before downloading; the remaining dialog arguments are the defaults
        windowParent.showConfirmDialog("Tips",
                "Are you sure to download " + fileName + " ?",
                new RequestDownloadPermissionAction(context, url, fileName), null, R.string.confirm, R.string.cancel);
    }
}
