/*
 * Carries an e6_2 target and a string into a Runnable; run passes both to e6_2.a when kind is 0
 * and to e6_2.c for every other kind.
 */
package app.dispatch;

import com.inmobi.media.e6_2;

public final class StringArgTask implements Runnable {
    
    public final int kind;
    public final e6_2 target;
    public final String text;
    
    public StringArgTask(final e6_2 target, final String text, final int kind){
        this.kind = kind;
        this.target = target;
        this.text = text;
    }
    
    @Override
    public final void run() {
        switch(kind){
        case 0:
            e6_2.a(target, text);
            break;
        default:
            e6_2.c(target, text);
            break;
        }
    }
    
}
