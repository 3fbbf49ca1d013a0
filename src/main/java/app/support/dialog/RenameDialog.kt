package app.support.dialog

import android.content.Context
import android.widget.EditText
import androidx.appcompat.app.AlertDialog

/** Edits a name: the field starts with [text] ([hint] when empty); "确定" hands the entry on. */
class RenameDialog(context: Context, title: String, text: String, hint: String) : AlertDialog(context) {
    private var listener: Listener? = null
    val input = EditText(context)

    interface Listener {
        fun onConfirm(content: String)
    }

    init {
        setTitle(title)
        input.setText(text)
        input.hint = hint
        setView(input)
        setButton(BUTTON_POSITIVE, "确定") { _, _ -> listener?.onConfirm(input.text.toString()) }
        setButton(BUTTON_NEGATIVE, "取消") { _, _ -> }
    }

    fun setOnConfirm(listener: Listener) {
        this.listener = listener
    }
}
