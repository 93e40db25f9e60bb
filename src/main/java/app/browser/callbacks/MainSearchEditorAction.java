/*
 * Keyboard action listener for the main search field. A DONE action runs the activity's search
 * with the text view's context and consumes the event, while every other action returns false so
 * default handling continues.
 */
package app.browser.callbacks;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.miderix.floatbrowser.MainActivity;

public final class MainSearchEditorAction implements TextView.OnEditorActionListener {

    public final MainActivity activity;

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        Context context = textView.getContext();
        activity.openSearchQuery(context);
        return true;
    }

    public MainSearchEditorAction(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
