/*
 * Gets the storage write permission for code that has no activity of its own.
 * requestStoragePermission runs the callback at once when the permission is held. Otherwise it
 * keeps the callback in a static field and starts this activity, which asks for the permission and
 * runs the callback only if it is granted. Only one callback is held, so a second request made
 * before the first is answered replaces it.
 */
package com.miderix.floatbrowser

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.core.content.ContextCompat

class PermissionActivity : DialogActivity() {

    companion object {
        private var grantCallback: (() -> Unit)? = null

        fun requestStoragePermission(context: Context, callback: () -> Unit) {

            val hasPermission: Int = ContextCompat.checkSelfPermission(
                context,
                "android.permission.WRITE_EXTERNAL_STORAGE"
            )
            if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                callback.invoke()
            } else {
                grantCallback = callback
                val activity = Intent(context, PermissionActivity::class.java)
                // NEW_TASK is needed because the given context may be an application or service
                // context rather than an activity.
                activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.putExtra("permission", "android.permission.WRITE_EXTERNAL_STORAGE")
                context.startActivity(activity)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val permission = intent.getStringExtra("permission")
        // On Android 13 and later the code treats this permission as granted and runs the callback
        // without any request.
        if (permission == "android.permission.WRITE_EXTERNAL_STORAGE" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            grantCallback?.invoke()
            finish()
        } else {
            @Suppress("UNCHECKED_CAST")
            requestPermissions(arrayOf(permission) as Array<String>, 100)
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == 100) {
            // An empty result array, as when the request is interrupted, counts as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                grantCallback?.invoke()
                Toast.makeText(this, "Permission grant", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show()
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Runs in every case, so the screen closes whether or not the permission was granted.
        finish()
    }
}
