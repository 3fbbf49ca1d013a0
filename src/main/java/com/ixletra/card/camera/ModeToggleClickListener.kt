/*
 * Flips the activity's mode between 1 and 2 on click and tells modeListener, when set, the new
 * value.
 */
package com.ixletra.card.camera

import android.view.View
import app.support.util.requestStoragePermission

internal class ModeToggleClickListener(private val activity: CardCameraActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.requestStoragePermission {
            // 切换展示拍摄类型
            if (activity.mode != 2) {
                activity.mode = 2
            } else {
                activity.mode = 1
            }
            activity.modeListener?.onModeChanged(activity.mode)
        }
    }
}
