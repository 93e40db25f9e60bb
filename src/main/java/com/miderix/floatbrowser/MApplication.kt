/*
 * Sets up app-wide state once per process, before any screen runs. onCreate stores the instance
 * for getInstance and initializes the keyboard metrics and the LiteOrm database. It then records
 * first-install values, applies the saved night mode, seeds default bookmark entries, points
 * ImageStore at an images folder under filesDir, and starts IronSource for interstitial and banner
 * units. Several of these steps are guarded by a preference key or a null check, so they take
 * effect only the first time.
 */
package com.miderix.floatbrowser

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.view.ViewConfiguration
import androidx.appcompat.app.AppCompatDelegate
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.sdk.InitializationListener
import com.miderix.floatbrowser.db.LiteOrmFactory
import images.ImageStore
import app.storage.BrowserDatabase
import ui.KeyboardUtils
import util.PreferenceStore
import java.io.File

class MApplication : Application() {

    private val handler = Handler()

    override fun onCreate() {
        super.onCreate()
        // Assigned first so that getInstance, which throws until instance is set, works for
        // anything called later in onCreate.
        instance = this
        initialize(this)

        // Written only when the key is absent, so it keeps the time of the first launch.
        if (!PreferenceStore.PreferenceEditor.getInstance().prefs.containsKey("firstInstall")) {
            PreferenceStore.PreferenceEditor.getInstance().put("firstInstall", System.currentTimeMillis())
        }

        if (!PreferenceStore.PreferenceEditor.getInstance().prefs.containsKey(("firstInstallVersion"))) {
            PreferenceStore.PreferenceEditor.getInstance().put("firstInstallVersion", 20)
        }

        try {
            val versionName = packageManager.getPackageInfo(packageName, 0).versionName
            val versionCode = packageManager.getPackageInfo(packageName, 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        try {
            // The stored value becomes the default night mode. With no stored value the app starts
            // in MODE_NIGHT_NO.
            AppCompatDelegate.setDefaultNightMode(
                PreferenceStore.PreferenceEditor.getInstance().get("night_mode", AppCompatDelegate.MODE_NIGHT_NO)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Seeds the default bookmarks on first start
        if (!PreferenceStore.PreferenceEditor.getInstance().get("isBookmarkInit", false)) {
            for (url in listOf(
                "https://m.youtube.com/",
                "https://m.facebook.com/",
                "https://mobile.twitter.com/",
                "https://www.instagram.com/"
            )) {
                BrowserDatabase.addRankCount(url, 10L)
            }
            // The flag is written only after the loop, so if the process dies partway through, all
            // of the seeding runs again on the next start.
            PreferenceStore.PreferenceEditor.getInstance().put("isBookmarkInit", true)
        }

        // The null check keeps any context already given to ImageStore, along with the rootPath
        // set beside it.
        if (ImageStore.context == null) {
            ImageStore.context = this@MApplication
            val f = File(filesDir, "images")
            if (!f.exists()) {
                f.mkdirs()
            }
            ImageStore.rootPath = f.path
        }

        IronSource.init(
            this@MApplication,
            "YOUR_IRONSOURCE_APP_KEY",
            InitListener(),
            IronSource.AD_UNIT.INTERSTITIAL,
            IronSource.AD_UNIT.BANNER
        )
    }

    class InitListener : InitializationListener {
        override fun onInitializationComplete() {

        }
    }

    companion object {
        private lateinit var instance: MApplication

        fun getInstance(): MApplication = instance

        /**
         * Public so that callers other than onCreate can repeat the setup with any Context.
         * LiteOrmFactory.init must run before the activities query bookmarks through
         * LiteOrmFactory.getInstance.
         */
        fun initialize(context: Context) {
            KeyboardUtils.density = context.resources.displayMetrics.density
            KeyboardUtils.touchSlop = ViewConfiguration.get(context).scaledTouchSlop
            LiteOrmFactory.init(context)
        }

    }
}
