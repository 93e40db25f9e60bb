package app.browser

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

class ClippedDrawable(private val drawable: Drawable, private val cornerRadius: Float) : Drawable() {
  private val clipPath = Path()
  private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    color = Color.WHITE
  }

  override fun setAlpha(alpha: Int) {
    drawable.alpha = alpha
  }

  override fun setColorFilter(colorFilter: ColorFilter?) {
    drawable.colorFilter = colorFilter
  }

  @Suppress("DEPRECATION") override fun getOpacity() = drawable.opacity

  override fun onBoundsChange(bounds: Rect) {
    super.onBoundsChange(bounds)

    // Inner drawables up to 48 px wide keep their own size so they can be centered. That size is
    // capped by our bounds but never drops below 48 px. Wider ones fill our bounds.
    if (drawable.bounds.width() in 0..48) {
      drawable.bounds.right = (drawable.bounds.right.coerceAtMost(bounds.right)).coerceAtLeast(48)
      drawable.bounds.bottom = (drawable.bounds.bottom.coerceAtMost(bounds.bottom)).coerceAtLeast(48)
    } else {
      drawable.bounds = bounds
    }

    clipPath.reset()
    // The clip rect starts at 0,0 and uses only the width and height of our bounds.
    clipPath.addRoundRect(RectF(0f, 0f, getBounds().width().toFloat(), getBounds().height().toFloat()), FloatArray(8) { cornerRadius }, Path.Direction.CW)
  }

  override fun draw(canvas: Canvas) {
    canvas.clipPath(clipPath)
    // Centers a narrower inner drawable using the same offset on both axes. For example, 100 px
    // bounds and a 48 px inner drawable give an offset of 26. The inner drawable is moved to that
    // place, not by it, so a redraw leaves it where it was.
    if (drawable.bounds.width() < bounds.width()) {
      val offset = (bounds.width() - drawable.bounds.width()) / 2
      drawable.bounds.offsetTo(offset, offset)
    }
    // Small drawables get a white disc behind them, with a radius of half our larger side.
    if (drawable.bounds.width() <= 48) {
      canvas.drawCircle(bounds.centerX().toFloat(), bounds.centerY().toFloat(), maxOf(bounds.width(), bounds.height()) / 2f, circlePaint)
    }
    drawable.draw(canvas)
  }

  companion object
}
