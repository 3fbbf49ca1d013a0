package com.ixletra.card.camera

import app.support.util.checkPermissionThen
import app.ui.util.UnitSelectorHelper

internal class ResetRequest(private val activity: CardCameraActivity) : UnitSelectorHelper.Action {
    override fun execute() {
        // reset() runs only inside checkPermissionThen's block, never directly.
        activity.checkPermissionThen {
            activity.reset()
        }
    }
}
