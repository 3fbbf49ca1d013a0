package com.ixletra.card.camera

import android.view.View
import app.support.util.checkPermissionThen

internal class ModeTwoClickListener(private val activity: CardCameraActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.checkPermissionThen {
            // Always sets mode 2, whatever the current mode is.
            activity.switchMode(2)
        }
    }
}
