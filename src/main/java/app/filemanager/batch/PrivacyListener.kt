package app.filemanager.batch

import app.ui.page.web.WebActivity
import app.ui.util.ClickHelper
import base.util.common.SettingsStore

/** The privacy row: opens the stored "privacy_agreement" page. */
class PrivacyListener(private val fragment: MineFragment) : ClickHelper.Listener {
    override fun onAction() =
        WebActivity.openBrowser(fragment.requireActivity(), SettingsStore.getAgreement("privacy_agreement"), "隐私政策")
}
