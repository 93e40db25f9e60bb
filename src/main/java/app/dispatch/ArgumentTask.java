package app.dispatch;

import app.overlay.WebFloatWindow;

import android.net.Uri;
import android.view.MotionEvent;

import com.miderix.floatbrowser.view.WebContainer;


/**
 * Defers one two-object call. kind selects the call and fixes the types that target and argument
 * must have.
 */
public final class ArgumentTask implements Runnable {
    
    public final Object argument;
    public final int kind;
    public final Object target;
    public ArgumentTask(final Object target, final Object argument, final int kind){
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }
    
    @Override
    public final void run() {
        // Casts happen only when run, so a wrong pairing of kind and objects throws
        // ClassCastException on the executing thread.
        switch(kind){
        case 12:
            MotionEvent event = (MotionEvent) target;
            WebFloatWindow window = (WebFloatWindow) argument;
            // The event is a copy made on the UI thread. It is not recycled, because work that
            // handleDrag posts back to the UI thread still reads it.
            window.handleDrag(event, null);
            break;
        // Kind 13 and any unknown value land here and expect a WebContainer target and a Uri
        // argument.
        default:
            WebContainer container = (WebContainer) target;
            Uri uri = (Uri) argument;
            container.loadUrl(uri.toString());
            break;
        }
    }
    
}
