// Stand-in for the camera device: CameraX (androidx.camera.core) is not served here and Robolectric
// has no camera. Only what the app calls: ImageAnalysis.Analyzer and ImageProxy, which ImageReleaser
// implements and releases, and ImageCapture.takePicture, which takes a plain frame, writes it as a
// JPEG file, shows the frame to the analyzer and hands the file's path on.
package androidx.camera.core

import android.graphics.Bitmap
import android.graphics.Color
import java.io.File

/** One camera frame. */
class ImageProxy(private val bitmap: Bitmap) {
    fun getImage(): Bitmap = bitmap
}

class ImageAnalysis {
    fun interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    var analyzer: Analyzer? = null
}

class ImageCapture(private val analysis: ImageAnalysis) {
    var flashMode = FLASH_MODE_OFF

    fun takePicture(file: File, onImageSaved: (String) -> Unit) {
        val frame = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888)
        frame.eraseColor(if (flashMode == FLASH_MODE_ON) Color.WHITE else Color.GRAY)
        file.outputStream().use { frame.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        analysis.analyzer?.analyze(ImageProxy(frame))
        onImageSaved(file.path)
    }

    companion object {
        const val FLASH_MODE_ON = 1
        const val FLASH_MODE_OFF = 2
    }
}
