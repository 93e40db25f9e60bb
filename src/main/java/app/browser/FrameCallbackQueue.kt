package app.browser

import android.os.Handler
import android.view.Choreographer
import java.util.ArrayDeque

/**
 * Runs queued tasks on the looper of the thread that first uses this object. It spends about 4 ms
 * per frame, and leftover tasks resume on the next frame with a fresh budget.
 */
object FrameCallbackQueue {
    private val queue = ArrayDeque<() -> Unit>()
    private val handler = Handler()
    private var frameBudgetUsed = 0L

    fun enqueue(task: () -> Unit) {
        queue.add(task)
        // post only when the queue has just become non-empty,
        // avoid posting multiple callbacks
        if (queue.size == 1) {
            handler.post { runQueue() }
        }
    }

    /**
     * Frame callback target that resets the budget before resuming.
     */
    private object FrameResetAction : () -> Unit {
        override fun invoke() {
            frameBudgetUsed = 0L
            runQueue()
        }
    }

    fun runQueue() {
        while (queue.isNotEmpty()) {
            // 4_000_000 ns is 4 ms. It is checked before each task, so one long task can overrun
            // it.
            if (frameBudgetUsed > 4_000_000f) {
                break
            }
            val timeStarted = System.nanoTime()
            queue.poll().invoke()
            val timeSpent = System.nanoTime() - timeStarted
            frameBudgetUsed += timeSpent
        }

        if (queue.isEmpty()) {
            // reset the buffer budget after we're done running all of our tasks
            frameBudgetUsed = 0L
        } else {
            if (frameBudgetUsed > 4_000_000f) {
                // we ran out of budget, so we need to wait until the next frame
                Choreographer.getInstance().postFrameCallback(FrameCallbackInvoker(FrameResetAction))
            }
        }
    }
}
