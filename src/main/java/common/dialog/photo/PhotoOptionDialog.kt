/*
 * Offers the actions for one document and reports the chosen one to a listener as an option code
 * and a content string. The first three rows report at once with empty content; the rename row
 * first opens a RenameDialog and reports only the confirmed name. Every tap dismisses the sheet
 * before anything is reported.
 */
package common.dialog.photo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.support.dialog.RenameDialog
import com.mh.scan.jingchun.R

/**
 * The document's options: 0 save as PDF, 1 save to the gallery, 2 share, 3 rename (the content is
 * the new name, asked for with a RenameDialog that shows [name]).
 */
class PhotoOptionDialog(private val activity: FragmentActivity, private val name: String) : DialogFragment() {
    private var listener: OnOptionSelectedListener? = null

    interface OnOptionSelectedListener {
        fun onOptionSelected(option: Int, content: String)
    }

    fun setOnOptionSelectedListener(listener: OnOptionSelectedListener) {
        this.listener = listener
    }

    /**
     * Shows under the tag "photo_option", which callers and tests use to find the sheet.
     */
    fun show(manager: FragmentManager) = show(manager, "photo_option")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_photo_option, container, false)
        // Array order sets the option code: tv_save_pdf is 0, tv_save_image 1 and tv_share 2;
        // rename's code 3 is given separately below.
        val options = intArrayOf(R.id.tv_save_pdf, R.id.tv_save_image, R.id.tv_share)
        for (i in options.indices) {
            view.findViewById<View>(options[i]).setOnClickListener {
                dismiss()
                listener?.onOptionSelected(i, "")
            }
        }
        view.findViewById<View>(R.id.tv_rename).setOnClickListener {
            dismiss()
            // Built on the activity because this fragment has just been dismissed; the current
            // name is passed as both of the last two arguments.
            val renameDialog = RenameDialog(activity, "重命名", name, name)
            renameDialog.setOnConfirm(object : RenameDialog.Listener {
                override fun onConfirm(content: String) {
                    // Reached only through onConfirm, so a rename that is not confirmed reports
                    // nothing.
                    listener?.onOptionSelected(3, content)
                }
            })
            renameDialog.show()
        }
        return view
    }
}
