package app.adapter

import androidx.recyclerview.widget.RecyclerView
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

    /**
     * Returns before binding finishes; the coroutine fills the holder later.
     */
    final override fun onBindViewHolder(holder: VH, position: Int) {
        launch {
            doBindViewHolder(holder, position)
        }
    }
}
