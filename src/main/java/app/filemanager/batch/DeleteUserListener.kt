package app.filemanager.batch

import app.ui.util.UnitSelectorHelper

/** The account-deletion row. */
class DeleteUserListener(private val featureBuilder: FeatureBuilder) : UnitSelectorHelper.Listener {
    override fun onAction() = featureBuilder.showLogoutDialog()
}
