/*
 * Holds four shared Runnables, each bound by its kind to one static call with no arguments.
 */
package app.dispatch;

import com.inmobi.media.le;
import com.inmobi.media.o3_2;

import init.Initializer;

public final class StaticActionTask2 implements Runnable {
    
    public static final StaticActionTask2 leTask = new StaticActionTask2(0);
    public static final StaticActionTask2 o3ChangeTask = new StaticActionTask2(1);
    
    public static final StaticActionTask2 o3Task = new StaticActionTask2(2);
    public static final StaticActionTask2 initializerTask = new StaticActionTask2(3);
    public final int kind;
    public StaticActionTask2(final int kind){
        this.kind = kind;
    }
    
    @Override
    public final void run() {
        // Kind 0 runs le.b, 1 runs o3_2.C, 2 runs o3_2.A, and 3 or any other value runs
        // Initializer.complete.
        switch(kind){
        case 0:
            le.b();
            break;
        case 1:
            o3_2.C();
            break;
        case 2:
            o3_2.A();
            break;
        default:
            Initializer.complete();
            break;
        }
    }
    
}
