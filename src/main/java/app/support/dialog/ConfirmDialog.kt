/*
 * Builds a titled AlertDialog whose positive button calls the listener set by
 * setOnConfirmListener, and does nothing if none was set.
 */
package app.support.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** Asks [message] under [title]; "确定" runs the confirm listener, [showCancel] adds "取消". */
class ConfirmDialog(context: Context, title: String, message: String, showCancel: Boolean) : AlertDialog(context) {
    private var listener: Listener? = null

    abstract class Listener {
        abstract fun onConfirm()
    }

    init {
        setTitle(title)
        setMessage(message)
        // With showCancel false the dialog ignores back and outside taps, so only the confirm
        // button closes it.
        setCancelable(showCancel)
        setButton(BUTTON_POSITIVE, "确定") { _, _ -> listener?.onConfirm() }
        if (showCancel) setButton(BUTTON_NEGATIVE, "取消") { _, _ -> }
    }

    fun setOnConfirmListener(listener: Listener) {
        this.listener = listener
    }
}
