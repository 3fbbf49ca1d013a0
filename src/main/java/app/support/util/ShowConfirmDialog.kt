/*
 * Shows a cancelable confirmation dialog and runs the given block only when its confirm button is
 * pressed.
 */
package app.support.util

import android.app.Activity
import app.support.dialog.ConfirmDialog

/** Asks before [onConfirm] runs. */
fun Activity.showConfirmDialog(onConfirm: () -> Unit) {
    val dialog = ConfirmDialog(this, "温馨提示", "确定继续吗？", true)
    dialog.setOnConfirmListener(object : ConfirmDialog.Listener() {
        override fun onConfirm() = onConfirm()
    })
    dialog.show()
}
