/*
 * On a sort menu action, defers showing the sort dialog through runWhenReady.
 */
package app.filemanager.batch

import app.ui.util.ClickHelper
import app.support.util.runWhenReady

class SortMenuClickHandler(val fragment: FileListFragment) : ClickHelper.Listener {
    override fun onAction() {
        runWhenReady(fragment.requireActivity(), SortDialogCallback(this))
    }
}
