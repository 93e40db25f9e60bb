/*
 * Holds the paints and colors for drawing a shadow. The constructor sets a default base color and
 * the paint styles, and setBaseColor derives three shades of one color at alphas 68, 20 and 0 out
 * of 255, fading to fully transparent.
 */
package app.shadow;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import g0.ColorUtils;

public final class ShadowRenderer {
    public final Path shadowPath = new Path();

    public final Paint cornerPaint;
    public final Paint edgePaint;
    public final Paint innerPaint = new Paint();
    public final Paint transparentPaint = new Paint();

    public int startColor;
    public int middleColor;
    public int endColor;
    public static final int[] cornerColors = new int[3];
    public static final int[] edgeColors = new int[4];
    public static final float[] cornerPositions = {0f, .5f, 1f};
    public static final float[] edgePositions = {0f, 0f, .5f, 1f};

    public ShadowRenderer() {
        setBaseColor(-16777216);
        transparentPaint.setColor(Color.TRANSPARENT);
        // edgePaint is copied only after cornerPaint gets its fill style, so both share dithering
        // and FILL; setting the style after the copy would leave edgePaint unfilled.
        Paint paint = this.cornerPaint = new Paint(Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.FILL);
        edgePaint = new Paint(paint);
    }

    public final void setBaseColor(int color) {
        startColor = ColorUtils.setAlphaComponent(color, 68);
        middleColor = ColorUtils.setAlphaComponent(color, 20);
        endColor = ColorUtils.setAlphaComponent(color, 0);
        innerPaint.setColor(startColor);
    }
}
