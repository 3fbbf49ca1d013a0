/*
 * Click action that, inside runWithAd, opens the OCR scan screen in edit mode with the current
 * photo set, content type and card type.
 */
package com.lanmenex.photo.ui

import android.content.Intent
import com.ixletra.card.camera.OcrScanActivity
import app.ui.util.ClickHelper
import core.ad.lib.runWithAd

/**
 * 回调处理编辑功能，打开编辑页面
 */
class PhotoEditCallback(private val activity: PhotoListActivity) : ClickHelper.Action {
    override fun execute() {
        runWithAd(activity) {
            val intent = Intent(activity, OcrScanActivity::class.java)
                .putExtra("photos", activity.photo)
                .putExtra("contentType", activity.contentType)
                .putExtra("cardType", activity.cardType)
                .putExtra("isEdit", true)
            // Request code 1008 lets the list activity's onActivityResult tell this edit return
            // apart from other results.
            activity.startActivityForResult(
                intent,
                1008
            )
        }
    }
}
