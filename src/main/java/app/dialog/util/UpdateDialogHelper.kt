/*
 * Shows a system alert for a new version, and mustUpdate decides whether the user can leave it.
 */
package app.dialog.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri

/** The update dialog: the new version and its notes; updating opens the download address. */
class UpdateDialogHelper(
    private val activity: Activity,
    private val version: String,
    private val body: String,
    private val address: String,
    private val mustUpdate: Boolean
) {
    fun show() {
        val builder = AlertDialog.Builder(activity)
            .setTitle("发现新版本 V $version")
            .setMessage(body)
            .setCancelable(!mustUpdate)
            .setPositiveButton("立即更新") { _, _ ->
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(address)))
            }
        // A forced update gets no dismiss button, and with cancelable off neither back nor an
        // outside tap closes it, so only the update button closes it.
        if (!mustUpdate) {
            builder.setNegativeButton("以后再说", null)
        }
        builder.show()
    }
}
