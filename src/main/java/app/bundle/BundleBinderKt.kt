/*
 * Stores an IBinder, possibly null, under a key in a Bundle.
 */
package app.bundle

import android.os.Bundle
import android.os.IBinder

fun putBinder(bundle: Bundle, key: String, binder: IBinder?) {
    bundle.putBinder(key, binder)
}
