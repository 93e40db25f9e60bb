/*
 * Offers two shared touch listeners that need no target and pass each view and event straight to a
 * static handler, returning its answer as the consumed flag.
 */
package app.dispatch;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.media.eb$h;
import com.inmobi.media.s7_2;

public final class TouchTask implements View.OnTouchListener {
    
    public static final TouchTask eventTask = new TouchTask(0);
    
    public static final TouchTask insetsTask = new TouchTask(1);
    public final int kind;
    public TouchTask(final int kind){
        this.kind = kind;
    }
    
    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        // Kind 0 uses eb$h.a; kind 1 and any other value use s7_2.a.
        switch(kind){
        case 0:
            return eb$h.a(v, event);
        default:
            return s7_2.a(v, event);
        }
    }
    
}
