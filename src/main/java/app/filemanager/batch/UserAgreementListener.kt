package app.filemanager.batch

import app.ui.page.web.WebActivity
import app.ui.util.ClickHelper
import base.util.common.SettingsStore

/** The user agreement row: opens the stored "user_agreement" page. */
class UserAgreementListener(private val fragment: MineFragment) : ClickHelper.Listener {
    override fun onAction() =
        WebActivity.openBrowser(fragment.requireActivity(), SettingsStore.getAgreement("user_agreement"), "用户协议")
}
