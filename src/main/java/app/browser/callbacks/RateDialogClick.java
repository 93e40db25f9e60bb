package app.browser.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.miderix.floatbrowser.RateActivity;

import util.PreferenceStore;

public final class RateDialogClick implements View.OnClickListener {

    public final int mode;
    public final RateActivity activity;

    @Override
    public final void onClick(View view) {
        if(mode == 0) {
            // The flag is saved before the launch, so it persists even if startActivity throws.
            PreferenceStore.PreferenceEditor.getInstance().put("neverShowMarketNotify", Boolean.TRUE);
            try {
                Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception e) {
                // A launch failure is printed and swallowed, so the analytics event and finish()
                // still run.
                e.printStackTrace();
            }
            FirebaseAnalytics.getInstance(activity).logEvent("rating_dialog_go_market", null);
            activity.finish();
        } else {
            FirebaseAnalytics.getInstance(activity).logEvent("rating_dialog_close", null);
            activity.finish();
        }
    }

    public RateDialogClick(RateActivity rateActivity, int mode) {
        this.mode = mode;
        this.activity = rateActivity;
    }
}
