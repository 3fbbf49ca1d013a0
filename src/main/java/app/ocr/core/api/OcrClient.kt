package app.ocr.core.api

import android.util.Base64
import kotlinx.coroutines.runBlocking
import java.io.File
import app.network.api.ApiClient

/** General text recognition of one page on the recognition backend, with its access token. */
object OcrClient {
    /** Hears the answer's JSON (DocAnalysisBean's shape), or null when the call failed. */
    interface ResultListener {
        fun onResult(scanJson: String?)
    }

    /** Sends the image at [path] as Base64 "image"; blocks, so call it off the main thread. */
    fun recognize(accessToken: String, path: String, listener: ResultListener) {
        val json = try {
            val image = Base64.encodeToString(File(path).readBytes(), Base64.NO_WRAP)
            runBlocking { ApiClient(1).build().recognizeText(accessToken, mapOf("image" to image)).string() }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        listener.onResult(json)
    }
}
