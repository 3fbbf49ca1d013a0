package app.support.util

import com.mh.scan.jingchun.App
import com.mh.scan.jingchun.R

/** Runs [block] with the recognition backend's key pair (R.string.ocr_api_key, R.string.ocr_secret_key). */
@Suppress("UNCHECKED_CAST")
fun <A, S> runWithAkSk(block: (A, S) -> Unit) =
    block(App.instance.getString(R.string.ocr_api_key) as A, App.instance.getString(R.string.ocr_secret_key) as S)
