package app.browser.callbacks;

import android.content.DialogInterface;
import android.os.Build;

import com.miderix.floatbrowser.MainActivity;
import com.miderix.floatbrowser.WebActivity;

import util.ImageCache;

/**
 * Mode 0 handles the notification permission for MainActivity; any other mode hands the clicked
 * item index to the stored callback.
 */
public final class NotificationPermissionClick implements DialogInterface.OnClickListener {

    public final Object activity;

    public final int mode;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {

        int mode = this.mode;

        if(mode == 0) {
            MainActivity activity = (MainActivity) this.activity;

            int DEFAULT_FLAG = MainActivity.DEFAULT_FLAG;

            a9.k_2.g(activity, "this$0");
            activity.openedSettings = true;
            boolean denied = true;
            int flag = ImageCache.DEFAULT_FLAG;
            // From API 33 posting notifications is a runtime permission; below that only the app's
            // notification setting is checked.
            if (Build.VERSION.SDK_INT >= 33) {
                // Any result other than -1 counts as allowed, and nothing more is done.
                if (d0.a_2.a(activity, "android.permission.POST_NOTIFICATIONS") != -1) {
                    denied = false;
                }
                if (denied) {
                    // Depending on this check, the permission is requested in place with request
                    // code 100 or notification settings are opened.
                    if (c0.a_2.d(activity, "android.permission.POST_NOTIFICATIONS")) {
                        c0.a_2.c(activity, new String[]{"android.permission.POST_NOTIFICATIONS"}, 100);
                    } else {
                        ImageCache.openNotificationSettings(activity);
                    }
                }
            } else if (!new c0.s_2(activity).a()) {
                ImageCache.openNotificationSettings(activity);
            }

        } else {

            z8.l_2 function1 = (z8.l_2) this.activity;

            int index = WebActivity.DEFAULT_INDEX;

            a9.k_2.g(function1, "$onItemClick");
            // which is the position of the clicked item, passed on unchanged.
            function1.invoke(which);
        }
    }

    public NotificationPermissionClick(Object mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }
}
