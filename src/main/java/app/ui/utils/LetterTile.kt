/*
 * Draws a letter in white on a filled 40 dp square and returns it as a bitmap.
 */
package app.ui.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import app.ext.drawCenteredText
import ui.KeyboardUtils

/** Letter tile: the stand-in icon of a page that has no stored favicon. */
object LetterTile {
    @JvmStatic
    fun create(letter: String): Bitmap {
        val size = KeyboardUtils.dp2px(40)
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(0xFF78909C.toInt())
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            // The text is half the tile's size, for example 60 px on a 120 px tile, and
            // drawCenteredText centres it.
            textSize = size * 0.5f
        }
        drawCenteredText(letter, size / 2, size / 2, paint, canvas)
        return bitmap
    }
}
