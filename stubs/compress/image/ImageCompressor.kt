/*
 * STAND-IN for the Luban image compressor (top.zibin.luban), which no registry here serves.
 * Luban-style, doing the real work: on one background thread, launches finishing one after another
 * in the order they were made, a file above the ignore size is
 * decoded with a power-of-two sample size (long side kept near 1280 px) and written as a JPEG
 * of the set quality into the app's cache folder; smaller files are handed back unchanged.
 * The listener is called on the main thread. One class for compress.image(.core).ImageCompressor;
 * CompressListener stands for top.zibin.luban.OnCompressListener and compress.image.core.SettingsStore.
 */
package compress.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors

interface CompressListener {
    fun onStart()
    fun onSuccess(file: File)
    fun onError(e: Throwable)
}

class ImageCompressor private constructor(private val context: Context) {
    private var path: String? = null
    private var quality = 60
    private var ignoreSizeKb = 100
    private var listener: CompressListener? = null

    companion object {
        @JvmStatic fun with(context: Context) = ImageCompressor(context)

        private val worker = Executors.newSingleThreadExecutor()
    }

    fun setSourcePath(path: String) {
        this.path = path
    }

    fun load(path: String) = setSourcePath(path)

    fun setQuality(quality: Int) {
        this.quality = quality
    }

    fun setIgnoreSize(sizeKb: Int) {
        ignoreSizeKb = sizeKb
    }

    fun setListener(listener: CompressListener) {
        this.listener = listener
    }

    fun launch() {
        val main = Handler(Looper.getMainLooper())
        listener?.onStart()
        worker.execute {
            try {
                val file = compress(File(path!!))
                main.post { listener?.onSuccess(file) }
            } catch (e: Exception) {
                main.post { listener?.onError(e) }
            }
        }
    }

    fun start() = launch()

    private fun compress(source: File): File {
        if (source.length() <= ignoreSizeKb * 1024L) return source
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(source.path, bounds)
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= 1280) sample *= 2
        val bitmap = BitmapFactory.decodeFile(source.path, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: throw IOException("not an image: $source")
        val target = File(context.cacheDir, "compressed_${System.nanoTime()}.jpg")
        target.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        return target
    }
}
