package app.filemanager.batch

import app.ui.page.web.WebActivity
import app.ui.util.ClickHelper
import base.util.common.SettingsStore

/** The SDK list row: opens the stored "sdk_list_agreement" page. */
class SdkListener(private val fragment: MineFragment) : ClickHelper.Listener {
    override fun onAction() =
        WebActivity.openBrowser(fragment.requireActivity(), SettingsStore.getAgreement("sdk_list_agreement"), "第三方SDK列表")
}
