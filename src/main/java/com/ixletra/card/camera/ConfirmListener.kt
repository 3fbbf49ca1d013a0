package com.ixletra.card.camera

import app.support.util.showConfirmDialog
import app.ui.util.UnitSelectorHelper

/**
 * Confirming runs an empty callback, so nothing further happens here.
 */
class ConfirmListener(private val activity: OcrScanActivity) : UnitSelectorHelper.Action {
    override fun execute() {
        activity.showConfirmDialog { }
    }
}
