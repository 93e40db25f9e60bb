/*
 * Listens for video size changes from a MediaPlayer and forwards the player and the new width and
 * height to a handler for the stored view.
 */
package app.dispatch;

import android.media.MediaPlayer;
import android.view.View;

import com.inmobi.media.i9_2;
import com.inmobi.media.l7_2;

public final class VideoSizeDispatcher implements MediaPlayer.OnVideoSizeChangedListener {
    
    public final int kind;
    public final View view;
    
    public VideoSizeDispatcher(final View view, final int kind){
        this.kind = kind;
        this.view = view;
    }
    
    @Override
    public final void onVideoSizeChanged(final MediaPlayer mp, final int width, final int height) {
        // Kind 0 treats the view as an i9_2 and every other kind as an l7_2; a view of the other
        // type throws ClassCastException on the first size change.
        switch(kind){
        case 0:
            i9_2.c((i9_2) view, mp, width, height);
            break;
        default:
            l7_2.a((l7_2) view, mp, width, height);
            break;
        }
    }
    
}
