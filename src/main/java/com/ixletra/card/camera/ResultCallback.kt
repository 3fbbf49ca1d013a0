/*
 * Function object that hands each received string straight to the activity's onResult.
 */
package com.ixletra.card.camera

/**
 * 将结果转交给 CardCameraActivity.onResult
 */
class ResultCallback(private val activity: CardCameraActivity) : (String) -> Unit {

    override fun invoke(ocrString: String) {
        activity.onResult(ocrString)
    }
}
