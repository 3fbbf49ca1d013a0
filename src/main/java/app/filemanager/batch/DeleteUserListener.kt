/*
 * Hands the account-deletion row's tap to the Mine page's confirmation dialog.
 */
package app.filemanager.batch

import app.ui.util.ClickHelper

/** The account-deletion row. */
class DeleteUserListener(private val fragment: MineFragment) : ClickHelper.Listener {
    override fun onAction() = fragment.showLogoutDialog()
}
