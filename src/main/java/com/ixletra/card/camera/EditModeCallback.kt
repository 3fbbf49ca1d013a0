/*
 * Click action that switches OcrScanActivity into edit mode inside a withStoragePermission call.
 */
package com.ixletra.card.camera

import app.support.util.withStoragePermission
import app.ui.util.ClickHelper

class EditModeCallback(private val activity: OcrScanActivity) : ClickHelper.Action {
    override fun execute() {
        withStoragePermission(activity) { OcrScanActivity.setEditMode(activity, true) }
    }
}
