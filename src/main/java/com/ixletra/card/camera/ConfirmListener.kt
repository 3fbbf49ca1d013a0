/*
 * Click action that shows the scan activity's confirm dialog, passing it an empty block.
 */
package com.ixletra.card.camera

import app.support.util.showConfirmDialog
import app.ui.util.ClickHelper

class ConfirmListener(private val activity: OcrScanActivity) : ClickHelper.Action {
    override fun execute() {
        activity.showConfirmDialog { }
    }
}
