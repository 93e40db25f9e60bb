package app.adapter

import androidx.recyclerview.widget.RecyclerView
import java.util.WeakHashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class BaseAdapter<VH : RecyclerView.ViewHolder> :
    RecyclerView.Adapter<VH>(),
    CoroutineScope {

    lateinit var job: Job

    init {
        job = Job()
    }

    /**
     * Binds run on the main thread under one job; cancelling job stops every pending bind.
     */
    final override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    abstract suspend fun doBindViewHolder(holder: VH, position: Int)

    /** The pending bind of each holder. */
    private val binds = WeakHashMap<VH, Job>()

    /**
     * Returns before binding finishes; the coroutine fills the holder later. Rebinding a holder
     * cancels its earlier bind, so that one cannot fill the row after the newer one.
     */
    final override fun onBindViewHolder(holder: VH, position: Int) {
        binds[holder]?.cancel()
        binds[holder] = launch {
            doBindViewHolder(holder, position)
        }
    }
}
