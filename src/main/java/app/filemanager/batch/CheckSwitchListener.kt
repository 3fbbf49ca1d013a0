package app.filemanager.batch

import app.ui.util.ClickHelper

/** The iv_check switch: a tap runs [CheckSwitchAction]. */
class CheckSwitchListener(val fragment: MineFragment) : ClickHelper.Listener {
    override fun onAction() = CheckSwitchAction(this)()
}
