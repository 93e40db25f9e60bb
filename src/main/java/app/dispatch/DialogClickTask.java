/*
 * Acts as a dialog button listener that forwards each click, with the dialog and the pressed
 * button index, to eb$h together with the JsResult captured at construction.
 */
package app.dispatch;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.inmobi.media.eb$h;

public final class DialogClickTask implements DialogInterface.OnClickListener {
    
    public final int kind;
    public final JsResult result;
    
    public DialogClickTask(final JsResult result, final int kind){
        this.kind = kind;
        this.result = result;
    }
    
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Kind 0 routes to eb$h.b; any other kind goes to eb$h.a.
        switch(kind){
        case 0:
            eb$h.b(result, dialog, which);
            break;
        default:
            eb$h.a(result, dialog, which);
            break;
        }
    }
    
}
