/*
 * Keeps the floating-window overlay alive as a started foreground service. Creation shows a
 * low-importance notification, announces the service on the EventBus and listens for screen
 * broadcasts through LockScreenReceiver. Each start command builds and attaches a fresh
 * FloatWindowManager unless AppUtils.isOverlayEnabled reports true, installing it in AppUtils
 * under a lock. Screen events show or hide every overlay window. A WindowClosedEvent stops the
 * service, and its teardown detaches the window and unregisters everything registered in onCreate.
 */
package com.miderix.floatbrowser.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.os.Build
import android.os.IBinder
import android.view.ContextThemeWrapper
import app.overlay.FloatWindowManager
import app.ui.utils.AppUtils
import app.event.ScreenEvent
import app.event.ServiceStateEvent
import app.event.WindowClosedEvent
import com.miderix.floatbrowser.MApplication
import com.miderix.floatbrowser.NotificationActivity
import com.miderix.floatbrowser.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CoreForegroundService : Service() {

    /**
     * The manager this service attached in onStartCommand, also published as
     * AppUtils.overlayManager; onDestroy detaches it and clears it.
     */
    var floatWindow: FloatWindowManager? = null
    val lockScreenReceiver = LockScreenReceiver()

    companion object {

        // One-shot hook kept on the companion so it can be set without a service instance;
        // onStartCommand runs it after a new manager is attached and then clears it, so each
        // assignment fires at most once.
        var pendingCallback: (() -> Unit)? = null

        // Called from both onCreate and every onStartCommand; reusing notification id 1 makes
        // later calls replace the notification rather than add another.
        fun startForegroundNotification(service: CoreForegroundService) {
            val pi = PendingIntent.getActivity(
                    service, 0,
                    Intent(service, NotificationActivity::class.java),
                    PendingIntent.FLAG_IMMUTABLE
            )
            val builder: Notification.Builder
            // Notification channels exist only from Android O; older builders take no channel id,
            // and recreating the existing "service" channel does not duplicate it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val chan = NotificationChannel("service", "Service",
                        NotificationManager.IMPORTANCE_LOW)
                (service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                        .createNotificationChannel(chan)
                builder = Notification.Builder(service, "service")
            } else {
                builder = Notification.Builder(service)
            }
            val n = builder
                    .setContentIntent(pi)
                    .setSmallIcon(R.drawable.ic_baseline_public_24)
                    .setLargeIcon(BitmapFactory.decodeResource(service.resources, R.mipmap.ic_launcher_round))
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle("Float Browser")
                    .setContentText("Click to close all windows")
                    .build()
            service.startForeground(1, n)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Goes first so the service becomes foreground promptly after start.
        startForegroundNotification(this)
        MApplication.initialize(this)
        EventBus.getDefault().register(this)
        EventBus.getDefault().post(ServiceStateEvent(true))
        // Screen on and off broadcasts reach only receivers registered at runtime, which is why
        // this filter is built in code.
        val filter = IntentFilter()
        filter.addAction("android.intent.action.SCREEN_OFF")
        filter.addAction("android.intent.action.SCREEN_ON")
        filter.addAction("android.intent.action.USER_PRESENT")
        filter.addAction("android.media.AUDIO_BECOMING_NOISY")
        // Must stay paired with the unregisterReceiver call in onDestroy.
        registerReceiver(lockScreenReceiver, filter)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(lockScreenReceiver)
        floatWindow?.detach()
        floatWindow = null
        EventBus.getDefault().post(ServiceStateEvent(false))
        EventBus.getDefault().unregister(this)
    }

    /**
     * Screen-on events (type 1) match neither branch and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ScreenEvent) {
        // 3: user present, 2: screen off (as posted by LockScreenReceiver)
        when (event.type) {
            3 -> {
                for (window in AppUtils.getOverlayManager().windows) {
                    window.onShow()
                }
            }
            2 -> {
                for (window in AppUtils.getOverlayManager().windows) {
                    window.onHide()
                }
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForegroundNotification(this)
        val utils = AppUtils
        // When the overlay is already enabled, the existing manager is kept and pendingCallback is
        // left untouched.
        if (utils.isOverlayEnabled(this))
            return START_STICKY
        MApplication.initialize(this)
        // Locking on AppUtils makes disabling the old manager and publishing the new one a single
        // step for others that lock on the same object.
        val newManager = synchronized(utils) {
            val overlayManager = AppUtils.overlayManager
            if (overlayManager != null) {
                overlayManager.enabled = false
                try {
                    // Unregistering a receiver that is not registered throws, so failures are only
                    // printed and the replacement goes ahead.
                    overlayManager.context.unregisterReceiver(overlayManager.receiver)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                AppUtils.overlayManager = null
            }
            // Wrapping the service in the app theme gives views built by the manager themed
            // attributes a bare service context lacks.
            val ctx = ContextThemeWrapper(this, R.style.Theme_FloatBrowser)
            val newManager = FloatWindowManager(ctx)
            AppUtils.overlayManager = newManager
            newManager
        }
        floatWindow = newManager
        newManager.attach()
        pendingCallback?.invoke()
        pendingCallback = null
        return START_STICKY
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(stop: WindowClosedEvent) {
        // The integer-flag stopForeground overload exists only from Android N; on older versions
        // stopSelf alone tears the service down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_REMOVE)
        }
        // Leads to onDestroy, which detaches the window and unregisters the receiver and EventBus.
        stopSelf()
    }

    /**
     * Returning null makes the service start-only; it cannot be bound.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

}
