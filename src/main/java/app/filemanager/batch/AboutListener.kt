package app.filemanager.batch

import app.dialog.util.TipDialog
import app.support.util.getVersion
import app.ui.util.ClickHelper
import com.mh.scan.jingchun.R

/** The about row: a tip with the app's name and version. */
class AboutListener(private val fragment: MineFragment) : ClickHelper.Listener {
    override fun onAction() {
        fragment.tipDialog = TipDialog(
            fragment.requireActivity(),
            "关于我们",
            fragment.getString(R.string.app_name) + " V " + getVersion()
        )
        fragment.tipDialog!!.show()
    }
}
