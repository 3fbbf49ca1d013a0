package app.filemanager.batch

import app.ui.page.web.WebActivity
import app.ui.util.ClickHelper
import base.util.common.SettingsStore

/** The detailed list row: opens the stored "detailed_list_agreement" page. */
class DetailedListListener(private val fragment: MineFragment) : ClickHelper.Listener {
    override fun onAction() =
        WebActivity.openBrowser(fragment.requireActivity(), SettingsStore.getAgreement("detailed_list_agreement"), "个人信息收集清单")
}
