/*
 * Routes touch events from a view to one of two static handlers on the given ad activity, chosen
 * by kind: 0 goes to handleTouch and any other value to handleAlternateTouch, whose boolean result
 * is returned.
 */
package app.ads;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.ads.rendering.InMobiAdActivity;

public final class ActivityTouchListener implements View.OnTouchListener {
    public final int kind;
    public final InMobiAdActivity activity;

    public ActivityTouchListener(InMobiAdActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (this.kind) {
            case 0:
                return InMobiAdActivity.handleTouch(activity, view, event);
            default:
                return InMobiAdActivity.handleAlternateTouch(activity, view, event);
        }
    }
}
