package app.ui.utils

import android.content.Context
import android.content.res.Configuration
import android.database.Cursor
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Spannable
import android.util.Base64
import android.util.JsonReader
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.browser.ClippedDrawable
import app.overlay.FloatWindow
import app.overlay.OverlayManagerNew
import app.storage.BrowserDatabase
import app.util.DisplayUtils
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.miderix.floatbrowser.R
import java.io.File
import java.net.IDN
import java.net.InetAddress
import java.util.Arrays
import java.util.Locale
import java.util.Objects

class AppUtils() : n8.a_2<Any?>, n5.e_2<Any?>, v5.a_2.a_3<Any?>, y1.j_2.a_2<Any?, Any?> {

    constructor(value: Boolean, configuration: Configuration) : this()

    fun hasOverlayManager(): Boolean {
        return overlayManager != null
    }

    fun isOverlayEnabled(context: Context): Boolean {
        synchronized(this) {
            val manager = overlayManager
            if (manager != null) {
                return manager.enabled
            }
        }
        return false
    }

    /**
     * Throws when no manager is set, so check hasOverlayManager first.
     */
    fun getOverlayManager(): OverlayManagerNew {
        synchronized(this) {
            return overlayManager as OverlayManagerNew
        }
    }

    override fun apply(input: Any?): Any? {
        // Reads from the cursor's current position to the end and leaves the cursor open for the
        // caller. Column 3 is optional Base64 text decoded with flags 0. An empty cursor gives an
        // empty list.
        val cursor = input as Cursor
        val list = ArrayList<Any?>()
        while (cursor.moveToNext()) {
            val builder = u1.g_2.a()
            builder.a(cursor.getString(1))
            val priority = b2.a_2.b(cursor.getInt(2))
            val contextBuilder = builder as u1.b_2.a_2
            contextBuilder.c = priority
            val extras = cursor.getString(3)
            contextBuilder.b = if (extras == null) null else Base64.decode(extras, 0)
            list.add(contextBuilder.b())
        }
        return list
    }

    override fun b(reader: JsonReader): Any? {
        // Unknown keys are skipped, so extra fields do not fail the parse.
        val builder = u5.p.b_2()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "frames" -> builder.c = v5.a_2.a(reader, x4.e_2.p)
                "name" -> {
                    val name = reader.nextString()
                    Objects.requireNonNull(name, "Null name")
                    builder.a = name
                }
                "importance" -> builder.b = reader.nextInt()
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return builder.a()
    }

    override fun c(container: n5.d): Any? {
        return FirebaseInstallationsRegistrar.`_lambda$getComponents$0`(container)
    }

    override fun get(): Any? {
        return ProvidedInstance()
    }

