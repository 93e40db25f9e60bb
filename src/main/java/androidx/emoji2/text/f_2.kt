package androidx.emoji2.text

import android.graphics.Bitmap
import app.overlay.FloatWindow
import com.litesuits.orm.db.assit.QueryBuilder
import com.miderix.floatbrowser.db.Favicon
import com.miderix.floatbrowser.db.LiteOrmFactory
import java.io.File
import java.io.FileOutputStream

/** Background work of the app, chosen by kind; 11 stores a page's favicon file and its row. */
class f_2(private val a: Any?, private val b: Any?, private val c: Any?, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            11 -> {
                val icon = a as Bitmap
                val key = b as String
                // Kept under files/images and stored as "file://images/<key>.png", the form that
                // AppUtils.loadDrawable resolves against FloatWindow.filesDir.
                val file = File(FloatWindow.filesDir, "images/$key.png")
                file.parentFile?.mkdirs()
                FileOutputStream(file).use { icon.compress(Bitmap.CompressFormat.PNG, 100, it) }
                val old = LiteOrmFactory.instance.query(QueryBuilder(Favicon::class.java).where("key = ?", key)).firstOrNull()
                val now = System.currentTimeMillis()
                LiteOrmFactory.instance.save(Favicon(old?.id ?: 0, key, "file://images/$key.png", old?.createTime ?: now, now))
            }
        }
    }
}
