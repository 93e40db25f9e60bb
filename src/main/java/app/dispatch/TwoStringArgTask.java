/*
 * Captures an e6_2 target and two strings for a deferred call, keeping the strings in the order
 * given to the constructor.
 */
package app.dispatch;

import com.inmobi.media.e6_2;

public final class TwoStringArgTask implements Runnable {
    
    public final String firstArg;
    public final int kind;
    public final String secondArg;
    public final e6_2 target;
    
    public TwoStringArgTask(final e6_2 target, final String firstArg, final String secondArg, final int kind){
        this.kind = kind;
        this.target = target;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }
    
    @Override
    public final void run() {
        // Kind 0 calls e6_2.e, kind 1 calls e6_2.c, and 2 or any other value calls e6_2.b, each
        // with the same target and both strings.
        switch(kind){
        case 0:
            e6_2.e(target, firstArg, secondArg);
            break;
        case 1:
            e6_2.c(target, firstArg, secondArg);
            break;
        default:
            e6_2.b(target, firstArg, secondArg);
            break;
        }
    }
    
}
