/*
 * Runnable that reloads the adapter with the current photo's path list, reaching the activity
 * through the callback's task chain.
 */
package com.ixletra.card.camera

class RefreshPhotoTask(private val imageCompressCallback: ImageCompressCallback) : Runnable {
    override fun run() {
        OcrScanActivity.getAdapter(imageCompressCallback.task.group.parent.owner.scope.activity).setData(
            OcrScanActivity.getPhoto(
                imageCompressCallback.task.group.parent.owner.scope.activity
            )!!.paths
        )
    }
}
