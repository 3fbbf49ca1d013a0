package app.storage.util.file

import android.content.Context
import java.io.File

/** The file named [name] in the app's cache folder, for an image the app writes. */
fun createImageFile(context: Context, name: String): File = File(context.cacheDir, name)
