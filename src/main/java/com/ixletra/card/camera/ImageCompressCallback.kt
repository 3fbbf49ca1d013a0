/*
 * Handles one finished page compression: the compressed file is decoded, turned upright and given
 * to the scan activity at the page's position. In double-sided modes the page also appears in one
 * of two previews, and the activity's Photo is rebuilt, with a refresh posted after the last page.
 * Each decoded page then bumps the task's shared counter and posts FinishDeleteTask to the UI
 * thread.
 */
package com.ixletra.card.camera

import android.graphics.BitmapFactory
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.mh.scan.jingchun.R
import com.obmeren.model.Photo
import java.io.File
import compress.image.CompressListener
import app.support.util.getImageRotation
import app.support.util.rotateBitmapSafe

class ImageCompressCallback(val task: CompressTask, val position: Int) :
    CompressListener {
    override fun onStart() {

    }

    override fun onSuccess(file: File) {
        val options = BitmapFactory.Options()
        // Rotation is read from the compressed file before decoding, so the bitmap can be
        // corrected afterwards.
        val degree = getImageRotation(file.absolutePath!!)
        var bitmap = BitmapFactory.decodeFile(file.absolutePath, options)
        // A degree of 0 keeps the decoded bitmap as is.
        if (degree != 0) {
            bitmap = rotateBitmapSafe(
                bitmap,
                degree
            )
        }
        // A file that cannot be decoded gives null, so that page is neither added nor counted.
        if (bitmap != null) {
            OcrScanActivity.addBitmap(
                task.group.parent.owner.scope.activity,
                bitmap,
                task.group.content,
                position
            )
            // 双拼证件：按页码显示到对应的预览图
            if (OcrScanActivity.getScanMode(task.group.parent.owner.scope.activity) == 1
                && (OcrScanActivity.getDocType(task.group.parent.owner.scope.activity).contains("身份证")
                        || OcrScanActivity.getDocType(task.group.parent.owner.scope.activity)
                    .contains("户口本(双拼)")
                        || OcrScanActivity.getDocType(task.group.parent.owner.scope.activity)
                    .contains("卡证(双拼)"))
            ) {
                // Position 0 goes to the first preview and any other position to the second; the
                // image loaded is the activity photo's page path, not the compressed file.
                if (position == 0) {
                    Glide.with(task.group.parent.owner.scope.activity)
                        .load(OcrScanActivity.getPhoto(task.group.parent.owner.scope.activity)!!.pages!![position])
                        .into(task.group.parent.owner.scope.activity.findViewById<ImageView>(R.id.iv_one))
                } else {
                    Glide.with(task.group.parent.owner.scope.activity)
                        .load(OcrScanActivity.getPhoto(task.group.parent.owner.scope.activity)!!.pages!![position])
                        .into(task.group.parent.owner.scope.activity.findViewById<ImageView>(R.id.iv_two))
                }

                // The pages are copied into a fresh list for the rebuilt Photo, which takes the
                // current doc type, or empty text when that is null.
                val pages = ArrayList<String>()
                pages.addAll(OcrScanActivity.getPhoto(task.group.parent.owner.scope.activity)!!.pages!!)

                // 用当前页面重新生成 Photo
                OcrScanActivity.updatePhoto(
                    task.group.parent.owner.scope.activity, Photo(
                        pages, OcrScanActivity.getPhoto(task.group.parent.owner.scope.activity)!!.type,
                        OcrScanActivity.getPhoto(task.group.parent.owner.scope.activity)!!.name,
                        if (OcrScanActivity.getDocType(task.group.parent.owner.scope.activity) == null)
                            ""
                        else
                            OcrScanActivity.getDocType(task.group.parent.owner.scope.activity)!!,
                        0,
                        OcrScanActivity.getPhoto(task.group.parent.owner.scope.activity)!!.time
                    )
                )
                // Only the callback for the last index posts the refresh; with two pages, that is
                // position 1.
                if (position == task.photo.pages!!.size - 1) {
                    task.group.parent.owner.scope.activity.runOnUiThread(RefreshPhotoTask(this))
                }
            }
            task.index.element++
            task.group.parent.owner.scope.activity.runOnUiThread(FinishDeleteTask(this))
        }
    }

    override fun onError(e: Throwable) {

    }
}
