/*
 * Adapts a Kotlin no-argument function to a Choreographer frame callback, so posting this object
 * runs the function on the next frame; the frame time is ignored.
 */
package app.browser;

import android.view.Choreographer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FrameCallbackInvoker implements Choreographer.FrameCallback {
    public final Function0<Unit> callback;

    public FrameCallbackInvoker(Function0<Unit> function0) {
        this.callback = function0;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        callback.invoke();
    }
}
