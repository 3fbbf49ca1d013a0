/* STAND-IN for the Baidu OCR SDK's result callback (see OCR.kt). */
package com.baidu.ocr.sdk

import com.baidu.ocr.sdk.exception.OCRError

interface OnResultListener<T> {
    fun onResult(result: T)
    fun onError(error: OCRError)
}
