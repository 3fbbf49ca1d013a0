package com.ixletra.card.camera

import app.support.util.requestStoragePermission
import app.ui.util.ClickHelper

internal class ResetRequest(private val activity: CardCameraActivity) : ClickHelper.Action {
    override fun execute() {
        // reset() runs only inside requestStoragePermission's block, never directly.
        activity.requestStoragePermission {
            activity.reset()
        }
    }
}
