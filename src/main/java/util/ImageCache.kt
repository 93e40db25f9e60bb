package util

import android.content.Context
import android.util.Base64
import java.io.File

/** Writes the bytes of a data: URI into a file. */
object ImageCache {
    /** Returns the file's path, or null when the URI is not base64 data or cannot be written. */
    @JvmStatic
    fun decodeDataUri(context: Context, dataUri: String, file: File): String? {
        val comma = dataUri.indexOf(',')
        if (comma < 0 || !dataUri.substring(0, comma).endsWith(";base64")) return null
        return try {
            file.parentFile?.mkdirs()
            file.writeBytes(Base64.decode(dataUri.substring(comma + 1), Base64.DEFAULT))
            file.path
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
