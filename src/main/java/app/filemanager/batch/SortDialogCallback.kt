package app.filemanager.batch

import app.settings.data.SettingsStore

class SortDialogCallback(val handler: SortMenuClickHandler) : () -> Unit {
    override fun invoke() {
        showSortDialog()
    }

    fun showSortDialog() {
        val fragment = handler.fragment
        // Created once per fragment and reused on later opens.
        if (fragment.settingsStore == null) {
            handler.fragment.settingsStore = SettingsStore(fragment.requireActivity())
        }
        // The listener is set before showNow so the shown dialog reports to it.
        fragment.settingsStore!!.setOptionSelectListener(SortOptionSelectListener(this))
        fragment.settingsStore!!.showNow(fragment.childFragmentManager, "sortDialog")
        // Runs after showNow so the current sortOption is marked.
        fragment.settingsStore!!.selectOption(fragment.sortOption)
        fragment.sortDialogShowing = false
    }
}
