package com.pelsarix.wallet.io

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * The storage permission that the export paths ask for. From Android 10 on, the document picker
 * needs none, so it counts as held there.
 */
object PermissionUtils {
    /** The request code with which the screens resume the export after the prompt. */
    private const val EXPORT_REQUEST = 134822

    fun hasPermissions(activity: Activity): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
            ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

    fun requestPermissions(activity: Activity) {
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), EXPORT_REQUEST)
    }
}
