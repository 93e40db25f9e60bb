package app.ads;

import android.view.MotionEvent;
import android.view.View;

import app.overlay.WebFloatWindow;

/**
 * target must be the WebFloatWindow to drag; any other target throws ClassCastException on the
 * first touch.
 */
public final class ForwardingTouchListener implements View.OnTouchListener {
    public final Object target;
    public final int kind;

    public ForwardingTouchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (kind) {
            default:
                // Every kind treats target as a WebFloatWindow to drag, and always
                // consumes the event.
                WebFloatWindow window = (WebFloatWindow) target;
                window.handleDrag(event, null);
                return true;
        }
    }
}
