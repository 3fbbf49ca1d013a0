package com.ixletra.card.camera

import app.support.util.checkPermissionThen
import app.ui.util.ClickHelper

internal class ResetRequest(private val activity: CardCameraActivity) : ClickHelper.Action {
    override fun execute() {
        // reset() runs only inside checkPermissionThen's block, never directly.
        activity.checkPermissionThen {
            activity.reset()
        }
    }
}
