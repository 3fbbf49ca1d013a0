/*
 * Opens the card picker from a click action after two permission steps. First
 * requestPermissionsThen asks for the storage permission list. Its onGranted then calls
 * requestStoragePermission, and that block starts CardSelectActivity for a result.
 */
package com.ixletra.card.camera

import android.content.Intent
import app.support.util.requestStoragePermission
import app.support.util.getStoragePermissions
import app.support.util.requestPermissionsThen
import app.ui.util.ClickHelper

internal class CardScanRequest(private val activity: CardCameraActivity) : ClickHelper.Action {
    override fun execute() {
        // Request code 5 tags only this permission request; the picker itself is started under
        // code 700.
        activity.requestPermissionsThen(
            permissions = getStoragePermissions(),
            onGranted = { activity.requestStoragePermission {
                with(activity) {
                    // Code 700 is also used by CardSelectRequest, which sends the same keys except
                    // cardType.
                    startActivityForResult(
                        Intent(this, CardSelectActivity::class.java)
                            .putExtra("isagin", isAgin)
                            .putExtra("cardType", cardType)
                            .putExtra("contentType", contentType)
                            .putExtra("isSelectorqNumber", selectorCount), 700
                    )
                }
            } },
            requestCode = 5
        )
    }

}
