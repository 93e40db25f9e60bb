/*
 * Packs two untyped arguments and a kind code into one Runnable, then on run casts them to the
 * types the chosen static call expects and passes them on. The kind therefore fixes which types
 * first and second must hold; a mismatch shows up only as a ClassCastException when the task runs,
 * not when it is built.
 */
package app.dispatch;

import android.content.Context;
import android.view.WindowInsets;

import com.inmobi.media.a9_2;
import com.inmobi.media.b2_2;
import com.inmobi.media.b9_2;
import com.inmobi.media.e5_2;
import com.inmobi.media.f2_2;
import com.inmobi.media.g9_2;
import com.inmobi.media.h2_2;
import com.inmobi.media.i6_2;
import com.inmobi.media.k9_2;
import com.inmobi.media.l6_2;
import com.inmobi.media.nb;
import com.inmobi.media.p3_2;
import com.inmobi.media.pb;
import com.inmobi.media.u7_2;
import com.inmobi.media.z1_2;
import com.ironsource.gi;

import core.Payload;
import core.Relay;
import core.RelayTasks;

import prompt.PromptDialog;
import prompt.PromptListener;

public final class MultiArgTask implements Runnable {
    
    /**
     * Cast according to kind in run; a null value passes the cast and reaches the chosen call as
     * null.
     */
    public final Object first;
    public final int kind;
    public final Object second;
    
    public MultiArgTask(final Object first, final Object second, final int kind){
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
    
    @Override
    public final void run() {
        // Kinds 0 to 8 each map to one call; any other value, for example 9 or -1, falls to
        // PromptDialog.notifyListener, so first must then be a PromptDialog and second a
        // PromptListener.
        switch(kind){
        case 0:
            h2_2.a((f2_2) first, (e5_2) second);
            break;
        case 1:
            i6_2.a((i6_2) first, (g9_2) second);
            break;
        case 2:
            k9_2.a((a9_2) first, (b9_2) second);
            break;
        case 3:
            l6_2.a((l6_2) first, (b2_2) second);
            break;
        case 4:
            nb.a((nb) first, (pb) second);
            break;
        case 5:
            p3_2.a((WindowInsets) first, (Context) second);
            break;
        case 6:
            u7_2.a((z1_2) first, (u7_2) second);
            break;
        case 7:
            gi.b((gi) first, (String) second);
            break;
        case 8:
            RelayTasks.handle((Relay) first, (Payload) second);
            break;
        default:
            PromptDialog.notifyListener((PromptDialog) first, (PromptListener) second);
            break;
        }
    }
    
}
