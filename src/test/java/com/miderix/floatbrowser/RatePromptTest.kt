/*
 * Checks when MainActivity starts RateActivity and what each button of RateActivity does.
 * promptAfter backdates the firstInstall setting, builds MainActivity with the overlay permission
 * granted, and searches Robolectric's queue of started activities for RateActivity. Settings stay
 * in place between calls within one test, so a second call sees what the first left behind. rate
 * builds a fresh RateActivity for each button tried.
 */
package com.miderix.floatbrowser

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import app.overlay.OverlayTestSupport
import app.overlay.OverlayTestSupport.app
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import util.PreferenceStore

@RunWith(RobolectricTestRunner::class)
class RatePromptTest {
    private val prefs get() = PreferenceStore.getInstance()
    /**
     * Milliseconds in a day: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    private val day = 24 * 60 * 60 * 1000L

    @After
    fun tearDown() = OverlayTestSupport.reset()

    private fun promptAfter(daysSinceInstall: Int): Intent? {
        ShadowSettings.setCanDrawOverlays(true)
        // Sets the install time to now minus the given days; 3 gives now minus 259,200,000 ms.
        prefs.put("firstInstall", System.currentTimeMillis() - daysSinceInstall * day)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // nextStartedActivity gives null once the queue is empty, which ends the sequence; each
        // activity read is taken off the queue, and those after a match stay queued.
        return generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == RateActivity::class.java.name }
    }

    private fun rate(): RateActivity =
        Robolectric.buildActivity(RateActivity::class.java).setup().get()

    /**
     * One day after install is too early and three days is due. Showing the prompt leaves
     * bindMarketNotifyTimes at 2, and another run right after, still three days after install,
     * gets no prompt.
     */
    @Test
    fun thePromptIsDueAfterTwoToTheNthDays() {
        assertNull(promptAfter(1))
        assertTrue(promptAfter(3) != null)
        assertEquals(2, prefs.get("bindMarketNotifyTimes", 0))
        // The next one waits four days from this showing.
        assertNull(promptAfter(3))
    }

    @Test
    fun rateFeedbackNeverShowAndClose() {
        val activity = rate()
        activity.findViewById<TextView>(R.id.tv_go_rating).performClick()
        assertTrue(prefs.getBoolean("neverShowMarketNotify", false))
        assertEquals(Uri.parse("market://details?id=" + app.packageName), shadowOf(app).nextStartedActivity.data)
        assertTrue(activity.isFinishing)

        // Registers a mail app for ACTION_SENDTO with a mailto: URI, so that intent resolves on
        // Robolectric's package manager before feedback is tapped.
        val mail = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        shadowOf(app.packageManager).addResolveInfoForIntent(mail, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.example.mail"; name = "Mail" }
        })
        rate().findViewById<TextView>(R.id.tv_feedback).performClick()
        assertEquals(Intent.ACTION_SENDTO, shadowOf(app).nextStartedActivity.action)

        // Go rating already set the flag, so it is turned off here; otherwise the check below
        // would pass without never show doing anything.
        prefs.put("neverShowMarketNotify", false)
        val never = rate()
        never.findViewById<TextView>(R.id.tv_never_show).performClick()
        assertTrue(never.isFinishing && prefs.getBoolean("neverShowMarketNotify", false))

        val closed = rate()
        closed.findViewById<ImageView>(R.id.image_close).performClick()
        assertTrue(closed.isFinishing)
    }
}
