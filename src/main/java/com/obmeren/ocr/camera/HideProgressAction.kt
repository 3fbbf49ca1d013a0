/*
 * A click action that, once storage permission is granted through withStoragePermission, hides the
 * scan activity's progress indicator.
 */
package com.obmeren.ocr.camera

import app.support.util.withStoragePermission
import app.ui.util.ClickHelper
import com.ixletra.card.camera.OcrScanActivity

class HideProgressAction(private val activity: OcrScanActivity) : ClickHelper.Action {
    override fun execute() {
        withStoragePermission(activity) {
            OcrScanActivity.setProgressVisible(activity, false)
        }
    }
}
