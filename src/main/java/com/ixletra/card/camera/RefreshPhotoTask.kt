package com.ixletra.card.camera

class RefreshPhotoTask(private val imageCompressCallback: ImageCompressCallback) : Runnable {
    override fun run() {
        // Reloads the adapter with the current photo's paths; throws if the activity has no photo.
        OcrScanActivity.getAdapter(imageCompressCallback.compressTask.compressStep.compressBatch.compressSession.compressJob.activity).setData(
            OcrScanActivity.getPhoto(
                imageCompressCallback.compressTask.compressStep.compressBatch.compressSession.compressJob.activity
            )!!.paths
        )
    }
}
