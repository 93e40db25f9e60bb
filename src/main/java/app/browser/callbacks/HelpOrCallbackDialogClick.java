/*
 * Dialog button listener whose single Object field is read according to mode. In mode 0 it is a
 * MainActivity, which is marked to skip its interstitial before the help screen opens in a new
 * task. In any other mode it is a no-argument Kotlin function that is invoked.
 */
package app.browser.callbacks;

import android.content.DialogInterface;
import android.content.Intent;

import com.miderix.floatbrowser.FWHelpActivity;
import com.miderix.floatbrowser.MainActivity;

import kotlin.jvm.functions.Function0;

public final class HelpOrCallbackDialogClick implements DialogInterface.OnClickListener {

    public final Object activity;

    public final int mode;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The cast in each branch must match the mode given to the constructor, or the click fails
        // with ClassCastException.
        if(mode == 0) {
            MainActivity activity = (MainActivity) this.activity;

            activity.skipInterstitial = true;
            Intent intent = new Intent(activity, FWHelpActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else {
            Function0<?> function0 = (Function0<?>) this.activity;
            function0.invoke();
        }
    }

    public HelpOrCallbackDialogClick(Object mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }
}
