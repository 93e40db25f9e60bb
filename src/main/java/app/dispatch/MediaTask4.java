/*
 * Wraps a v7_2 target in a Runnable that calls v7_2.d when kind is 0 and v7_2.b for every other
 * kind.
 */
package app.dispatch;

import com.inmobi.media.v7_2;

public final class MediaTask4 implements Runnable {
    
    public final int kind;
    public final v7_2 target;
    
    public MediaTask4(final v7_2 target, final int kind){
        this.kind = kind;
        this.target = target;
    }
    
    @Override
    public final void run() {
        switch(kind){
        case 0:
            v7_2.d(target);
            break;
        default:
            v7_2.b(target);
            break;
        }
    }
    
}
