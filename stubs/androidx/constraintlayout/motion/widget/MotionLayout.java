// Stand-in for androidx.constraintlayout, which no registry here serves: keeps the transition progress
// it is given; it runs no motion scene.
package androidx.constraintlayout.motion.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class MotionLayout extends ConstraintLayout {
    private float progress;

    public MotionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Only stored; MotionLayout also moves its views to that progress.
        this.progress = progress;
    }
}
