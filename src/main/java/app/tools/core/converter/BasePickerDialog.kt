package app.tools.core.converter

import android.content.Context
import common.select.core.widget.ListPickerDialog

/** Offers the four base names in the app's list-picker dialog and reports the chosen name. */
class BasePickerDialog(private val context: Context) {
    interface Action {
        fun onSelected(base: String)
    }

    private val bases = arrayListOf("二进制", "八进制", "十进制", "十六进制")
    private var action: Action? = null

    fun setAction(action: Action) {
        this.action = action
    }

    fun show() {
        val dialog = ListPickerDialog(context, bases, "选择进制")
        dialog.setOnSelect(object : ListPickerDialog.Action {
            override fun onSelect(index: Int) {
                action?.onSelected(bases[index])
            }
        })
        dialog.show()
    }
}
