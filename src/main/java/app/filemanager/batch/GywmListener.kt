package app.filemanager.batch

import app.dialog.util.TipDialog
import app.support.util.getVersion
import app.ui.util.UnitSelectorHelper
import com.mh.scan.jingchun.R

/** The about row: a tip with the app's name and version. */
class GywmListener(private val featureBuilder: FeatureBuilder) : UnitSelectorHelper.Listener {
    override fun onAction() {
        featureBuilder.tipDialog = TipDialog(
            featureBuilder.requireActivity(),
            "关于我们",
            featureBuilder.getString(R.string.app_name) + " V " + getVersion()
        )
        featureBuilder.tipDialog!!.show()
    }
}
