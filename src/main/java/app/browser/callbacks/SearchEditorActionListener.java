/*
 * Keyboard action listener shared by two search fields, with the Object target read according to
 * flag. With flag 0 the target is a WebActivity: on DONE the typed text goes to its web container,
 * through ensureHttpsPrefix when looksLikeUrl accepts it or through buildSearchUrl otherwise, and
 * the keyboard is then hidden. With any other flag the target is a floating web window whose
 * search(null) is called. Non-DONE actions return false in both modes.
 */
package app.browser.callbacks;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.miderix.floatbrowser.R;
import com.miderix.floatbrowser.WebActivity;
import com.miderix.floatbrowser.view.WebContainer;

import app.overlay.WebFloatWindow;
import app.storage.BrowserDatabase;
import ui.KeyboardUtils;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public final int flag;
    public final Object target;

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

        final int mode = flag;

        if(mode == 0) {
            WebActivity activity = (WebActivity) this.target;

            if (actionId != EditorInfo.IME_ACTION_DONE) {
                return false;
            }
            String text = textView.getText().toString();
            // R.id.webView must resolve to a WebContainer in the activity's current layout, or the
            // load call fails.
            if (!BrowserDatabase.INSTANCE.looksLikeUrl(text)) {
                ((WebContainer) activity.findViewById(R.id.webView)).loadUrl(BrowserDatabase.INSTANCE.buildSearchUrl(text));
            } else {
                ((WebContainer) activity.findViewById(R.id.webView)).loadUrl(BrowserDatabase.INSTANCE.ensureHttpsPrefix(text));
            }
            AppCompatEditText appCompatEditText =
                    (AppCompatEditText) activity.findViewById(R.id.et_search);
            // The keyboard is hidden only on the DONE path, after the load has been requested.
            KeyboardUtils.hideKeyboard(appCompatEditText);
            return true;
        } else {

            WebFloatWindow window = (WebFloatWindow) this.target;

            if (actionId != EditorInfo.IME_ACTION_DONE) {
                return false;
            }
            // No text is read from the text view in this mode, and search receives null.
            window.search(null);
            return true;
        }
    }

    public SearchEditorActionListener(Object target, int flag) {
        this.target = target;
        this.flag = flag;
    }
}
