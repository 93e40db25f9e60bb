/*
 * Wraps an e6_2 target in a Runnable that calls e6_2.c when kind is 0 and e6_2.b for every other
 * kind.
 */
package app.dispatch;

import com.inmobi.media.e6_2;

public final class MediaTask2 implements Runnable {
    
    public final int kind;
    public final e6_2 target;
    
    public MediaTask2(final e6_2 target, final int kind){
        this.target = target;
        this.kind = kind;
    }
    
    @Override
    public final void run() {
        switch(kind){
        case 0:
            e6_2.c(target);
            break;
        default:
            e6_2.b(target);
            break;
        }
    }
    
}
