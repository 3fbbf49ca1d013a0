package app.dialog.util

import android.app.Activity
import android.app.AlertDialog

/** A plain tip: a title, a message and an OK button. */
class TipDialog(private val activity: Activity, private val title: String, private val message: String) {
    fun show() {
        AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton("确定", null).show()
    }
}
