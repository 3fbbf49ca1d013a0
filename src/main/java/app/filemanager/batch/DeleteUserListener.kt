package app.filemanager.batch

import app.ui.util.UnitSelectorHelper

/** The account-deletion row. */
class DeleteUserListener(private val fragment: MineFragment) : UnitSelectorHelper.Listener {
    override fun onAction() = fragment.showLogoutDialog()
}
