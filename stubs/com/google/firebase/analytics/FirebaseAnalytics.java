// Stand-in for Firebase Analytics, which is not rebuilt here: events are written to the log only.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /** Logs an event by name. */
    public void logEvent(String name, Bundle params) {
        // params is ignored and nothing is sent; the library queues the event with its parameters
        // for upload.
        Log.i("FirebaseAnalytics", name);
    }
}
