package app.filemanager.batch

import app.ui.util.UnitSelectorHelper
import app.support.util.runWhenReady

class SortMenuClickHandler(val fragment: FileListFragment) : UnitSelectorHelper.Listener {
    override fun onAction() {
        // Passing this handler lets the dialog callback reach the fragment.
        runWhenReady(fragment.requireActivity(), SortDialogCallback(this))
    }
}
