package common.request.permission

/** What a screen runs once the permission it asked for is granted. */
object PermissionRequest {
    interface Callback {
        fun onPermissionGranted()
    }
}
