/*
 * Runs a subclass's compute() once as a Runnable and lets other threads wait for, time out on or
 * cancel its result. A shared lock orders cancel() against the start of run(). doneSignal opens
 * when run ends or on a cancel before start. Both get methods then report through getResult, where
 * cancellation outranks a stored exception, which outranks the result.
 */
package app.util;

import android.os.SystemClock;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class ResultFuture<R, E extends Exception> implements RunnableFuture<R> {
    public boolean cancelled;
    public Thread runner;
    public R result;
    public Exception exception;
    public final ConditionVariable startedSignal = new ConditionVariable();
    public final ConditionVariable doneSignal = new ConditionVariable();
    public final Object lock = new Object();

    @Override
    public final boolean cancel(boolean interrupt) {
        synchronized (lock) {
            if (cancelled || doneSignal.isOpen()) {
                return false;
            }
            cancelled = true;
            onCancel();
            if (runner != null) {
                if (interrupt) {
                    runner.interrupt();
                }
            } else {
                startedSignal.open();
                doneSignal.open();
            }
            return true;
        }
    }

    public abstract void onCancel();

    @Override
    public final boolean isDone() {
        return doneSignal.isOpen();
    }

    @Override
    public final R get() throws ExecutionException, InterruptedException {
        doneSignal.block();
        return getResult();
    }

    public final R getResult() throws ExecutionException {
        if (cancelled) {
            throw new CancellationException();
        }
        if (exception != null) {
            throw new ExecutionException(exception);
        }
        return result;
    }

    @Override
    public final void run() {
        synchronized (lock) {
            if (cancelled) {
                return;
            }
            runner = Thread.currentThread();
        }
        startedSignal.open();
        try {
            result = compute();
        } catch (Exception e) {
            exception = e;
        } catch (Throwable error) {
            // Errors still release waiters before propagating.
            synchronized (lock) {
                doneSignal.open();
                runner = null;
                Thread.interrupted();
            }
            throw error;
        }
        // Clears the runner and the interrupt flag under the lock, so a racing cancel(true) cannot
        // interrupt this thread after it has moved on.
        synchronized (lock) {
            doneSignal.open();
            runner = null;
            Thread.interrupted();
        }
    }

    @Override
    public final R get(long timeout, TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
        // A timeout of zero or less only polls. A positive one waits on the signal object until it
        // opens or the deadline passes, looping on early wakeups; 2 seconds becomes a deadline
        // 2000 ms past now. If the addition overflows, it blocks without limit.
        ConditionVariable conditionVariable = this.doneSignal;
        long convert = TimeUnit.MILLISECONDS.convert(timeout, unit);
        boolean done;
        synchronized (conditionVariable) {
            if (convert <= 0) {
                done = conditionVariable.opened;
            } else {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                long deadline = convert + elapsedRealtime;
                if (deadline < elapsedRealtime) {
                    conditionVariable.block();
                } else {
                    while (!conditionVariable.opened && elapsedRealtime < deadline) {
                        conditionVariable.wait(deadline - elapsedRealtime);
                        elapsedRealtime = SystemClock.elapsedRealtime();
                    }
                }
                done = conditionVariable.opened;
            }
        }
        if (done) {
            return getResult();
        }
        throw new TimeoutException();
    }

    @Override
    public final boolean isCancelled() {
        return cancelled;
    }

    public abstract R compute() throws Exception;
}
