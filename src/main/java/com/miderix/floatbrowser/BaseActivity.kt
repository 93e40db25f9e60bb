/*
 * Gives the app's screens a shared base: a coroutine scope tied to the activity's life, opaque
 * system bar styling, and an up button that acts like back. The scope's Job is created in onCreate
 * and cancelled in onDestroy, so coroutines that subclasses launch run on the main thread and stop
 * when the screen is destroyed.
 */
package com.miderix.floatbrowser

import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

open class BaseActivity : AppCompatActivity(), CoroutineScope {
    lateinit var job: Job

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        job = Job()
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Skips cancel when onCreate never reached the assignment of job, because reading the
        // property unset would throw.
        if (::job.isInitialized) {
            job.cancel()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun setupToolbar(show: Boolean) {
        // Needs a layout that contains R.id.toolbar, so subclasses call this after setContentView.
        // With show false, no up arrow is added.
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        if (show) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }
}
