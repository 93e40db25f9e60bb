/*
 * Runnable with three untyped slots whose meaning depends on kind, so callers must pass them in
 * the order each branch casts them. Kind 10 needs an adapter, a tile view and a holder; kind 11
 * needs a Bitmap and a String key. Kind 11 writes to files and the database, and any other kind
 * does nothing.
 */
package app.dispatch

import android.graphics.Bitmap
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapter.GuideLongTapAction
import app.adapter.GuideTapAction
import app.adapter.HistoryAdapter
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import util.PreferenceStore
import app.overlay.FloatWindow
import com.litesuits.orm.db.assit.QueryBuilder
import com.miderix.floatbrowser.db.Favicon
import com.miderix.floatbrowser.db.LiteOrmFactory
import java.io.File
import java.io.FileOutputStream

/**
 * Deferred work of the app, chosen by kind: 10 shows the first-run guide on a top-site tile, 11
 * stores a page's favicon file and its row.
 */
class DeferredTask(private val first: Any?, private val second: Any?, private val third: Any?, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            10 -> {
                val adapter = first as HistoryAdapter
                val tile = second as View
                val holder = third as RecyclerView.ViewHolder
                // The tap guide first; once it is done, the long-press guide on a later start.
                if (PreferenceStore.getInstance().getBoolean("isGuideMainRankTap", true)) {
                    // Both flags default to true, so a fresh install gets the tap guide; this task
                    // never clears either flag itself.
                    TapTargetView.showFor(adapter.context, TapTarget.forView(tile, "Tap a site to open it in a floating window"), GuideTapAction(holder))
                } else if (PreferenceStore.getInstance().getBoolean("isGuideMainRankLongTap", true)) {
                    TapTargetView.showFor(adapter.context, TapTarget.forView(tile, "Long-press a site to hide it"), GuideLongTapAction(holder))
                }
            }
            11 -> {
                val icon = first as Bitmap
                val key = second as String
                // Kept under files/images and stored as "file://images/<key>.png", the form that
                // AppUtils.loadDrawable resolves against FloatWindow.filesDir.
                val file = File(FloatWindow.filesDir, "images/$key.png")
                // mkdirs creates files/images before the first write; a repeated key overwrites
                // the same PNG.
                file.parentFile?.mkdirs()
                // use closes the stream even if compress throws. PNG is lossless, so quality 100
                // has no effect.
                FileOutputStream(file).use { icon.compress(Bitmap.CompressFormat.PNG, 100, it) }
                val old = LiteOrmFactory.instance.query(QueryBuilder(Favicon::class.java).where("key = ?", key)).firstOrNull()
                val now = System.currentTimeMillis()
                // Reusing the old row's id and createTime keeps one row per key with its first
                // creation time. A new key passes id 0 and now for both times.
                LiteOrmFactory.instance.save(Favicon(old?.id ?: 0, key, "file://images/$key.png", old?.createTime ?: now, now))
            }
        }
    }
}
