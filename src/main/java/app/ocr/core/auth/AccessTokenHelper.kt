/*
 * Obtains a recognition access token from the Baidu OCR SDK using the key pair that runWithAkSk
 * supplies. requestAccessToken itself returns nothing, so the outcome reaches callers only through
 * the two optional listeners. A failure logs, may show a toast and reports false to the waiting
 * state; a success reports true to it.
 */
package app.ocr.core.auth

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import app.support.util.runWithAkSk
import app.ui.dialog.WaitDialog
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken

/**
 * 通过AK、SK初始化百度OCR的AccessToken
 */
object AccessTokenHelper {


    /**
     * 在主线程显示Toast，不阻塞调用方的线程
     */
    fun showToast(context: Context, text: String) {
        // Posting to the main looper lets the SDK's callbacks call this from any thread.
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Gets true on success and false on failure; the Boolean? type allows null, but this helper
     * never passes it.
     */
    interface Action {
        fun onResult(tag: Boolean?)
    }

    /**
     * Gets the token text, or an empty string on failure, so callers test for empty rather than
     * for null.
     */
    interface TokenListener {
        fun onToken(tag: String)
    }

    /**
     * 用明文ak，sk初始化
     */
    fun requestAccessToken(
        context: Context,
        listener: AccessTokenHelper.Action? = null,
        tokenListener: AccessTokenHelper.TokenListener? = null
    ) =
        runWithAkSk<String, String> { ak, sk ->
            OCR.getInstance(context).initAccessTokenWithAkSk(object : OnResultListener<AccessToken> {
                override fun onError(error: OCRError) {
                    error.printStackTrace()
                    Log.e("AK，SK方式获取token失败", error.message.toString())
                    // Only these two codes show a toast. Other errors go straight to the reset
                    // below.
                    when (error.errorCode) {
                        283504 -> showToast(
                            context,
                            "请检查网络是否连接!"
                        )

                        283602 -> showToast(context, "请确保不要改变设备的本地时间!")
                    }
                    WaitDialog.setLoading(false)
                    // Both listeners are notified on failure, and the token listener receives an
                    // empty string.
                    listener?.onResult(false)
                    tokenListener?.onToken("")
                }

                override fun onResult(result: AccessToken) {
                    Log.e("AK，SK方式获取token成功", "信息" + result.getAccessToken())
                    // Success reports true to the waiting state where failure reports false,
                    // matching the result that Action receives.
                    WaitDialog.setLoading(true)
                    listener?.onResult(true)
                    tokenListener?.onToken(result.getAccessToken())
                }

            }, context, ak, sk)
        }

}
