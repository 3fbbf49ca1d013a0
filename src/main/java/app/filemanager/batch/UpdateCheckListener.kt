/*
 * Handles a click that checks the server for a newer app version. It logs an analytics event and
 * builds a config request for the version key. Once storage permission is granted, it fetches the
 * config in a main-thread coroutine kept on the fragment. The returned config value is parsed from
 * JSON into version info. A newer version opens an update dialog kept on the fragment, and almost
 * every other outcome shows the same "already latest" toast.
 */
package app.filemanager.batch

import app.dialog.util.UpdateDialogHelper
import app.network.api.ApiClient
import app.support.util.requestStoragePermission
import app.support.util.ChannelUtil
import app.support.util.AppVersion
import app.support.util.ToastUtil
import app.ui.util.ClickHelper
import app.support.util.VersionChecker
import com.google.gson.Gson
import com.ixletra.model.ConfigRequest
import com.ixletra.model.VersionInfo
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UpdateCheckListener(
    private val fragment: MineFragment
) : ClickHelper.Listener {
    override fun onAction() {
        MobclickAgent.onEvent(fragment.requireActivity(), "jcgx")
        val bean = ConfigRequest()
        bean.setAppSource("jcsmzs")
        bean.setChannelName(app.support.util.ChannelUtil.getChannelName(fragment.requireActivity()))
        bean.setConfigKey("version_message_info")
        fragment.requireActivity().requestStoragePermission {
            // The request starts only inside the storage permission callback. The launched job is
            // stored on fragment, replacing any earlier reference.
            fragment.job = CoroutineScope(Dispatchers.Main).launch {
                // Any failure is reported the same way as "no update available"
                try {
                    val service = ApiClient(1).build()
                    val response = service.fetchConfig(bean)
                    val versionInfoData = response.data
                    // The code goes on only for a 200 code with non-null data. Any other response
                    // falls through to the toast.
                    if (response.code == 200 && versionInfoData != null) {
                        val configValue = versionInfoData.configValue
                        if (!configValue.isNullOrEmpty()) {
                            val versionInfo = Gson().fromJson(configValue, VersionInfo::class.java)
                            // The parsed version counts only when status equals 1. If versionInfo
                            // or its versionId is null at this point, neither a toast nor a dialog
                            // appears.
                            if (versionInfoData.status == 1) {
                                if (versionInfo != null && versionInfo.versionId != null) {
                                    // The dialog appears only when isNewer reports the server
                                    // versionId as newer than AppVersion.localVersion. Otherwise
                                    // the toast is shown.
                                    if (VersionChecker.isNewer(
                                            AppVersion.localVersion,
                                            versionInfo.versionId!!
                                        )
                                    ) {
                                        // The dialog is stored on the fragment before it is shown,
                                        // replacing any earlier one. If the body, URL or
                                        // mustUpdate is null, the !! throws, and the catch turns
                                        // that into the toast.
                                        fragment.updateDialog = UpdateDialogHelper(
                                            fragment.requireActivity(),
                                            versionInfo.versionId!!,
                                            versionInfo.versionBody!!,
                                            versionInfo.downloadUrl!!,
                                            versionInfo.mustUpdate!!
                                        )
                                        fragment.updateDialog!!.show()
                                    } else {
                                        ToastUtil.show("您已是最新版本")
                                    }
                                }
                            } else {
                                ToastUtil.show("您已是最新版本")
                            }
                        } else {
                            ToastUtil.show("您已是最新版本")
                        }
                    } else {
                        ToastUtil.show("您已是最新版本")
                    }
                } catch (e: Exception) {
                    ToastUtil.show("您已是最新版本")
                }
            }
        }
    }
}
