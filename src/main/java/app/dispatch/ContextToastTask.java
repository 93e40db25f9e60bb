/*
 * Shows the file-downloaded toast for the stored context when run, so it can be posted to a thread
 * with a Looper. The kind value never changes the outcome, since the switch has only a default
 * branch.
 */
package app.dispatch;

import android.content.Context;
import android.widget.Toast;

import com.miderix.floatbrowser.R;

public final class ContextToastTask implements Runnable {
    
    public final int kind;
    public final Context context;
    
    public ContextToastTask(final Context context, final int kind){
        this.kind = kind;
        this.context = context;
    }
    
    @Override
    public final void run() {
        switch(kind){
        default:
            // Every kind shows this toast, which needs a thread with a Looper.
            Toast.makeText(context, R.string.msg_file_downloaded, Toast.LENGTH_SHORT).show();
            break;
        }
    }
    
}
