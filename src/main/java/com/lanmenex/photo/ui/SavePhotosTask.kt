/*
 * Saves the list activity's photos in one of two ways, chosen by type. Type 1 writes every path
 * into a single timestamped PDF under the app folder. Type 2 runs after an ad and copies each
 * image into that folder and into the system gallery. Any other type does nothing. Being a () ->
 * Unit, the task can be passed wherever a plain callback is expected.
 */
package com.lanmenex.photo.ui

import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import com.umeng.umzid.R
import base.ext.core.copyFile
import core.ad.lib.runAfterAd
import base.pdf.core.writer.addImageToPdf
import app.support.util.AppConfig
import app.support.util.ToastUtil
import java.io.File

/**
 * 保存照片的任务
 * @param activity 调用保存照片的Activity
 * @param type 保存类型
 */
class SavePhotosTask(private val activity: PhotoListActivity, private val type: Int) :
    () -> Unit {

    override fun invoke() {
        savePhotosByType()
    }

    /**
     * 执行保存照片
     */
    private fun savePhotosByType() {
        if (type == 1) {
            //保存pdf文件
            val savePath: String = AppConfig.getRootPath().path + "/" +
                    activity.resources.getString(R.string.app_name)
            // The file name is fixed before the loop, so each addImageToPdf call targets the same
            // PDF.
            val savePdfFile = File(savePath + "/" + System.currentTimeMillis() + ".pdf")
            for (i in activity.photo!!.paths!!.indices) {
                addImageToPdf(
                    activity.photo!!.paths!![i],
                    savePdfFile.absolutePath
                )
                // The success toast fires only on the last index and only if the PDF exists. With
                // no paths, neither a file nor a toast appears.
                if (i == activity.photo!!.paths!!.size - 1 && savePdfFile.exists()) {
                    ToastUtil.show("保存本地成功")
                }
            }
        } else if (type == 2) {
            //保存多张图片到相册
            runAfterAd(activity) {
                val savePath: String = AppConfig.getRootPath().path + "/" +
                        activity.resources.getString(R.string.app_name)
                for (i in activity.photo!!.paths!!.indices) {
                    if (!File(savePath).exists()) {
                        File(savePath).mkdirs()
                    }
                    // The index is appended because several copies in this loop can share the same
                    // millisecond timestamp.
                    val savePdfFile = File(savePath, System.currentTimeMillis().toString() + "_" + i + ".png")
                    copyFile(
                        activity.photo!!.paths!![i],
                        savePdfFile.absolutePath
                    )
                    val values = ContentValues()
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, savePdfFile.name)
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                    // A null Uri from insert or openOutputStream throws here and stops the
                    // remaining photos.
                    val uri = activity.contentResolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values
                    )!!
                    activity.contentResolver.openOutputStream(uri)!!.use { out -> savePdfFile.inputStream().use { it.copyTo(out) } }
                    // A media scan broadcast for the app-folder copy, so that file is also indexed
                    // by its path.
                    activity.sendBroadcast(
                        Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + savePdfFile.absolutePath)
                        )
                    )
                }
                // Shown once, after all photos are copied, inside the runAfterAd block.
                ToastUtil.show("保存成功")
            }
        }
    }
}
