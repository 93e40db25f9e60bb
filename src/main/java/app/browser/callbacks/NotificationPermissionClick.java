/*
 * Dialog listener whose Object field is read according to mode. In mode 0 it is a MainActivity: on
 * Android 13 and later it checks the POST_NOTIFICATIONS runtime permission and, when denied,
 * either requests it or opens notification settings. On older versions it opens settings only when
 * notifications are disabled. Other modes pass the clicked button id to a stored one-argument
 * Kotlin function.
 */
package app.browser.callbacks;

import android.content.DialogInterface;
import android.os.Build;

import com.miderix.floatbrowser.MainActivity;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import kotlin.jvm.functions.Function1;

import util.ImageCache;

public final class NotificationPermissionClick implements DialogInterface.OnClickListener {

    public final Object activity;

    public final int mode;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if(mode == 0) {
            MainActivity activity = (MainActivity) this.activity;

            activity.skipInterstitial = true;
            boolean denied = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // -1 is PackageManager.PERMISSION_DENIED, so a granted result leaves denied false
                // and nothing more happens.
                if (ContextCompat.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS") != -1) {
                    denied = false;
                }
                if (denied) {
                    // When the rationale flag is true the permission request is made, otherwise
                    // the settings screen opens. 100 is the request code handed back to the
                    // activity's permission result callback.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.POST_NOTIFICATIONS")) {
                        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.POST_NOTIFICATIONS"}, 100);
                    } else {
                        ImageCache.openNotificationSettings(activity);
                    }
                }
            } else if (!NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
                ImageCache.openNotificationSettings(activity);
            }

        } else {
            @SuppressWarnings("unchecked")
            Function1<Integer, ?> function1 = (Function1<Integer, ?>) this.activity;
            // which is boxed to Integer for the function and is the button or item value the
            // dialog reports.
            function1.invoke(which);
        }
    }

    public NotificationPermissionClick(Object mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }
}
