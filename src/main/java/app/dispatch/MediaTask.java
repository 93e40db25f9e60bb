/*
 * Wraps an m1_2 target in a Runnable that calls m1_2.d when kind is 0 and m1_2.c for every other
 * kind.
 */
package app.dispatch;

import com.inmobi.media.m1_2;

public final class MediaTask implements Runnable {
    
    public final int kind;
    public final m1_2 target;
    
    public MediaTask(final m1_2 target, final int kind){
        this.kind = kind;
        this.target = target;
    }
    
    @Override
    public final void run() {
        switch(kind){
        case 0:
            m1_2.d(target);
            break;
        default:
            m1_2.c(target);
            break;
        }
    }
    
}
