package app.support.util

import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface

/** The turn (0, 90, 180 or 270 degrees) that the image file's EXIF orientation asks for; 0 when it has none. */
fun getImageRotation(path: String): Int = try {
    ExifInterface(path).rotationDegrees
} catch (e: Exception) {
    0
}

/** [bitmap] turned clockwise by [degree]; null when there is no bitmap or no memory for the turn. */
fun rotateBitmap(degree: Int, bitmap: Bitmap): Bitmap? = try {
    Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(degree.toFloat()) }, true)
} catch (e: OutOfMemoryError) {
    null
}

/** Like [rotateBitmap], but keeps [bitmap] as it is when the turn fails. */
fun rotateBitmapSafe(bitmap: Bitmap?, degree: Int): Bitmap? = bitmap?.let { rotateBitmap(degree, it) ?: it }
