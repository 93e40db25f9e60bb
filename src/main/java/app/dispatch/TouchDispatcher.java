/*
 * Serves as a touch listener that forwards the view and event to a handler chosen by kind and
 * returns that handler's result, so the handler decides whether the touch is consumed.
 */
package app.dispatch;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.ads.rendering.InMobiAdActivity;
import com.inmobi.media.r3_2;

public final class TouchDispatcher implements View.OnTouchListener {
    
    public final int kind;
    public final Object target;
    
    public TouchDispatcher(final Object target, final int kind){
        this.kind = kind;
        this.target = target;
    }
    
    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        // Kinds 0 and 1 require an r3_2 target; any other kind requires an InMobiAdActivity, or
        // the cast throws on the first touch.
        switch(kind){
        case 0:
            return r3_2.b((r3_2) target, v, event);
        case 1:
            return r3_2.a((r3_2) target, v, event);
        default:
            return InMobiAdActivity.c((InMobiAdActivity) target, v, event);
        }
    }
    
}
