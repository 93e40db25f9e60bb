package app.ads;

import a9.Intrinsics;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.ads.rendering.InMobiAdActivity;
import com.inmobi.media.InMobiTouchHandler;

import app.overlay.WebWindow;

import x7.TouchHelper;

/**
 * kind decides both the handler and the type target is cast to. A mismatched pair throws
 * ClassCastException on the first touch.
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
            case 0:
                return InMobiAdActivity.handleForwardedTouch((InMobiAdActivity) target, view, event);
            case 1:
                return InMobiTouchHandler.handleTouch((InMobiTouchHandler) target, view, event);
            case 2:
                return TouchHelper.handleTouch((TouchHelper.TouchTarget) target, view, event);
            default:
                // Any kind other than 0 to 2 treats target as a WebWindow to drag, and always
                // consumes the event.
                WebWindow window = (WebWindow) target;
                Intrinsics.checkNotNullParameter(window, "this$0");
                Intrinsics.checkNotNullExpressionValue(event, "event");
                window.handleDrag(event, null);
                return true;
        }
    }
}
