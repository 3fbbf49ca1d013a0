/*
 * STAND-IN for the Baidu OCR SDK's entry point (a sign-in service, not rebuilt): gets an access
 * token for the key pair from the stand-in server (stubs/standin) at the app's base URL setting.
 */
package com.baidu.ocr.sdk

import android.content.Context
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
import com.google.gson.JsonParser
import com.mh.scan.jingchun.R
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlin.concurrent.thread

class OCR private constructor(private val context: Context) {
    companion object {
        /** The code reported when the server can't be reached. */
        const val NETWORK_ERROR = 283504

        @JvmStatic fun getInstance(context: Context) = OCR(context.applicationContext)
    }

    /** Asks for a token on a background thread; the listener hears on that thread. */
    fun initAccessTokenWithAkSk(listener: OnResultListener<AccessToken>, context: Context, ak: String, sk: String) {
        thread(isDaemon = true) {
            try {
                val url = URL(this.context.getString(R.string.base_url) + "oauth/token?grant_type=client_credentials" +
                    "&client_id=" + URLEncoder.encode(ak, "UTF-8") + "&client_secret=" + URLEncoder.encode(sk, "UTF-8"))
                val connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                val ok = connection.responseCode == 200
                val body = (if (ok) connection.inputStream else connection.errorStream).reader().use { it.readText() }
                val json = JsonParser.parseString(body).asJsonObject
                if (ok) {
                    listener.onResult(AccessToken(json["access_token"].asString))
                } else {
                    listener.onError(OCRError(connection.responseCode, json["error_description"].asString))
                }
            } catch (e: IOException) {
                listener.onError(OCRError(NETWORK_ERROR, e.toString()))
            }
        }
    }
}
