package common.select.core.widget

import android.app.AlertDialog
import android.content.Context

/** The app's one list-picker dialog: shows [items] under [title] and reports the chosen index. */
class ListPickerDialog(private val context: Context, private val items: ArrayList<String>, private val title: String) {
    interface Action {
        fun onSelect(index: Int)
    }

    private var action: Action? = null

    fun setOnSelect(action: Action) {
        this.action = action
    }

    fun show() {
        AlertDialog.Builder(context).setTitle(title)
            .setItems(items.toTypedArray()) { _, index -> action?.onSelect(index) }
            .show()
    }
}
