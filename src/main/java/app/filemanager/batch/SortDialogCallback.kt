/*
 * Shows the fragment's sort dialog, creating it once and reusing it afterward, wired to a fresh
 * option listener.
 */
package app.filemanager.batch

import app.settings.data.SortDialog

class SortDialogCallback(val handler: SortMenuClickHandler) : () -> Unit {
    override fun invoke() {
        showSortDialog()
    }

    fun showSortDialog() {
        val fragment = handler.fragment
        if (fragment.sortDialog == null) {
            handler.fragment.sortDialog = SortDialog(fragment.requireActivity())
        }
        fragment.sortDialog!!.setOptionSelectListener(SortOptionSelectListener(this))
        fragment.sortDialog!!.showNow(fragment.childFragmentManager, "sortDialog")
        // Marks the current sortOption in the dialog once it is shown.
        fragment.sortDialog!!.selectOption(fragment.sortOption)
        fragment.sortDialogShowing = false
    }
}
