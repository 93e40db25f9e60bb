/*
 * Launches the app's start activity, or a chosen one, the way the system would. It then plays the
 * host's part for a short while and prints the view tree of every visible window, overlay windows
 * included.
 */
package com.miderix.floatbrowser

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

/**
 * Starts the app as Android does and prints what the screen shows; it asserts nothing. Robolectric
 * has already run MApplication.onCreate. Options (system properties):
 *   start=<activity class>  start that activity instead of the launcher one
 *   extras=KEY=value,...    string extras for it
 *   overlay=on              the user has allowed "display over other apps"
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        if (System.getProperty("overlay") == "on") ShadowSettings.setCanDrawOverlays(true)
        val app = RuntimeEnvironment.getApplication()
        val name = System.getProperty("start")
        // A missing or empty start property falls back to the package's launch intent.
        val intent = if (name.isNullOrEmpty()) {
            app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        } else {
            Intent().setClassName(app, name)
        }
        // Entries without '=' are dropped. The key ends at the first '=' and the value keeps the
        // rest, so "q=a=b" gives key q and value "a=b". Every value is put in as a string.
        System.getProperty("extras")?.split(',')?.filter { it.contains('=') }?.forEach {
            intent.putExtra(it.substringBefore('='), it.substringAfter('='))
        }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        Robolectric.buildActivity(type, intent).setup()
        // The host's part: services the app starts are started, and posted work runs.
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedService?.let { service ->
                @Suppress("UNCHECKED_CAST")
                val serviceType = Class.forName(service.component!!.className) as Class<out android.app.Service>
                Robolectric.buildService(serviceType, service).create().startCommand(0, 1)
            }
            Thread.sleep(20)
        }
        // Each remaining activity request is consumed and printed by class name, or by its action
        // when it names no component.
        generateSequence { shadowOf(app).nextStartedActivity }.forEach { println("requested: ${it.component?.className ?: it.action}") }

        // The root views are read by reflection from WindowManagerGlobal's mViews, which holds
        // every view added through a window manager. Overlay windows therefore show up beside the
        // activity's own window.
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val roots = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
        roots.filter { it.isShown }.forEach { root ->
            println("== window ${root.javaClass.simpleName}")
            print(root, 1)
        }
    }

    /**
     * Prints one indented line for each shown view that has a resource entry name or visible
     * state. It always descends into children, so unnamed containers get no line but their
     * contents still do. CompoundButton is tested before TextView because it is a TextView too,
     * and runCatching covers ids that have no resource entry.
     */
    private fun print(view: View, depth: Int) {
        if (!view.isShown) return
        val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val state = when (view) {
            is CompoundButton -> " checked=${view.isChecked}"
            is TextView -> if (view.text.isNullOrEmpty()) "" else " \"${view.text}\""
            else -> ""
        }
        if (id != null || state.isNotEmpty()) println("  ".repeat(depth) + "${id ?: "-"} ${view.javaClass.simpleName}$state")
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), depth + 1)
    }
}
