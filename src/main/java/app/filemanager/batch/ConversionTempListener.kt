package app.filemanager.batch

import app.ui.page.web.WebActivity
import app.ui.util.UnitSelectorHelper
import base.util.common.SettingsStore

/** The detailed list row: opens the stored "detailed_list_agreement" page. */
class ConversionTempListener(private val featureBuilder: FeatureBuilder) : UnitSelectorHelper.Listener {
    override fun onAction() =
        WebActivity.openBrowser(featureBuilder.requireActivity(), SettingsStore.getAgreement("detailed_list_agreement"), "个人信息收集清单")
}
