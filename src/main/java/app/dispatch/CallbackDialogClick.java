/*
 * Dialog button listener that runs a stored no-argument Kotlin function when clicked. Every kind
 * value takes the same path, and the number of the pressed button is ignored.
 */
package app.dispatch;

import android.content.DialogInterface;


import kotlin.jvm.functions.Function0;

public final class CallbackDialogClick implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;
    public CallbackDialogClick(final Object target, final int kind){
        this.kind = kind;
        this.target = target;
    }
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Every kind needs a Function0 or null.
        switch(kind){
        default:
            // A non-null target of any other type makes this cast throw ClassCastException.
            Function0 function0 = (Function0) target;
            // A null callback is allowed; the click then does nothing more here.
            if (function0 != null) {
                function0.invoke();
            }
            break;
        }
    }
    
}
