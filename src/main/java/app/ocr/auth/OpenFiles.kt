package app.ocr.auth

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/** Hands [files] to another app (the system chooser) to open, readable through the app's file provider. */
fun openFiles(activity: Activity, files: MutableList<File>) {
    val uris = ArrayList<Uri>()
    for (file in files) uris.add(FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file))
    val intent = Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
        .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    activity.startActivity(Intent.createChooser(intent, null))
}
