/*
 * Runs one of three UI actions on a stored target chosen by kind: opening the overlay-permission
 * settings for an FWHelpActivity, focusing and selecting the search field of a WebFloatWindow, or
 * dismissing the dialog host of a WebContainer. The target must match the type its kind expects,
 * or the cast throws when run.
 */
package app.dispatch;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import com.miderix.floatbrowser.FWHelpActivity;
import com.miderix.floatbrowser.R;
import com.miderix.floatbrowser.view.WebContainer;

import app.overlay.DialogHost;
import app.overlay.FloatWindow;
import app.overlay.WebFloatWindow;

import app.permission.PermissionHelper;
import ui.ViewTask;

public final class MultiTask implements Runnable {
    
    public final int kind;
    public final Object target;
    
    public MultiTask(final Object target, final int kind){
        this.kind = kind;
        this.target = target;
    }
    
    @Override
    public final void run() {
        switch(kind){
        case 8:
            final FWHelpActivity activity = (FWHelpActivity) target;
            // If the overlay settings screen cannot be started, the failure is printed and
            // PermissionHelper.openSettings is tried; a failure there is also only printed, so
            // this case never throws out of run.
            try {
                final Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, 1);
                // Breaking inside try leaves the switch on success, so the fallback in the catch
                // is skipped.
                break;
            }
            catch (Exception ex) {
                ex.printStackTrace();
                try {
                    PermissionHelper.openSettings(activity);
                }
                catch (Exception ex2) {
                    ex2.printStackTrace();
                }
                break;
            }
        case 9:
            final FloatWindow window = (WebFloatWindow) target;
            ((AppCompatEditText) window.getWindow().findCachedView(R.id.et_search)).requestFocus();
            final EditText editText = (AppCompatEditText) window.getWindow().findCachedView(R.id.et_search);
            final CharSequence text = ((AppCompatEditText) window.getWindow().findCachedView(R.id.et_search)).getText();
            editText.setSelection(0, text.length());
            final View searchView = (AppCompatEditText) window.getWindow().findCachedView(R.id.et_search);
            // ViewTask with code 3 is posted to the view's message queue, so it runs on a later
            // pass after this method has returned.
            searchView.post(new ViewTask(searchView, 3));
            break;
        // Every kind other than 8 and 9 lands here and dismisses the container's window parent.
        default:
            final WebContainer container = (WebContainer) target;
            final DialogHost windowParent = container.windowParent;
            windowParent.dismiss();
            break;
        }
    }
    
}
