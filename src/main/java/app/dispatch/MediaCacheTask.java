/*
 * Wraps a c6_2 target so one of two static c6_2 calls runs later; kind 0 selects c6_2.b and any
 * other kind selects c6_2.e.
 */
package app.dispatch;

import com.inmobi.media.c6_2;

public final class MediaCacheTask implements Runnable {
    
    public final int kind;
    public final c6_2 target;
    
    public MediaCacheTask(final c6_2 target, final int kind){
        this.kind = kind;
        this.target = target;
    }
    
    @Override
    public final void run() {
        switch(kind){
        case 0:
            c6_2.b(target);
            break;
        default:
            c6_2.e(target);
            break;
        }
    }
    
}
