/*
 * Turns screen broadcasts into ScreenEvent codes on the default EventBus: 1 for screen on, 2 for
 * screen off, 3 for user present. Actions not listed post nothing, and subscribers such as
 * CoreForegroundService decide what each code does.
 */
package com.miderix.floatbrowser.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import app.event.ScreenEvent
import org.greenrobot.eventbus.EventBus

class LockScreenReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if (Intent.ACTION_SCREEN_ON == action) {
            EventBus.getDefault().post(ScreenEvent(1))
        } else if (Intent.ACTION_SCREEN_OFF == action) {
            EventBus.getDefault().post(ScreenEvent(2))
        } else if (Intent.ACTION_USER_PRESENT == action) {
            EventBus.getDefault().post(ScreenEvent(3))
        } else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY == action) {
            // audio becoming noisy is received but not acted on
        }
    }

}
