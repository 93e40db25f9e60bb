/*
 * Holds the context and folder path shared by image-saving code.
 */
package images

import android.content.Context

/** Where saved images (favicons) live: set once at app start to files/images. */
object ImageStore {
    var context: Context? = null

    var rootPath: String? = null
}
