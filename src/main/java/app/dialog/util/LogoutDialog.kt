/*
 * Builds a new system alert each time show runs; the listener set beforehand is the only link from
 * the confirm button to the caller, and without one, confirming just closes the dialog.
 */
package app.dialog.util

import android.app.Activity
import android.app.AlertDialog

/** Asks to confirm the account deletion ([type] 1); confirming calls [Listener.onLogout]. */
class LogoutDialog(private val activity: Activity, val type: Int) {
    interface Listener {
        fun onLogout()
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun show() {
        AlertDialog.Builder(activity)
            .setTitle("注销账号")
            .setMessage("注销后将清除本机的账号数据并退出应用，确定注销吗？")
            .setPositiveButton("确定") { _, _ -> listener?.onLogout() }
            .setNegativeButton("取消", null)
            .show()
    }
}
