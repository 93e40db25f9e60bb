// Stand-in for the IronSource ad SDK, which is not rebuilt here: the banner sizes the app asks for.
package com.ironsource.mediationsdk;

public final class ISBannerSize {
    /**
     * Only BANNER is offered, while the SDK also defines sizes such as LARGE and RECTANGLE.
     */
    public static final ISBannerSize BANNER = new ISBannerSize();

    private ISBannerSize() {
    }
}
