package app.filemanager.batch

import app.ui.page.web.WebActivity
import app.ui.util.ClickHelper

/** The ICP link: opens the filing query page. */
class BeianListener(private val fragment: MineFragment) : ClickHelper.Listener {
    override fun onAction() = WebActivity.openBrowser(
        fragment.requireActivity(),
        "https://beian.miit.gov.cn/#/Integrated/recordQuery",
        "ICP/IP地址/域名信息备案管理系统"
    )
}
