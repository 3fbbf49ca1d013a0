/*
 * Builds the profile and settings screen. initViews shows the version, sets the switch from
 * SettingConfig and binds each row to a listener object that receives this fragment.
 * showLogoutDialog reuses one LogoutDialog, and confirming it posts a runnable to the main-thread
 * handler 3000 ms later, which logs the user out and clears session data. job, when set, is
 * cancelled in onDestroy.
 */
package app.filemanager.batch

import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import app.core.util.SettingConfig
import app.core.util.UserState
import app.dialog.util.LogoutDialog
import app.support.util.PermissionCallback
import app.dialog.util.TipDialog
import app.dialog.util.UpdateDialogHelper
import app.filemanager.util.FileManagerFragment
import app.support.util.PermissionTipDialog
import app.support.util.SessionHelper
import app.ui.util.TopBarHelper
import app.ui.util.ClickHelper
import app.support.util.getVersion
import com.mh.scan.jingchun.R
import kotlinx.coroutines.Job

class MineFragment : FileManagerFragment() {
    lateinit var permissionCallback: PermissionCallback

    /**
     * Bound to the main looper, so the delayed runnable runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    var tipDialog: TipDialog? = null
    var updateDialog: UpdateDialogHelper? = null
    var deleteDialog: LogoutDialog? = null
    private var logoutDialog: LogoutDialog? = null
    var job: Job? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun initViews() {
        TopBarHelper.fitTopBar(requireActivity(), requireView().findViewById(R.id.rl_pro_top))

        val tvVersion = requireView().findViewById<TextView>(R.id.tv_version)
        val versionName = getVersion()
        tvVersion.text = "V $versionName"

        // The switch's selected state copies SettingConfig.isEnabled once, when the views are
        // built.
        requireView().findViewById<ImageButton>(R.id.iv_check).isSelected =
            SettingConfig.getInstance().isEnabled

        ClickHelper.bindClick(
            requireView().findViewById(R.id.iv_check),
            CheckSwitchListener(this)
        )

        ClickHelper.bindClick(requireView().findViewById(R.id.rl_update1), UpdateCheckListener(this))
        ClickHelper.bindClick(requireView().findViewById(R.id.rl_invite1), InviteListener(this))
        ClickHelper.bindClick(requireView().findViewById(R.id.rl_gywm), AboutListener(this))
        ClickHelper.bindClick(requireView().findViewById(R.id.rl_yjfk), FeedbackListener(this))
        ClickHelper.bindClick(requireView().findViewById(R.id.rl_ys), PrivacyListener(this))
        ClickHelper.bindClick(requireView().findViewById(R.id.rl_delete), UserAgreementListener(this))
        ClickHelper.bindClick(
            requireView().findViewById(R.id.rl_delete_user),
            DeleteUserListener(this)
        )
        ClickHelper.bindClick(requireView().findViewById(R.id.rl_sdk), SdkListener(this))
        ClickHelper.bindClick(
            requireView().findViewById(R.id.rl_detailed),
            DetailedListListener(this)
        )
        requireView().findViewById<TextView>(R.id.tv_beian).paint.flags =
            Paint.UNDERLINE_TEXT_FLAG
        ClickHelper.bindClick(requireView().findViewById(R.id.tv_beian), BeianListener(this))
    }

    override fun lazyLoad() {
    }

    fun showLogoutDialog() {
        // The dialog is created on the first call and reused after that, but its listener is set
        // again on every call and replaces the previous one.
        if (logoutDialog == null) {
            logoutDialog = LogoutDialog(requireActivity(), 1)
        }
        logoutDialog!!.setListener(object : LogoutDialog.Listener {
            override fun onLogout() {
                Toast.makeText(requireActivity(), "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                // The 3000 ms delay matches the 3s stated in the toast.
                handler.postDelayed(runnable, 3000)
            }
        })
        logoutDialog!!.show()
    }

    // Runs 3s after the account has been deleted
    private val runnable = Runnable {
        // Clearing every pending post means that if onLogout fired twice and queued the runnable
        // twice, the first run removes the second, so the body runs once.
        handler.removeCallbacksAndMessages(null)
        // The user is marked logged out before the switch is turned off and the session is
        // cleared.
        UserState.setLogin(false)
        SettingConfig.getInstance().isEnabled = false
        SessionHelper.clear()
        PermissionTipDialog.getInstance()
            .copyFile()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Does nothing if job was never assigned.
        job?.cancel()
    }
}
