/*
 * Handles the end of an image compression by fetching an access token and sending a photo for
 * recognition. Once the token arrives, it reads the first path of the activity's photo list and
 * Base64-encodes the bytes without line breaks. It then passes them under the image key to the
 * view-model request chosen by scan mode.
 */
package com.ixletra.card.camera

import app.support.util.readFileBytes
import app.ocr.core.auth.AccessTokenHelper
import java.io.File
import compress.image.CompressListener
import com.galnevo.landmark.carIdenty

internal class ImageFileCallback(private val owner: RecognizeClickListener) : CompressListener {
  override fun onStart() {
  }

  override fun onSuccess(file: File) {
    AccessTokenHelper.requestAccessToken(owner.outer.activity, null, object : AccessTokenHelper.TokenListener {
      override fun onToken(token: String) {
        try {
          val imageByte = readFileBytes(OcrScanActivity.getPhoto(owner.outer.activity)!!.paths()!![0])
          val imageBase64 = android.util.Base64.encode(imageByte, android.util.Base64.NO_WRAP)
          val encodeImage: String = String(imageBase64, Charsets.UTF_8)
          val pickOptions: HashMap<String, String> = HashMap()
          pickOptions["image"] = encodeImage
          // An empty or null token sends no request, and scan modes other than 7 and 8 send none
          // either.
          if (!token.isNullOrEmpty()) {
            // recognition modes 7 and 8 each use their own request
            when (OcrScanActivity.getScanMode(owner.outer.activity)) {
              7 ->
                (owner.outer.activity.scanViewModel()).requestLandmark(token, pickOptions)
              8 ->
                (owner.outer.activity.scanViewModel()).carIdenty(token, pickOptions)
            }
          }
        } catch (t: java.lang.Exception) {
          // A failed read or request dismisses the progress dialog so it does not stay open.
          t.printStackTrace()
          OcrScanActivity.getProgressDialog(owner.outer.activity)?.dismiss()
        }
      }
    })
  }

  override fun onError(e: Throwable) {
  }

}
