package app.support.util

import android.app.Activity
import common.select.core.widget.ListPickerDialog

/** The save sheet: one "保存" row under the list picker; picking it runs [onSave]. */
fun Activity.showActionSheet(onSave: () -> Unit) {
    val sheet = ListPickerDialog(this, arrayListOf("保存"), "保存扫描")
    sheet.setOnSelect(object : ListPickerDialog.Action {
        override fun onSelect(index: Int) = onSave()
    })
    sheet.show()
}
