/*
 * Click action that, inside runWithAd, lets the user add more photos to the list activity's
 * current set, up to 20 in total. Below that cap it opens the card camera for a result. At or
 * above the cap, a toast refuses the request.
 */
package com.lanmenex.photo.ui

import android.content.Intent
import com.ixletra.card.camera.CardCameraActivity
import app.ui.util.ClickHelper
import core.ad.lib.runWithAd
import app.support.util.ToastUtil

/**
 * 回调处理添加照片，最多20张
 */
class AddPhotoCallback(private val activity: PhotoListActivity) : ClickHelper.Action {
    override fun execute() {
        runWithAd(activity) {
            val size = activity.photo!!.paths!!.size
            if (size < 20) {
                // The remaining quota is passed on as isSelectorqNumber. For example, 13 existing
                // paths give 20 - 13 = 7.
                val intent = Intent(
                    activity,
                    CardCameraActivity::class.java
                )
                    .putExtra("contentType", activity.contentType)
                    .putExtra("isagin", 2)
                    .putExtra(
                        "isSelectorqNumber", 20 - activity.photo!!.paths!!.size
                    )
                    .putExtra("cardType", activity.cardType)
                activity.startActivityForResult(intent, 600)
            } else {
                ToastUtil.show("当前已有20张图片，不可继续添加")
            }
        }
    }
}
