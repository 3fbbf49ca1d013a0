package common.dialog.core

import android.app.AlertDialog
import android.content.Context
import com.mh.scan.jingchun.R

/** The notice shown when the entered waist and weight give a negative body fat. */
class InfoDialog(context: Context) : AlertDialog(context) {
    init {
        setMessage(context.getString(R.string.info_negative_fat))
        setButton(BUTTON_POSITIVE, context.getString(R.string.ok)) { dialog, _ -> dialog.dismiss() }
    }
}
