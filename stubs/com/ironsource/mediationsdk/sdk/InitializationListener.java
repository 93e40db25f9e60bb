// Stand-in for the IronSource ad SDK, which is not rebuilt here: told when init has finished.
package com.ironsource.mediationsdk.sdk;

public interface InitializationListener {
    void onInitializationComplete();
}
