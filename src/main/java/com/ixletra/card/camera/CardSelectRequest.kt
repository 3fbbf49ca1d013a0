/*
 * Starts CardSelectActivity for a result under code 700 from inside requestStoragePermission's
 * block. As a () -> Unit, it can be passed wherever a plain callback is expected.
 */
package com.ixletra.card.camera

import android.content.Intent
import app.support.util.requestStoragePermission

internal class CardSelectRequest(private val activity: CardCameraActivity) : () -> Unit {
    override fun invoke() {
        launchCardSelector()
    }

    private fun launchCardSelector() {
        activity.requestStoragePermission {
            with(activity) {
                // No cardType extra is sent here, unlike CardScanRequest.
                startActivityForResult(
                    Intent(this, CardSelectActivity::class.java)
                        .putExtra("isagin", isAgin)
                        .putExtra("isSelectorqNumber", selectorCount)
                        .putExtra("contentType", contentType), 700
                )
            }
        }
    }
}
