// Stand-in for the IronSource ad SDK, which is not rebuilt here: it serves no ads.
package com.ironsource.mediationsdk;

import android.content.Context;

import com.ironsource.mediationsdk.sdk.InitializationListener;

public final class IronSource {
    public enum AD_UNIT { INTERSTITIAL, BANNER }

    private IronSource() {
    }

    public static void init(Context context, String appKey, InitializationListener listener, AD_UNIT... units) {
        listener.onInitializationComplete();
    }
}
