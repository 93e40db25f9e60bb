// Stand-in for the IronSource ad SDK, which is not rebuilt here: an empty banner view.
package com.ironsource.mediationsdk;

import android.content.Context;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    boolean destroyed;

    IronSourceBannerLayout(Context context) {
        super(context);
    }

    /**
     * The listener is dropped, so no banner event is ever delivered.
     */
    public void setLevelPlayBannerListener(LevelPlayBannerListener listener) {
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
