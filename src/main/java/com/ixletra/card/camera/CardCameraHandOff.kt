package com.ixletra.card.camera

import android.content.Intent
import com.lanmenex.photo.ui.TensileImageActivity
import com.obmeren.model.Photo

/** Hands the images on as one Photo: contentType 9 to TensileImageActivity, the others to OcrScanActivity. */
internal fun CardCameraActivity.handOn(paths: ArrayList<String>) {
    val target = if (contentType == 9) TensileImageActivity::class.java else OcrScanActivity::class.java
    startActivityForResult(
        Intent(this, target)
            .putExtra("photos", Photo(paths, contentType, "", "", 0, System.currentTimeMillis()))
            .putExtra("contentType", contentType)
            .putExtra("cardType", cardType)
            .putExtra("isagin", isAgin), 800
    )
}
