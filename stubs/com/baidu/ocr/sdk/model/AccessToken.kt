/* STAND-IN for the Baidu OCR SDK's access token (see OCR.kt). */
package com.baidu.ocr.sdk.model

class AccessToken(private val token: String) {
    fun getAccessToken() = token
}
