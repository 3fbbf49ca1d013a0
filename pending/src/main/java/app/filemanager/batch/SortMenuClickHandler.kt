package app.filemanager.batch

import app.support.ui.UnitSelectorHelper
import app.support.util.runWhenReady

class SortMenuClickHandler(val fragment: FileListFragment) : UnitSelectorHelper.Listener {
    override fun onSortClick() {
        // Passing this handler lets the dialog callback reach the fragment.
        runWhenReady(fragment.requireActivity(), SortDialogCallback(this))
    }
}
