package com.ixletra.card.camera

class FinishDeleteTask(private val imageCompressCallback: ImageCompressCallback) : Runnable {
    override fun run() {
        // Every callback sets the progress to the count of pages done, held in task.index.
        OcrScanActivity.updateCount(
            imageCompressCallback.task.group.parent.owner.scope.activity,
            imageCompressCallback.task.index.element
        )
        // Earlier positions only move the progress and leave the dialog open.
        if (imageCompressCallback.position == imageCompressCallback.task.photo.paths!!.size - 1) {
            // 最后一张处理完毕后关闭进度框并刷新列表
            OcrScanActivity.getProgressDialog(
                imageCompressCallback.task.group.parent.owner.scope.activity
            )?.dismiss()
            // The list is refilled from the selected photo, not from compressTask.photo.
            OcrScanActivity.getAdapter(imageCompressCallback.task.group.parent.owner.scope.activity)
                .setData(
                    OcrScanActivity.getPhoto(
                        imageCompressCallback.task.group.parent.owner.scope.activity
                    )!!.paths
                )
        }
    }
}
