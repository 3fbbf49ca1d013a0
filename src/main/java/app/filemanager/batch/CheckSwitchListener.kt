package app.filemanager.batch

import app.ui.util.UnitSelectorHelper

/** The iv_check switch: a tap runs [CheckSwitchAction]. */
class CheckSwitchListener(val fragment: MineFragment) : UnitSelectorHelper.Listener {
    override fun onAction() = CheckSwitchAction(this)()
}
