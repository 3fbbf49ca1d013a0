package app.filemanager.batch

import app.ui.util.UnitSelectorHelper

/** The iv_check switch: a tap runs [BmiAction]. */
class BmiListener(val featureBuilder: FeatureBuilder) : UnitSelectorHelper.Listener {
    override fun onAction() = BmiAction(this)()
}
