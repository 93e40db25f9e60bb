/*
 * Static helpers gathered in one companion object: access to a shared overlay window manager, span
 * and map utilities, and icon loading that turns a favicon path or icon string into a Drawable.
 * The manager lives in a nullable field that other code sets. isOverlayEnabled and
 * getOverlayManager read it under the companion's lock, while hasOverlayManager reads it without
 * that lock. The favicon builders look the URL up in BrowserDatabase and pass the stored path to
 * loadDrawable, or draw a letter tile when nothing is stored. The remaining helpers are small
 * null-aware comparisons, hashing, buffer-size rounding, binary searches and a MotionEvent source
 * test, and none of them keep state.
 */
package app.ui.utils

import android.content.Context
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Spannable
import android.text.Spanned
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.browser.ClippedDrawable
import app.overlay.FloatWindow
import app.overlay.FloatWindowManager
import app.storage.BrowserDatabase
import androidx.core.content.ContextCompat
import ui.KeyboardUtils
import com.miderix.floatbrowser.R
import java.io.File

class AppUtils() {

    constructor(value: Boolean, configuration: Configuration) : this()

    companion object {

        @JvmStatic
        fun hasOverlayManager(): Boolean {
            return overlayManager != null
        }

        /**
         * The one lock of the shared manager is this companion object, which the service also
         * takes when it swaps the manager.
         */
        @JvmStatic
        fun isOverlayEnabled(context: Context): Boolean {
            synchronized(this) {
                val manager = overlayManager
                // A missing manager reports false rather than throwing, so callers may ask before
                // any manager exists.
                if (manager != null) {
                    return manager.enabled
                }
            }
            return false
        }

        @JvmStatic
        fun getOverlayManager(): FloatWindowManager {
            synchronized(this) {
                return overlayManager as FloatWindowManager
            }
        }

        // Null until a manager is assigned; as a JvmField it can be written directly, without
        // going through the lock.
        @JvmField
        var overlayManager: FloatWindowManager? = null

        @JvmField
        val INSTANCE = AppUtils()

        @JvmField
        val DEFAULT = AppUtils()

        @JvmField
        val SHARED = AppUtils()

        @JvmField
        val EMPTY_INT_ARRAY = IntArray(0)

        @JvmField
        val EMPTY_OBJECT_ARRAY = arrayOfNulls<Any>(0)

        @JvmField
        val COMMON = AppUtils()

        @JvmField
        val NAME_ID_TAG_ATTRS = intArrayOf(android.R.attr.name, android.R.attr.id, android.R.attr.tag)

        @JvmField
        val NAME_TAG_ATTRS = intArrayOf(android.R.attr.name, android.R.attr.tag)

        @JvmField
        val GLOBAL = AppUtils()

        // Only an existing span of the same class with exactly the same start, end and
        // exclusive-exclusive flags is removed, so the new span replaces it instead of stacking on
        // top of it; spans with other bounds or flags stay.
        @JvmStatic
        fun setSpanReplacing(spannable: Spannable, span: Any, start: Int, end: Int) {
            for (existing in spannable.getSpans(start, end, span.javaClass)) {
                if (spannable.getSpanStart(existing) == start && spannable.getSpanEnd(existing) == end
                    && spannable.getSpanFlags(existing) == Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                ) {
                    spannable.removeSpan(existing)
                }
            }
            spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        @JvmStatic
        fun getLongOrDefault(map: Map<String, *>, key: String): Long {
            try {
                val value = map[key] as String?
                if (value != null) {
                    return value.toLong()
                }
            } catch (e: NumberFormatException) {
            }
            return -9223372036854775807L
        }

        @JvmStatic
        fun loadDrawable(context: Context, iconUrl: String?): Drawable? {
            if (iconUrl == null) {
                return null
            }
            val inputStream = try {
                if (iconUrl.toIntOrNull() != null) {
                    val resId = Integer.parseInt(iconUrl)
                    // Any string that parses as an Int is taken as a resource id, negative numbers
                    // included.
                    return ContextCompat.getDrawable(context, resId)
                }
                if (iconUrl.startsWith("package")) {
                    try {
                        val host = Uri.parse(iconUrl).host ?: return null
                        return context.packageManager.getApplicationIcon(host)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return null
                    }
                }
                if (!iconUrl.startsWith("android.resource")) {
                    if (!iconUrl.startsWith("file://")) {
                        // If decoding fails, reading the width of the null bitmap throws, and the
                        // outer catch turns that into null.
                        val bitmap = BitmapFactory.decodeFile(iconUrl)
                        val drawable =
                            BitmapDrawable(context.resources, bitmap)
                        drawable.setBounds(
                            0,
                            0,
                            bitmap.width,
                            bitmap.height
                        )
                        return drawable
                    }
                    val path = iconUrl.substring(7)
                    val file = if (File(FloatWindow.filesDir, path).exists()) {
                        File(FloatWindow.filesDir, path)
                    } else {
                        null
                    }
                    if (file != null) {
                        val bitmap = BitmapFactory.decodeFile(file.path)
                        val drawable =
                            BitmapDrawable(context.resources, bitmap)
                        drawable.setBounds(
                            0,
                            0,
                            bitmap.width,
                            bitmap.height
                        )
                        return drawable
                    }
                    return null
                }
                // Control reaches this point only for "android.resource" strings; the stream is
                // kept and decoded below.
                context.contentResolver.openInputStream(Uri.parse(iconUrl)) ?: return null
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
            return try {
                // use closes the stream even when decoding throws.
                inputStream.use { Drawable.createFromStream(it, iconUrl) }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        @JvmStatic
        fun createFaviconDrawable(context: Context, url: String?): Drawable? {
            if (url == null) {
                return null
            }
            val favicon = BrowserDatabase.findFaviconByUrl(url)
            if (favicon != null) {
                val drawable = loadDrawable(context, favicon.path)
                val radius = 3 * KeyboardUtils.density
                return if (drawable != null) {
                    ClippedDrawable(drawable, radius)
                } else {
                    null
                }
            }
            // With no stored favicon, a bitmap of the host's first letter, uppercased, stands in; a
            // URL with no letter to take gets a tile with none.
            val letter = FloatWindow.hostOf(url).firstOrNull()?.uppercaseChar()
            val bitmapDrawable = BitmapDrawable(context.resources, LetterTile.create(letter?.toString().orEmpty()))
            bitmapDrawable.setBounds(
                0,
                0,
                bitmapDrawable.bitmap.width,
                bitmapDrawable.bitmap.height
            )
            val radius = 3 * KeyboardUtils.density
            return ClippedDrawable(bitmapDrawable, radius)
        }

        @JvmStatic
        fun createIconDrawable(context: Context, url: String?): Drawable? {
            if (url == null) {
                return null
            }
            val favicon = BrowserDatabase.findFaviconByUrl(url)
            if (favicon != null) {
                return loadDrawable(context, favicon.path)
            }
            val letter = FloatWindow.hostOf(url).firstOrNull()?.uppercaseChar()
            val bitmapDrawable =
                BitmapDrawable(context.resources, LetterTile.create(letter?.toString().orEmpty()))
            bitmapDrawable.setBounds(
                0,
                0,
                bitmapDrawable.bitmap.width,
                bitmapDrawable.bitmap.height
            )
            return bitmapDrawable
        }

        @JvmStatic
        fun View.setViewTreeLifecycleOwner(owner: LifecycleOwner?) {
            setTag(R.id.view_tree_lifecycle_owner, owner)
        }

        @JvmStatic
        fun checkNonNegative(value: Int, name: String): Int {
            // require throws IllegalArgumentException, with the name and value in the message.
            require(value >= 0) { "$name cannot be negative but was: $value" }
            return value
        }

        @JvmStatic
        fun compareNullable(first: Comparable<Any?>?, second: Comparable<Any?>?): Int {
            return when {
                first === second -> 0
                first == null -> -1
                second == null -> 1
                else -> first.compareTo(second)
            }
        }

        @JvmStatic
        fun equalsNullable(a: Any?, b: Any?): Boolean {
            return a === b || (a != null && a == b)
        }

        @JvmStatic
        fun checkEntryNotNull(key: Any?, value: Any?) {
            // The key is checked first, so an entry with both parts null reports the key.
            if (key == null) {
                throw NullPointerException("null key in entry: null=$value")
            }
            if (value == null) {
                throw NullPointerException("null value in entry: $key=null")
            }
        }

        @JvmStatic
        fun hashLong(value: Long): Int {
            return (value xor (value ushr 32)).toInt()
        }

        @JvmStatic
        fun alignBufferSize4(size: Int): Int {
            var numBytes = size * 4
            for (i in 4 until 32) {
                val newSize = (1 shl i) - 12
                if (numBytes <= newSize) {
                    numBytes = newSize
                    break
                }
            }
            return numBytes / 4
        }

        @JvmStatic
        fun alignBufferSize8(size: Int): Int {
            var numBytes = size * 8
            for (i in 4 until 32) {
                val newSize = (1 shl i) - 12
                if (numBytes <= newSize) {
                    numBytes = newSize
                    break
                }
            }
            return numBytes / 8
        }

        @JvmStatic
        fun isStateOneOrTwo(state: Int): Boolean {
            return state == 1 || state == 2
        }

        @JvmStatic
        fun binarySearchInt(data: IntArray, size: Int, value: Int): Int {
            var low = 0
            var high = size - 1
            while (low <= high) {
                // The unsigned shift halves the sum correctly even when low + high overflows Int.
                val middle = (low + high) ushr 1
                if (data[middle] < value) {
                    low = middle + 1
                } else {
                    if (data[middle] <= value) {
                        return middle
                    }
                    high = middle - 1
                }
            }
            // inv() of the insertion point is always negative, so callers can tell a miss from a
            // hit.
            return low.inv()
        }

        @JvmStatic
        fun binarySearchLong(data: LongArray, size: Int, value: Long): Int {
            var low = 0
            var high = size - 1
            while (low <= high) {
                val middle = (low + high) ushr 1
                val isRight = data[middle] < value
                val isLeft = data[middle] <= value
                if (isRight) {
                    low = middle + 1
                } else {
                    if (isLeft) {
                        return middle
                    }
                    high = middle - 1
                }
            }
            return low.inv()
        }

        @JvmStatic
        fun isFromSource(event: MotionEvent, source: Int): Boolean {
            return (event.source and source) == source
        }
    }
}
