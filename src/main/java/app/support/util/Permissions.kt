package app.support.util

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

/** What a permission request reports back. */
interface PermissionCallback {
    fun onGranted()

    fun onDenied()
}

/** The permissions the storage gate asks for. */
fun getStoragePermissions(): Array<String> =
    if (Build.VERSION.SDK_INT >= 33) arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
    else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

/**
 * The app's one storage-permission gate: runs [launcher] at once when storage access is granted,
 * else asks for it and runs [launcher] once granted, or [onDenied] when refused.
 */
fun requestPermission(requireActivity: FragmentActivity, onDenied: () -> Unit = {}, launcher: () -> Unit) {
    val permissions = getStoragePermissions()
    if (permissions.all { ContextCompat.checkSelfPermission(requireActivity, it) == PackageManager.PERMISSION_GRANTED }) {
        launcher()
        return
    }
    var request: ActivityResultLauncher<Array<String>>? = null
    request = requireActivity.activityResultRegistry.register(
        "storage_permission", ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        request?.unregister()
        if (result.isNotEmpty() && result.values.all { it }) launcher() else onDenied()
    }
    request.launch(permissions)
}

fun FragmentActivity.requestStoragePermission(block: () -> Unit) = requestPermission(this, launcher = block)
fun withStoragePermission(activity: FragmentActivity, block: () -> Unit) = requestPermission(activity, launcher = block)
fun FragmentActivity.requestPermissionsThen(permissions: Array<String>, onGranted: () -> Unit, requestCode: Int) = requestPermission(this, launcher = onGranted)
fun requestStorage(activity: FragmentActivity, callback: PermissionCallback) = requestPermission(activity, callback::onDenied, callback::onGranted)
