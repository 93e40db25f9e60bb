/*
 * When run, drops the activity's splash runnable reference, hides the splash layout, then asks the
 * activity to show an interstitial if it is ready.
 */
package app.browser.callbacks

import android.view.View
import android.widget.FrameLayout
import com.miderix.floatbrowser.MainActivity
import com.miderix.floatbrowser.R

/** 隐藏启动页。 */
internal class SplashHideRunnable(private val activity: MainActivity) : Runnable {
    override fun run() {
        activity.splashRunnable = null
        activity.findViewById<FrameLayout>(R.id.layout_splash).visibility = View.GONE
        activity.showInterstitialIfReady()
    }
}
