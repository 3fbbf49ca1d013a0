/*
 * Switches the camera activity to mode 2 on click, from inside requestStoragePermission's block.
 */
package com.ixletra.card.camera

import android.view.View
import app.support.util.requestStoragePermission

internal class ModeTwoClickListener(private val activity: CardCameraActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.requestStoragePermission {
            activity.switchMode(2)
        }
    }
}
