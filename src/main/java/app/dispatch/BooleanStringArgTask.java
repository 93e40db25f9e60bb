/*
 * Defers a call on an e6_2 target with a flag and string captured at construction, so the values
 * are fixed when the task is built and read later on whichever thread runs it.
 */
package app.dispatch;

import com.inmobi.media.e6_2;

public final class BooleanStringArgTask implements Runnable {
    
    public final boolean flag;
    public final int kind;
    public final e6_2 target;
    public final String text;
    
    public BooleanStringArgTask(final e6_2 target, final boolean flag, final String text, final int kind){
        this.kind = kind;
        this.target = target;
        this.flag = flag;
        this.text = text;
    }
    
    @Override
    public final void run() {
        // Only kind 0 picks e6_2.b; every other kind, such as 1 or -1, falls to e6_2.a with the
        // same arguments.
        switch(kind){
        case 0:
            e6_2.b(target, flag, text);
            break;
        default:
            e6_2.a(target, flag, text);
            break;
        }
    }
    
}
