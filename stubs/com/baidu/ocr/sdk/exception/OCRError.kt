/* STAND-IN for the Baidu OCR SDK's error (see OCR.kt): a code and the server's message. */
package com.baidu.ocr.sdk.exception

class OCRError(val errorCode: Int, message: String) : Exception(message)
