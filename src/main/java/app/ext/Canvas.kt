/*
 * Centres a text on a point in both directions.
 */
package app.ext

import android.graphics.Canvas
import android.graphics.Paint

/** Draws text centred on (cx, cy) with the paint's size and colour. */
fun drawCenteredText(text: String, cx: Int, cy: Int, paint: Paint, canvas: Canvas) {
    val align = paint.textAlign
    paint.textAlign = Paint.Align.CENTER
    // With an ascent of -20 and a descent of 5, the baseline lands at cy + 7.5.
    canvas.drawText(text, cx.toFloat(), cy - (paint.descent() + paint.ascent()) / 2, paint)
    paint.textAlign = align
}
