package com.ixletra.card.camera

import app.support.util.ImageRotation
import app.ui.util.ClickHelper

class EditModeCallback(private val activity: OcrScanActivity) : ClickHelper.Action {
    override fun execute() {
        // Only turns edit mode on; nothing here turns it off.
        ImageRotation.runWithActivity(activity) { OcrScanActivity.setEditMode(activity, true) }
    }
}
