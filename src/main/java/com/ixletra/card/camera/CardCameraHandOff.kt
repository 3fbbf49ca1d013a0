package com.ixletra.card.camera

import android.content.Intent
import com.lanmenex.photo.ui.TensileImageActivity
import com.obmeren.model.Photo
import java.text.SimpleDateFormat
import java.util.Locale

/** Hands the images on as one Photo named by its capture time: contentType 9 to TensileImageActivity, the others to OcrScanActivity. */
internal fun CardCameraActivity.handOn(paths: ArrayList<String>) {
    val target = if (contentType == 9) TensileImageActivity::class.java else OcrScanActivity::class.java
    val time = System.currentTimeMillis()
    startActivityForResult(
        Intent(this, target)
            .putExtra("photos", Photo(paths, contentType, SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(time), "", 0, time))
            .putExtra("contentType", contentType)
            .putExtra("cardType", cardType)
            .putExtra("isagin", isAgin), 800
    )
}
