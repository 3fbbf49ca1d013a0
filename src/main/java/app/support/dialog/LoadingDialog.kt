/*
 * Wraps a ProgressDialog in a non-cancelable DialogFragment. setProgress stores its values in
 * fields and pushes them to the live dialog, and onCreateDialog reads the same fields, so a
 * rebuilt dialog shows the last progress.
 */
package app.support.dialog

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** Shown while a screen's work runs: a bar of [max] steps, or a spinner when [max] is 0. */
@Suppress("DEPRECATION")
class LoadingDialog(context: Context? = null, private var max: Int = 0) : DialogFragment() {
    private var progress = 0

    init {
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = ProgressDialog(requireContext()).apply {
        setMessage("加载中...")
        // The style is fixed here; a later setProgress with a non-zero max updates the numbers but
        // keeps a spinner.
        setProgressStyle(if (max > 0) ProgressDialog.STYLE_HORIZONTAL else ProgressDialog.STYLE_SPINNER)
        setMax(max)
        setProgress(progress)
    }

    fun show(manager: FragmentManager) = show(manager, "loading")

    fun setProgress(progress: Int, max: Int) {
        this.progress = progress
        this.max = max
        (dialog as? ProgressDialog)?.run {
            setMax(max)
            setProgress(progress)
        }
    }
}
