/*
 * A full-screen overlay that shows drop targets during a drag: a gradient band that rises from the
 * bottom edge, carrying a delete icon or text, and narrow gradient strips that slide in from the
 * left or right edge. Assigning drawWhat picks the target and starts ObjectAnimators. They drive
 * the three offsets through the reflective setDrawing*Offset setters, and each setter schedules a
 * redraw. onSizeChanged must run before any offset becomes nonzero, because it builds the gradient
 * bitmaps that onDraw stretches. Haptic ticks mark entering and leaving the delete state.
 */
package app.browser

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.Keep
import androidx.core.content.res.ResourcesCompat
import app.ext.drawCenteredText
import app.haptic.HapticFeedback
import ui.KeyboardUtils
import com.miderix.floatbrowser.R

class DragHintView(context: Context) : View(context, null, 0) {
    /**
     * Built in onSizeChanged and stretched by onDraw into the animated rectangles; reading them
     * before the first size change throws UninitializedPropertyAccessException.
     */
    lateinit var bitmapBottom: Bitmap
    lateinit var bitmapLeft: Bitmap
    lateinit var bitmapRight: Bitmap
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * bottomHeight is the full height of the bottom band and also the target offset for BOTTOM and
     * DELETE; sideWidth plays both roles for the side strips.
     */
    private val bottomHeight = KeyboardUtils.dp2px(100)
    private val sideWidth = KeyboardUtils.dp2px(20)
    /**
     * These source rectangles give the bitmap sizes; the DrawRect ones below are recomputed on
     * every frame from the current offsets.
     */
    private val bottomRect = Rect()
    private val leftRect = Rect()
    private val rightRect = Rect()
    private val bottomDrawRect = Rect()
    private val leftDrawRect = Rect()
    private val rightDrawRect = Rect()
    /**
     * Resolved on first use, which is the first onSizeChanged.
     */
    private val colorBottom by lazy {
        context.resources.getColor(R.color.color_delete_pre)
    }

    /**
     * SRC_IN repaints the band's visible pixels in color_delete while keeping the gradient's
     * alpha; it is applied only in the DELETE state.
     */
    private val colorBottomShot by lazy {
        PorterDuffColorFilter(context.resources.getColor(R.color.color_delete), PorterDuff.Mode.SRC_IN)
    }
    private val colorHorizontal by lazy {
        context.resources.getColor(R.color.color_fold_pre)
    }

    /**
     * The rectangle starts at 0,0, so it covers the new bitmap exactly; the shader stays on the
     * shared paint afterwards, which is why onDraw clears it.
     */
    private fun createGradientBitmap(rect: Rect, shader: Shader): Bitmap {
        val bitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        paint.shader = shader
        canvas.drawRect(rect, paint)
        return bitmap
    }

    /**
     * Every assignment retargets the animations, even when the value is unchanged, but vibration
     * needs a real change: DELETE to BOTTOM buzzes 10 ms and anything to DELETE buzzes 20 ms.
     * Values not listed below are stored without moving any offset.
     */
    var drawWhat: Int = DRAG_ACTION_NONE
        set(value) {
            val previous = field
            val changed = field != value
            field = value
            when(value){
                DRAG_ACTION_NONE -> {
                    animateOffsets(0, 0, 0)
                }

                DRAG_ACTION_BOTTOM -> {
                    animateOffsets(bottomHeight, 0, 0)
                    if(changed && previous==DRAG_ACTION_DELETE){
                        //Leave DELETE hint
                        HapticFeedback.vibrate(context, 10L)
                    }
                }

                DRAG_ACTION_DELETE -> {
                    animateOffsets(bottomHeight, 0, 0)
                    if(changed){
                        //Go to DELETE hint
                        HapticFeedback.vibrate(context, 20L)
                    }
                }

                DRAG_ACTION_RIGH -> {
                    animateOffsets(0, 0, sideWidth)
                }

                DRAG_ACTION_LEFT -> {
                    animateOffsets(0, sideWidth, 0)
                }
            }
        }


    private val durationMs = 300L

    private var bottomAnimator: ObjectAnimator? = null
    private var leftAnimator: ObjectAnimator? = null
    private var rightAnimator: ObjectAnimator? = null
    private var bottomOffset = 0
    private var leftOffset = 0
    private var rightOffset = 0

    /**
     * Each animator starts from the current offset, so a slide that is interrupted midway
     * continues from where it stopped instead of jumping back.
     */
    private fun animateOffsets(newBottom: Int, newLeft: Int, newRight: Int) {
        // Cancel any previous animations
        bottomAnimator?.cancel()
        leftAnimator?.cancel()
        rightAnimator?.cancel()

        // Animate bottomOffset
        bottomAnimator = ObjectAnimator.ofInt(this, "drawingBottomOffset", bottomOffset, newBottom).apply {
            setDuration(durationMs)
        }

        // Animate leftOffset
        leftAnimator = ObjectAnimator.ofInt(this, "drawingLeftOffset", leftOffset, newLeft).apply {
            setDuration(durationMs)
        }

        // Animate rightOffset
        rightAnimator = ObjectAnimator.ofInt(this, "drawingRightOffset", rightOffset, newRight).apply {
            setDuration(durationMs)
        }

        // Start the animations
        bottomAnimator?.start()
        leftAnimator?.start()
        rightAnimator?.start()
    }


