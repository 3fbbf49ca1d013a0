package com.ixletra.card.camera

import app.support.util.checkPermissionThen
import app.selector.util.UnitSelectorHelper

internal class ResetRequest(private val activity: CardCameraActivity) : UnitSelectorHelper.Action {
    override fun perform() {
        // reset() runs only inside checkPermissionThen's block, never directly.
        activity.checkPermissionThen {
            activity.reset()
        }
    }
}
