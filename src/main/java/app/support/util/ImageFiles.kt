package app.support.util

import android.graphics.Bitmap
import java.io.File

/** Writes [bitmap] to [file] as a JPEG; false when that fails. */
fun saveBitmapAsJpeg(bitmap: Bitmap, file: File): Boolean = try {
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
} catch (e: Exception) {
    e.printStackTrace()
    false
}

fun readFileBytes(path: String): ByteArray = File(path).readBytes()
