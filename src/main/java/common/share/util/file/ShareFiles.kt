/*
 * Sends image files to other apps through the system chooser. Files are exposed as content URIs
 * from the app's FileProvider, and the intent grants the receiver read access to them.
 */
package common.share.util.file

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * The authority is the package name plus ".fileprovider" and must match the provider in the
 * manifest; getUriForFile throws for a file outside the provider's configured paths.
 */
private fun uriOf(activity: Activity, file: File): Uri =
    FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)

/** Shares one image file through the system's share sheet. */
fun sendPhotoFile(activity: Activity, file: File) {
    val intent = Intent(Intent.ACTION_SEND).setType("image/*")
        .putExtra(Intent.EXTRA_STREAM, uriOf(activity, file))
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    activity.startActivity(Intent.createChooser(intent, "分享"))
}

/** Shares several image files at once, under the chooser's [title]. */
fun sendPhotoFiles(activity: Activity, files: List<File>, title: String? = "分享") {
    // All files go into one EXTRA_STREAM list, in the order given.
    val intent = Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
        .putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(files.map { uriOf(activity, it) }))
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    activity.startActivity(Intent.createChooser(intent, title))
}
