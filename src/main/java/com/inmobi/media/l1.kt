/*
 * Passes banner ad callbacks on to the BannerAdEventListener held in field a, calling the listener
 * method that matches each one. Some callbacks receive the banner typed as Any and cast it to
 * InMobiBanner first, so any other object throws ClassCastException before the listener is
 * reached. The overloads of a and the methods b and c already take an InMobiBanner and forward it
 * as is. Only onImraidLog does not call the listener itself: it passes the listener, banner and
 * message to a class that is looked up by name at run time.
 */
package com.inmobi.media

import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiBanner
import com.inmobi.ads.listeners.BannerAdEventListener

class l1: k1_2 {

    /**
     * Set once in the constructor and never replaced, so every forwarded callback goes to this one
     * listener.
     */
    @JvmField
    val a: BannerAdEventListener

    constructor(adEventListener: BannerAdEventListener): super() {
        a = adEventListener
    }

    override fun a(inMobiBanner: InMobiBanner, inMobiAdRequestStatus: InMobiAdRequestStatus) {
        a.onAdFetchFailed(inMobiBanner, inMobiAdRequestStatus)
    }

    override fun onAdClicked(inMobiBanner: Any, map: Map<Any, Any>) {
        a.onAdClicked(inMobiBanner as InMobiBanner, map)
    }

    override fun onAdFetchSuccessful(inMobiBanner: Any, metaInfo: AdMetaInfo) {
        a.onAdFetchSuccessful(inMobiBanner as InMobiBanner, metaInfo)
    }

    override fun onAdImpression(inMobiBanner: Any) {
        a.onAdImpression(inMobiBanner as InMobiBanner)
    }

    override fun onAdLoadFailed(inMobiBanner: Any, inMobiAdRequestStatus: InMobiAdRequestStatus) {
        a.onAdLoadFailed(inMobiBanner as InMobiBanner, inMobiAdRequestStatus)
    }

    override fun onAdLoadSucceeded(inMobiBanner: Any, metaInfo: AdMetaInfo) {
        a.onAdLoadSucceeded(inMobiBanner as InMobiBanner, metaInfo)
    }

    override fun onImraidLog(inMobiBanner: Any, message: String) {
        val banner = inMobiBanner as InMobiBanner
        // Hands the log to the IMraidLog helper via reflection, if it is present
        try {
            // Class.forName, getDeclaredMethod, newInstance and invoke can each throw, for example
            // when the class is absent. Any such exception is printed and dropped, so a log call
            // never reaches the caller as an error.
            val clazz = Class.forName("IMraidLog")
            val loggger = clazz
                .getDeclaredMethod("imraidLog", BannerAdEventListener::class.java, InMobiBanner::class.java, String::class.java)
            loggger.invoke(clazz.newInstance(), a, banner, message)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun a(inMobiBanner: InMobiBanner) {
        a.onAdDismissed(inMobiBanner)
    }

    override fun a(inMobiBanner: InMobiBanner, map: Map<Any, Any>) {
        a.onRewardsUnlocked(inMobiBanner, map)
    }

    override fun b(inMobiBanner: InMobiBanner) {
        a.onAdDisplayed(inMobiBanner)
    }

    override fun c(inMobiBanner: InMobiBanner) {
        a.onUserLeftApplication(inMobiBanner)
    }

    override fun onRequestPayloadCreated(bytes: ByteArray?) {
        a.onRequestPayloadCreated(bytes)
    }

    override fun onRequestPayloadCreationFailed(inMobiAdRequestStatus: InMobiAdRequestStatus) {
        a.onRequestPayloadCreationFailed(inMobiAdRequestStatus)
    }

}
