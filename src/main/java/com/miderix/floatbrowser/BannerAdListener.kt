/*
 * Receives IronSource LevelPlay banner callbacks; MainActivity attaches one instance to the banner
 * layout it creates in onCreate. None of the handlers changes app state, so banner loading and
 * display go on as the SDK drives them.
 */
package com.miderix.floatbrowser

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener

/**
 * 自定义的 Banner 回调类：
 * - 通过 IronSource 注册，用来监听 Banner 加载/点击等各种事件
 */
class BannerAdListener : LevelPlayBannerListener {


    override fun onAdLoadFailed(ironSourceError: IronSourceError?) {
        ironSourceError.toString()
    }

    override fun onAdLoaded(adInfo: AdInfo?) {
    }

    override fun onAdClicked(adInfo: AdInfo?) {
    }

    override fun onAdScreenPresented(adInfo: AdInfo?) {
    }

    override fun onAdScreenDismissed(adInfo: AdInfo?) {
    }

    override fun onAdLeftApplication(adInfo: AdInfo?) {
    }
}
