/*
 * Provides shared Runnable instances, each bound to one static call with no arguments, so callers
 * can post a ready-made task instead of building one. The kind fixed at construction picks the
 * call.
 */
package app.dispatch;

import com.inmobi.media.db;
import com.inmobi.media.ed;
import com.inmobi.media.o3_2;
import com.inmobi.unifiedId.InMobiUnifiedIdService;

import init.Initializer;

public final class StaticActionTask implements Runnable {
    
    public static final StaticActionTask dbTask = new StaticActionTask(0);
    
    public static final StaticActionTask editTask = new StaticActionTask(1);
    public static final StaticActionTask o3Task = new StaticActionTask(2);
    public static final StaticActionTask unifiedIdTask = new StaticActionTask(3);
    
    public static final StaticActionTask initializerTask = new StaticActionTask(4);
    public final int kind;
    public StaticActionTask(final int kind){
        this.kind = kind;
    }
    
    @Override
    public final void run() {
        // Kinds 0 to 3 call db.c, ed.g, o3_2.y and InMobiUnifiedIdService.a in turn; any other
        // kind, including 4 used by initializerTask, runs Initializer.start.
        switch(kind){
        case 0:
            db.c();
            break;
        case 1:
            ed.g();
            break;
        case 2:
            o3_2.y();
            break;
        case 3:
            InMobiUnifiedIdService.a();
            break;
        default:
            Initializer.start();
            break;
        }
    }
    
}
