package app.filemanager.batch

import android.content.Intent
import app.ui.util.ClickHelper
import com.mh.scan.jingchun.R

/** The invite row: shares the app's name through the system's share sheet. */
class InviteListener(private val fragment: MineFragment) : ClickHelper.Listener {
    override fun onAction() {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, fragment.getString(R.string.app_name))
        fragment.startActivity(Intent.createChooser(intent, "邀请好友"))
    }
}
