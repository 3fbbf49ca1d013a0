package com.ixletra.card.camera

class FinishDeleteTask(private val imageCompressCallback: ImageCompressCallback) : Runnable {
    override fun run() {
        // Every callback removes one image, at the index held in compressTask.index.
        OcrScanActivity.removeImageAt(
            imageCompressCallback.compressTask.compressStep.compressBatch.compressSession.compressJob.activity,
            imageCompressCallback.compressTask.index.element
        )
        // Earlier positions only remove their image and leave the dialog open.
        if (imageCompressCallback.position == imageCompressCallback.compressTask.photo.paths!!.size - 1) {
            // 最后一张处理完毕后关闭进度框并刷新列表
            OcrScanActivity.getProgressDialog(
                imageCompressCallback.compressTask.compressStep.compressBatch.compressSession.compressJob.activity
            )?.dismiss()
            // The list is refilled from the selected photo, not from compressTask.photo.
            OcrScanActivity.getAdapter(imageCompressCallback.compressTask.compressStep.compressBatch.compressSession.compressJob.activity)
                .setData(
                    OcrScanActivity.getSelectedPhoto(
                        imageCompressCallback.compressTask.compressStep.compressBatch.compressSession.compressJob.activity
                    )!!.paths
                )
        }
    }
}
