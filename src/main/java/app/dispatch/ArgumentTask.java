package app.dispatch;

import app.browser.WebContainerClient;
import app.overlay.WebFloatWindow;

import android.net.Uri;
import android.view.MotionEvent;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.d9_2;
import com.inmobi.media.e6_2;
import com.inmobi.media.i8_2;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.ironsource.environment.thread.IronSourceThreadManager;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.testSuite.TestSuiteActivity;
import com.ironsource.sdk.controller.v_2;
import com.ironsource.th;
import com.miderix.floatbrowser.view.WebContainer;

import core.PageEvent;
import core.Payload;
import core.Processor;

import java.io.Serializable;
import java.util.concurrent.CountDownLatch;

import message.MessageHandler;
import page.PageEventHandler;
import result.ResultHandler;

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
        case 0:
            d9_2.B((d9_2) target, (AdMetaInfo) argument);
            break;
        case 1:
            e6_2.b((e6_2) target, (String) argument);
            break;
        case 2:
            i8_2.a(target, (i8_2) argument);
            break;
        case 3:
            InMobiSdk.c((SdkInitializationListener) target, (String) argument);
            break;
        case 4:
            IronSourceThreadManager.b((Runnable) target, (CountDownLatch) argument);
            break;
        case 5:
            LevelPlayNativeAd.b((LevelPlayNativeAd) target, (IronSourceError) argument);
            break;
        case 6:
            v_2.i((v_2) target, (String) argument);
            break;
        case 7:
            th.c((th) target, (TestSuiteActivity) argument);
            break;
        case 8:
            Processor.handle((Processor) target, (Payload) argument);
            break;
        case 9:
            PageEventHandler.handle((PageEvent) target, (Payload) argument);
            break;
        case 10:
            MessageHandler.handle((MessageHandler) target, (String) argument);
            break;
        case 11:
            ResultHandler.handle((ResultHandler) target, (Serializable) argument);
            break;
        case 12:
            MotionEvent event = (MotionEvent) target;
            WebFloatWindow window = (WebFloatWindow) argument;
            // handleDrag gets a fresh copy, so the original event is left untouched by the recycle
            // below.
            MotionEvent obtain = MotionEvent.obtain(event);
            window.handleDrag(obtain, null);
            // The copy goes back to the pool here, so handleDrag must not keep a reference to it.
            obtain.recycle();
            break;
        // Kind 13 and any unknown value land here and expect a WebContainer target and a Uri
        // argument.
        default:
            WebContainer container = (WebContainer) target;
            Uri uri = (Uri) argument;
            int val = WebContainerClient.UNSET_FLAG;
            String str = uri.toString();
            container.loadUrl(str);
            break;
        }
    }
    
}
