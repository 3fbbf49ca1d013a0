/*
 * Runs the launch screen: it stores agreement links first, then makes sure storage permission is
 * granted before it shows a Lottie animation. The links are either fixed values for one channel or
 * values fetched from the server in the background. Once the animation starts, a runnable posted
 * on a delay opens the main screen and closes this one, while denying permission just closes the
 * screen. The back key is consumed throughout, and onDestroy removes the pending runnable so a
 * destroyed splash does not start the main screen.
 */
package com.lanmenex.andbsnns.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.mh.scan.jingchun.R
import com.host.app.HostActivity
import com.obmeren.ui.MainActivity
import com.obmeren.ui.base.BaseActivity2
import app.support.util.logEvent
import app.support.util.ChannelUtil
import base.util.common.SettingsStore
import app.agreement.util.setOnAgreementClick
import app.config.util.StartupFlags
import app.support.util.PermissionCallback
import app.support.util.requestStorage
import app.network.api.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivity: BaseActivity2() {

    private val delayHandler = Handler()
    /**
     * showAnimation posts this instance and onDestroy removes it, so both must refer to this same
     * field for the removal to match.
     */
    private val goMainRunnable = Runnable {
        logEvent("splash","goMain")
        goToMain()
    }
    private val mainHandler = Handler(Looper.getMainLooper())
    override fun getLayoutId(): Int = R.layout.activity_splash
    override fun initViews() {

    }

    override fun onDestroy() {
        super.onDestroy()
        mainHandler.removeCallbacksAndMessages(null) // 移除所有未执行的任务
        delayHandler.removeCallbacks(goMainRunnable)
    }

    //接管返回键
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Consuming back keeps the user on the splash until the timer or the permission outcome
        // decides what happens next.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun goToMain() {
        val intent = Intent(this, MainActivity::class.java)
        // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
        // closed rather than a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("tag","splash")
        startActivity(intent)
        finish()
    }

    fun showAnimation() {
        setOnAgreementClick {

        }
        // 4秒后跳转主页
        delayHandler.postDelayed(goMainRunnable,4000)
        val ani = findViewById<LottieAnimationView>(R.id.iv_ani)
        ani.visibility = View.VISIBLE
        ani.playAnimation()
    }


    override fun initData(savedInstanceState: Bundle?) {
        // 加载协议地址
        getAgreementList()
        // If the flag says permission is not yet granted, the animation and timer wait on the
        // request callback, and a denial finishes the activity before any timer is posted.
        if (StartupFlags.permissionsStorage()) {
            showAnimation()
        } else {
            // 未通过时先发起请求，通过后展示动画，拒绝则关闭页面
            requestStorage(this, object : PermissionCallback {
                override fun onGranted() {
                    // 记录已通过，通知宿主后展示动画
                    StartupFlags.setFlag(true)
                    HostActivity.getInstance().exitHost()
                    showAnimation()
                }

                override fun onDenied() {
                    finish()
                }
            })
        }
    }
    private fun getAgreementList() {
        val channel = ChannelUtil.getChannelName(this)
        // For this one channel the fixed links are stored and the method returns early, so no
        // network request is made.
        if (channel == "baidu") {
            SettingsStore.putAgreement("privacy_agreement", "https://h5.provider.example/protocol-config/app/2690c148cc3249ce8832d5ee891fc4b4.html")
            SettingsStore.putAgreement("user_agreement", "https://h5.provider.example/protocol-config/app/c4e1a95c2e004412a71ae4e1f11d47c0.html")
            SettingsStore.putAgreement("sdk_list_agreement", "https://h5.provider.example/protocol-config/app/422d7ea39afe448898c771c2d5652ef5.html")
            SettingsStore.putAgreement("detailed_list_agreement", "https://h5.provider.example/protocol-config/app/30e43258fc7541edb9b37721a28d9364.html")
            return
        }
        // The fetch runs on IO and is not awaited, so the splash flow continues whether or not it
        // finishes. An exception leaves any previously stored values unchanged.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val apiClient = ApiClient(1)
                val response = apiClient.build().agreementList()
                // Nothing is stored unless the response code is 200 and data is non-null.
                if (response.code == 200 && response.data != null) {
                    for (item in response.data) {
                        // Each item's protocolType picks the key: 1 privacy, 2 user, 7 SDK list, 8
                        // detailed list. Other types are skipped, and if several items share a
                        // type, the last one in the list wins.
                        if (item != null && item.protocolType == 1) {
                            SettingsStore.putAgreement("privacy_agreement", item.protocolUrl)
                        }
                        if (item != null && item.protocolType == 2) {
                            SettingsStore.putAgreement("user_agreement", item.protocolUrl)
                        }
                        if (item != null && item.protocolType == 7) {
                            SettingsStore.putAgreement("sdk_list_agreement", item.protocolUrl)
                        }
                        if (item != null && item.protocolType == 8) {
                            SettingsStore.putAgreement("detailed_list_agreement", item.protocolUrl)
                        }
                    }
                }
            } catch (ignored: java.lang.Exception) {
            }

        }

    }
}