    private var closeIcon : Drawable? = null


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Clears the shader left on the shared paint by createGradientBitmap.
        paint.shader = null

        if (bottomOffset != 0) {
            // The band's top sits bottomOffset above the bottom edge and the rest hangs below the
            // view; with bottomHeight 300, height 2000 and offset 150 it spans 1850 to 2150, half
            // visible.
            bottomDrawRect.set(
                0,
                height - bottomOffset,
                width,
                height + bottomHeight - bottomOffset
            )
            //Shot bucket if need
            if(drawWhat == DRAG_ACTION_DELETE){
                paint.colorFilter = colorBottomShot
            }else{
                paint.colorFilter = null
            }

            // bottomRect is 1 px wide, so the vertical gradient is stretched across the full
            // width; any color filter set above stays on the paint for the side strips drawn later
            // in the same frame.
            canvas.drawBitmap(bitmapBottom, bottomRect, bottomDrawRect, paint)
            // Color and text size matter only for the text fallback below.
            paint.color = Color.WHITE
            paint.textSize = 14 * KeyboardUtils.density

            if(closeIcon!=null){
                // A 40 dp square icon centered in the band, which moves with the band as it
                // animates.
                val size = KeyboardUtils.dp2px(40)
                closeIcon?.setBounds(
                    bottomDrawRect.centerX() - size / 2,
                    bottomDrawRect.centerY() - size/2,
                    bottomDrawRect.centerX() +  size / 2,
                    bottomDrawRect.centerY() + size / 2
                )
                closeIcon?.draw(canvas)
            }else{
                // Used when the icon failed to load in onSizeChanged.
                drawCenteredText(
                    "Drag here to close",
                    bottomDrawRect.centerX(),
                    bottomDrawRect.centerY(),
                    paint,
                    canvas
                )
            }


        }

        if (leftOffset != 0) {
            // The strip starts fully off-screen at -sideWidth and slides right by leftOffset; at
            // offset sideWidth it spans 0 to sideWidth.
            leftDrawRect.set(-sideWidth + leftOffset, 0, leftOffset, height)
            canvas.drawBitmap(bitmapLeft, leftRect, leftDrawRect, paint)
        }

        if (rightOffset != 0) {
            // Mirror of the left strip: at offset sideWidth it spans width - sideWidth to width.
            rightDrawRect.set(width - rightOffset, 0, width + sideWidth - rightOffset, height)
            canvas.drawBitmap(bitmapRight, rightRect, rightDrawRect, paint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // None of these sizes depends on w or h; the side bitmaps are only 10 dp tall and are
        // stretched to the full height when drawn.
        bottomRect.set(0, 0, 1, bottomHeight)
        leftRect.set(0, 0, sideWidth, KeyboardUtils.dp2px(10))
        rightRect.set(0, 0, sideWidth, KeyboardUtils.dp2px(10))
        // Runs top to bottom, from transparent to colorBottom, so the band is darkest at the
        // screen edge.
        val gradientBottom = LinearGradient(
            bottomRect.left.toFloat(),
            bottomRect.top.toFloat(),
            bottomRect.left.toFloat(),
            bottomRect.bottom.toFloat(),
            Color.TRANSPARENT,
            colorBottom,
            Shader.TileMode.REPEAT
        )
        // The left strip is opaque at the outer edge and fades toward the center; the right
        // gradient is its reverse.
        val gradientLeft = LinearGradient(
            leftRect.left.toFloat(),
            leftRect.top.toFloat(),
            leftRect.right.toFloat(),
            leftRect.top.toFloat(), colorHorizontal, Color.TRANSPARENT, Shader.TileMode.REPEAT
        )
        val gradientRight = LinearGradient(
            rightRect.left.toFloat(),
            rightRect.top.toFloat(),
            rightRect.right.toFloat(),
            rightRect.top.toFloat(),
            Color.TRANSPARENT,
            colorHorizontal,
            Shader.TileMode.REPEAT
        )
        bitmapBottom = createGradientBitmap(bottomRect, gradientBottom)
        bitmapLeft = createGradientBitmap(leftRect, gradientLeft)
        bitmapRight = createGradientBitmap(rightRect, gradientRight)

        // A load failure is only logged, so closeIcon stays null and onDraw draws the text
        // instead.
        try {
            closeIcon = ResourcesCompat.getDrawable(resources, R.drawable.ic_delete, null)
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    @Keep
    fun setDrawingBottomOffset(offset: Int) {
        bottomOffset = offset
        postInvalidate()
    }

    @Keep
    fun setDrawingLeftOffset(offset: Int) {
        leftOffset = offset
        postInvalidate()
    }

    @Keep
    fun setDrawingRightOffset(offset: Int) {
        rightOffset = offset
        postInvalidate()
    }


    /**
     * Values for drawWhat.
     */
    companion object {
        const val DRAG_ACTION_NONE = 0
        const val DRAG_ACTION_LEFT = 1
        const val DRAG_ACTION_RIGH = 2
        const val DRAG_ACTION_BOTTOM = 3
        const val DRAG_ACTION_DELETE = 4
    }
}
