/*
 * The anchor's position is its layout box shifted by offsetPoint into this view's coordinates.
 * While the view is attached, a looping ValueAnimator varies pulseRadiusOffset and each update
 * triggers a redraw. onDraw builds the hint text's StaticLayout on the first draw and caches it.
 */
package app.browser

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.text.StaticLayout
import android.text.TextPaint
import android.view.View
import ui.KeyboardUtils
import kotlin.math.max

/**
 * Dims the screen, cuts a pulsing hole around the anchor and shows a usage hint below it.
 */
class WindowHintView(
    context: Context, val offsetPoint: Point, val anchor: View
) : View(context) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var pulseRadiusOffset = defaultOffset

    val text = ("Drag here to move the Window,\n"
            + "Move to bottom to close Window,\n"
            + "Move to left/right edge to minimal Window")

    init {
        paint.style = Paint.Style.FILL
        paint.color = Color.WHITE
    }

    /**
     * The hole's radius is the larger measured side of the anchor, capped at 40 dp; for example, a
     * 120×60 px anchor at density 2 gives min(120, 80) = 80 px.
     */
    val anchorSize: Float
        get() = minOf(
            max(anchor.measuredWidth, anchor.measuredHeight).toFloat(), 40 * KeyboardUtils.density
        )

    /**
     * offsetPoint moves the anchor's parent-relative layout box into this view's coordinates.
     */
    val anchorCenterX: Float
        get() = offsetPoint.x + (anchor.left + anchor.right) / 2f

    val anchorCenterY: Float
        get() = offsetPoint.y + (anchor.top + anchor.bottom) / 2f

    private var pulseAnimator: ValueAnimator? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        pulseAnimator?.cancel()

        // The radius grows from 0 to 10 dp and back within 1000 ms, so restarting begins each
        // cycle where the last one ended, without a jump.
        val valueAnimator = ValueAnimator.ofInt(
            defaultOffset,
            KeyboardUtils.dp2px(10),
            defaultOffset
        )

        valueAnimator.addUpdateListener {
            pulseRadiusOffset = it.animatedValue as Int
            invalidate()
        }

        valueAnimator.duration = 1000
        valueAnimator.repeatCount = ValueAnimator.INFINITE
        valueAnimator.repeatMode = ValueAnimator.RESTART
        valueAnimator.start()
        pulseAnimator = valueAnimator
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pulseAnimator?.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.xfermode = null
        canvas.drawColor(0x99000000.toInt())
        // CLEAR sets the pixels inside the circle to transparent, cutting the hole through the dim
        // layer just drawn.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        canvas.drawCircle(
            anchorCenterX, anchorCenterY, anchorSize + pulseRadiusOffset, paint
        )

        // The text's top is placed 48 dp below the hole's resting edge, that is center plus
        // radius, with the pulse offset left out so the text stays still.
        canvas.save()
        canvas.translate(0f, anchorCenterY)
        canvas.translate(0f, anchorSize)
        canvas.translate(0f, 48 * KeyboardUtils.density)
        val textWidth = (width - KeyboardUtils.dp2px(64))

        // The layout is built once, using the width at the first draw (view width minus 64 dp);
        // later size changes reuse it.
        if(textLayout == null){
            val textPaint = TextPaint().apply {
                textSize = 18 * KeyboardUtils.density
                color = Color.WHITE
            }

            textLayout = StaticLayout.Builder.obtain(text, 0, text.length, textPaint, textWidth)
                .setLineSpacing(0f, 1.4f)
                .build()
        }


        // Centers the layout horizontally by its own width.
        canvas.translate((width - textLayout!!.width) / 2f, 0f)
        textLayout!!.draw(canvas)
        canvas.restore()
    }

    companion object {
        const val defaultOffset = 0
    }

    private var textLayout : StaticLayout? = null

}