    companion object {

        @JvmField
        var overlayManager: OverlayManagerNew? = null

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

        @JvmStatic
        fun normalizeHost(host: String): String? {
            if (host.contains(":")) {
                val inetAddress =
                    (if (host.startsWith("[") && host.endsWith("]")) {
                        parseIpv6Address(host, 1, host.length - 1)
                    } else {
                        parseIpv6Address(host, 0, host.length)
                    }) ?: return null
                val bytes = inetAddress.address
                if (bytes.size == 16) {
                    // find the longest run of zero groups to collapse into "::"
                    var i = 0
                    var longestRunOffset = -1
                    var longestRunLength = 0
                    while (i < bytes.size) {
                        var j = i
                        while (j < 16 && bytes[j].toInt() == 0 && bytes[j + 1].toInt() == 0) {
                            j += 2
                        }
                        val runLength = j - i
                        // Runs shorter than 4 bytes (a single zero group) are written out in full.
                        // Among equal runs the earlier one is kept because the test is strict, so
                        // for 2001:db8:0:0:1:0:0:1 the run at byte 4 wins.
                        if (runLength > longestRunLength && runLength >= 4) {
                            longestRunLength = runLength
                            longestRunOffset = i
                        }
                        // Skips the non-zero group that ended the run; when the run reached byte
                        // 16, i passes the end and the loop stops.
                        i = j + 2
                    }
                    val buffer = ka.e_2()
                    var pos = 0
                    while (pos < bytes.size) {
                        // Writing ':' (char 58) here, plus the separator written before the next
                        // group, gives "::". A leading run therefore prints as "::1".
                        if (pos == longestRunOffset) {
                            buffer.b0(58)
                            pos += longestRunLength
                            // A run that reaches the end has no following group to add the second
                            // colon, so "1::" is completed here.
                            if (pos == 16) {
                                buffer.b0(58)
                            }
                        } else {
                            if (pos > 0) {
                                buffer.b0(58)
                            }
                            buffer.E(((bytes[pos].toInt() and 0xff) shl 8 or (bytes[pos + 1].toInt() and 0xff)).toLong())
                            pos += 2
                        }
                    }
                    return buffer.I()
                }
                if (bytes.size != 4) {
                    throw AssertionError("Invalid IPv6 address: '$host'")
                }
                return inetAddress.hostAddress
            }
            return try {
                // Locale.US keeps lowercasing independent of the device locale. IDN.toASCII throws
                // IllegalArgumentException for labels it cannot convert, and the catch maps that
                // to null.
                val ascii = IDN.toASCII(host).lowercase(Locale.US)
                if (ascii.isEmpty()) {
                    return null
                }
                for (c in ascii) {
                    // Rejects control and non-ASCII characters and the listed delimiters, so the
                    // result cannot carry a port, path, query or userinfo.
                    if (c <= '\u001f' || c >= '\u007f' || " #%/:?@[\\]".indexOf(c) != -1) {
                        return null
                    }
                }
                ascii
            } catch (e: IllegalArgumentException) {
                null
            }
        }

        @JvmStatic
        fun parseIpv6Address(input: String, pos: Int, limit: Int): InetAddress? {
            val address = ByteArray(16)
            var offset = 0
            var compress = -1
            var groupOffset = -1
            var i = pos
            while (i < limit) {
                // A ninth group is rejected here, before any write past the array.
                if (offset == 16) {
                    return null
                }
                val next = i + 2
                if (next <= limit && input.startsWith("::", i)) {
                    // only one "::" is allowed
                    if (compress != -1) {
                        return null
                    }
                    offset += 2
                    compress = offset
                    if (next == limit) {
                        break
                    }
                    groupOffset = next
                } else {
                    if (offset != 0) {
                        if (input.startsWith(":", i)) {
                            i++
                        } else if (input.startsWith(".", i)) {
                            // an embedded IPv4 address replaces the group just read
                            if (!parseIpv4Tail(input, groupOffset, limit, address, offset - 2)) {
                                return null
                            }
                            // The IPv4 tail fills 4 bytes from the group it replaced, a net gain
                            // of 2 over offset.
                            offset += 2
                            break
                        } else {
                            return null
                        }
                    }
                    groupOffset = i
                }
                i = groupOffset
                var value = 0
                while (i < limit) {
                    val digit = y9.b_2.r(input[i])
                    if (digit == -1) {
                        break
                    }
                    value = (value shl 4) + digit
                    i++
                }
                val groupLength = i - groupOffset
                // Each group is 1 to 4 hex digits, so value fits in 16 bits.
                if (groupLength == 0 || groupLength > 4) {
                    return null
                }
                address[offset++] = (value ushr 8 and 0xff).toByte()
                address[offset++] = (value and 0xff).toByte()
            }
            // Example: "1::2" leaves group 1 in bytes 0-1, group 2 in bytes 4-5, and offset 6. The
            // copy moves group 2 to bytes 14-15, and bytes 4-13 are zeroed.
            if (offset != 16) {
                if (compress == -1) {
                    return null
                }
                val count = offset - compress
                System.arraycopy(address, compress, address, 16 - count, count)
                Arrays.fill(address, compress, compress + (16 - offset), 0.toByte())
            }
            return InetAddress.getByAddress(address)
        }

        @JvmStatic
        private fun parseIpv4Tail(
            s: String,
            pos: Int,
            limit: Int,
            dst: ByteArray,
            ipv4Offset: Int
        ): Boolean {
            // Accepts exactly four dot-separated decimal parts of 0..255 into dst[ipv4Offset,
            // ipv4Offset + 4). Any part that is empty or too large fails, and so does a tail that
            // would run past byte 16. "0" is allowed but "01" is not.
            var offset = ipv4Offset
            var cursor = pos
            while (cursor < limit) {
                if (offset == 16) {
                    return false
                }
                if (offset != ipv4Offset) {
                    if (s[cursor] != '.') {
                        return false
                    }
                    cursor++
                }
                var value = 0
                var end = cursor
                while (end < limit) {
                    val c = s[end]
                    if (c < '0' || c > '9') {
                        break
                    }
                    // no leading zeros
                    if (value == 0 && cursor != end) {
                        return false
                    }
                    value = value * 10 + (c - '0')
                    if (value > 255) {
                        return false
                    }
                    end++
                }
                if (end - cursor == 0) {
                    return false
                }
                dst[offset++] = value.toByte()
                cursor = end
            }
            return offset == ipv4Offset + 4
        }

        @JvmStatic
        fun setSpanReplacing(spannable: Spannable, span: Any, start: Int, end: Int) {
            for (existing in spannable.getSpans(start, end, span.javaClass)) {
                if (spannable.getSpanStart(existing) == start && spannable.getSpanEnd(existing) == end
                    && spannable.getSpanFlags(existing) == 33
                ) {
                    spannable.removeSpan(existing)
                }
            }
            spannable.setSpan(span, start, end, 33)
        }

        @JvmStatic
        fun createCoroutineUnintercepted(
            block: z8.p<Any?, r8.d<Any?>, Any?>,
            receiver: Any?,
            completion: r8.d<Any?>
        ): r8.d<Any?> {
            return if (block is t8.a_2) {
                block.create(receiver, completion)
            } else {
                val context = completion.context
                if (context === r8.h_2.b) {
                    s8.b_2(completion, block, receiver)
                } else {
                    s8.c_2(completion, context, block, receiver)
                }
            }
        }

        @JvmStatic
        fun getLongOrDefault(map: Map<String, *>, key: String): Long {
            try {
                val str = map[key] as String?
                if (str != null) {
                    return str.toLong()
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
                    return d0.a_2.c_2.b(context, resId)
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
                        // decodeFile returns null for an unreadable file. Reading width then
                        // throws, and the outer catch returns null.
                        val bitmapDecodeFile = BitmapFactory.decodeFile(iconUrl)
                        val bitmapDrawable =
                            BitmapDrawable(context.resources, bitmapDecodeFile)
                        bitmapDrawable.setBounds(
                            0,
                            0,
                            bitmapDecodeFile.width,
                            bitmapDecodeFile.height
                        )
                        return bitmapDrawable
                    }
                    val strSubstring = iconUrl.substring(7)
                    val file = if (File(FloatWindow.filesDir, strSubstring).exists()) {
                        File(FloatWindow.filesDir, strSubstring)
                    } else {
                        null
                    }
                    if (file != null) {
                        val bitmapDecodeFile2 = BitmapFactory.decodeFile(file.path)
                        val bitmapDrawable2 =
                            BitmapDrawable(context.resources, bitmapDecodeFile2)
                        bitmapDrawable2.setBounds(
                            0,
                            0,
                            bitmapDecodeFile2.width,
                            bitmapDecodeFile2.height
                        )
                        return bitmapDrawable2
                    }
                    return null
                }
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
            val favicon = BrowserDatabase.INSTANCE.findFaviconByUrl(url)
            if (favicon != null) {
                val drawable = loadDrawable(context, favicon.path)
                // Corner radius of 3 dp in pixels. A stored favicon that fails to load gives null,
                // not the letter fallback.
                val radius = 3 * DisplayUtils.density
                return if (drawable != null) {
                    ClippedDrawable(drawable, radius)
                } else {
                    null
                }
            }
            // With no stored favicon, a bitmap of the host's first letter, uppercased, stands in.
            val letter = FloatWindow.hostOf(url).firstOrNull()?.uppercaseChar()
            val bitmapDrawable = BitmapDrawable(context.resources, a9.e_2.i0(letter.toString()))
            bitmapDrawable.setBounds(
                0,
                0,
                bitmapDrawable.bitmap.width,
                bitmapDrawable.bitmap.height
            )
            val radius = 3 * DisplayUtils.density
            return ClippedDrawable(bitmapDrawable, radius)
        }

        @JvmStatic
        fun createIconDrawable(context: Context, url: String?): Drawable? {
            if (url == null) {
                return null
            }
            val favicon = BrowserDatabase.INSTANCE.findFaviconByUrl(url)
            if (favicon != null) {
                return loadDrawable(context, favicon.path)
            }
            val letter = FloatWindow.hostOf(url).firstOrNull()?.uppercaseChar()
            val bitmapDrawable =
                BitmapDrawable(context.resources, a9.e_2.i0(letter.toString()))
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

        /**
         * Every rejection returns Long.MIN_VALUE + 1, the same value getLongOrDefault returns for
         * a missing entry.
         */
        @JvmStatic
        fun readTimestamp(packet: w3.u_2, position: Int, searchedId: Int): Long {
            packet.H(position)
            if (packet.c - packet.b < 5) {
                return -9223372036854775807L
            }
            val g = packet.g()
            // Rejects when bit 23 of g is set, when bits 8-20 differ from searchedId, or when bit
            // 5 is clear.
            if ((0x800000 and g) != 0) {
                return -9223372036854775807L
            }
            if (((g and 0x1fff00) shr 8) != searchedId) {
                return -9223372036854775807L
            }
            if ((g and 0x20) == 0) {
                return -9223372036854775807L
            }
            return if (packet.w() >= 7 && packet.c - packet.b >= 7 && (packet.w() and 0x10) == 16) {
                // Packs 33 bits: four whole bytes and the top bit of the fifth. Bytes 00 00 00 01
                // 80 give (1 shl 1) or 1 = 3.
                val buffer = ByteArray(6)
                packet.e(buffer, 0, 6)
                ((buffer[0].toLong() and 255) shl 25) or
                        ((buffer[1].toLong() and 255) shl 17) or
                        ((buffer[2].toLong() and 255) shl 9) or
                        ((buffer[3].toLong() and 255) shl 1) or
                        ((buffer[4].toLong() and 255) shr 7)
            } else -9223372036854775807L
        }

        @JvmStatic
        fun checkNonNegative(value: Int, name: String): Int {
            // Zero passes, and the message names the argument.
            require(value >= 0) { "$name cannot be negative but was: $value" }
            return value
        }

        @JvmStatic
        fun dispatchResume(task: k9.f0_2<*>, delegate: r8.d<Any?>, useMode: Boolean) {
            val resultState = task.g()
            val exception: Throwable? = task.d(resultState)
            val result: Result<Any?> =
                if (exception != null) Result.failure(exception) else Result.success(task.e(resultState))
            if (useMode) {
                @Suppress("UNCHECKED_CAST")
                val continuation = delegate as n9.f_2<Any?>
                val inner = continuation.g
                val countOrElement = continuation.i
                val context = inner.context
                // The context value is swapped before resuming. The finally block restores it
                // unless an undispatched completion exists and its S() is false.
                val oldValue = n9.u_2.b(context, countOrElement)
                val undispatchedCompletion =
                    if (oldValue !== n9.u_2.a_5) k9.s_2.c(inner, context, oldValue) else null
                try {
                    continuation.g.resumeWith(result)
                } finally {
                    if (undispatchedCompletion == null || undispatchedCompletion.S()) {
                        n9.u_2.a(context, oldValue)
                    }
                }
            } else {
                delegate.resumeWith(result)
            }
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
            // Same result as Objects.equals: two nulls are equal, and equals is only called on a
            // non-null a.
            return a === b || (a != null && a == b)
        }

        @JvmStatic
        fun checkEntryNotNull(key: Any?, value: Any?) {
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
            // Rounds the byte size up to the next 2^i - 12 for i from 4 to 31. For example, 10
            // ints are 40 bytes, raised to 52, giving 13. Sizes above the last bound are left
            // unchanged.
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
            // Same rounding in 8-byte units: 10 longs are 80 bytes, raised to 116, giving 14 after
            // the division drops the remainder.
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
        fun <T> r8.d<T>.intercepted(): r8.d<T> {
            @Suppress("UNCHECKED_CAST")
            return ((this as? t8.c_2)?.intercepted() as r8.d<T>?) ?: this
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
                // ushr keeps the midpoint correct even when low + high overflows Int.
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
            // Every bit of source must be set, so a combined mask matches only when the event
            // carries all of its bits.
            return (event.source and source) == source
        }
    }
}
