package com.ixletra.card.camera

import android.view.View
import app.ocr.core.api.OcrClient
import app.ocr.core.auth.AccessTokenHelper
import compress.image.ImageCompressor

/** The scan screen as its recognition button and its page compression reach it. */
class ScanScope(val activity: OcrScanActivity)

/** The page compression, started once the pages show: scope → owner → parent → group → CompressTask. */
class CompressOwner(val scope: ScanScope)

class CompressParent(val owner: CompressOwner)

/** [content] is the page list whose files the compressed, upright pages replace. */
class CompressGroup(val parent: CompressParent, val content: MutableList<String>)

/** The recognition button: landmarks (contentType 7) and cars (8) send the first page, other scans every page's text. */
class RecognizeClickListener(val outer: ScanScope) : View.OnClickListener {
    override fun onClick(view: View?) {
        OcrScanActivity.setProgressVisible(outer.activity, true)
        when (OcrScanActivity.getScanMode(outer.activity)) {
            7, 8 -> {
                val compressor = ImageCompressor.with(outer.activity)
                compressor.load(OcrScanActivity.getPhoto(outer.activity)!!.paths!![0])
                compressor.setListener(ImageFileCallback(this))
                compressor.start()
            }
            else -> RecognitionLoop(this)()
        }
    }
}

/** Text recognition of every page in order, once the access token is had; [counter] counts the pages answered. */
class RecognitionLoop(val owner: RecognizeClickListener) : () -> Unit {
    var counter = 0

    override fun invoke() {
        OcrScanActivity.resultsOf(owner.outer.activity).clear()
        val paths = ArrayList(OcrScanActivity.getPhoto(owner.outer.activity)!!.paths!!)
        AccessTokenHelper.requestAccessToken(owner.outer.activity, null, object : AccessTokenHelper.TokenListener {
            override fun onToken(tag: String) {
                paths.forEach { OcrClient.recognize(tag, it, OcrResultCallback(this@RecognitionLoop)) }
            }
        })
    }
}
