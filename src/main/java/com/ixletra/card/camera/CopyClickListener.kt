/*
 * Click action that gives the activity's confirm dialog a block which puts the recognised note
 * text on the system clipboard as plain text and then shows a short toast.
 */
package com.ixletra.card.camera

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import app.support.util.showConfirmDialog
import app.ui.util.ClickHelper

class CopyClickListener(private val activity: OcrScanActivity) : ClickHelper.Action {
    override fun execute() {
        activity.showConfirmDialog {
            // With no recognised text, nothing is copied and no toast appears.
            val text = activity.noteText ?: return@showConfirmDialog
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The "Label" string only describes the clip, and the copied content is the note text
            // itself.
            val clip = ClipData.newPlainText("Label", text)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(
                activity.application,
                "\u590d\u5236\u6210\u529f", Toast.LENGTH_SHORT
            ).show()
        }
    }
}
