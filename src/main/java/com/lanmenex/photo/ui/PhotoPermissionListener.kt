/*
 * Once a permission grant arrives, opens a PhotoOptionDialog titled with the activity's photo name
 * and stores it in activity.photoOptionDialog. It then routes the chosen option index: 0 and 1
 * open photo source 1 or 2, 2 shares the photo's files, and 3 hands the dialog's content to
 * onPhotoContent.
 */
package com.lanmenex.photo.ui

import java.io.File
import common.dialog.photo.PhotoOptionDialog
import app.support.util.withStoragePermission
import common.request.permission.PermissionRequest
import common.share.util.file.sendPhotoFile
import common.share.util.file.sendPhotoFiles

class PhotoPermissionListener(private val activity: PhotoListActivity) : PermissionRequest.Callback {
    override fun onPermissionGranted() {
        withStoragePermission(activity){
            activity.photoOptionDialog= PhotoOptionDialog(activity,activity.photo!!.name)
            activity.photoOptionDialog!!.show(activity.getSupportFragmentManager())
            activity.photoOptionDialog!!.setOnOptionSelectedListener(object : PhotoOptionDialog.OnOptionSelectedListener {
                override fun onOptionSelected(option: Int, content: String) {
                    when (option) {
                        0 -> activity.openPhotoSource(1)
                        1 -> activity.openPhotoSource(2)
                        2 -> {
                            // photo and its paths must be non-null or this throws; a single path
                            // is sent alone, while any other count, including zero, goes through
                            // the list branch.
                            if (activity.photo!!.paths!!.size == 1) { // 单个文件
                                sendPhotoFile(activity, File(activity.photo!!.paths!![0]))
                            } else { // 多个文件
                                val files: MutableList<File> = java.util.ArrayList()
                                for (i in activity.photo!!.paths!!.indices) {
                                    files.add(File(activity.photo!!.paths!![i]))
                                }
                                sendPhotoFiles(activity, files)
                            }
                        }
                        // Option values other than 0 to 3 fall through and do nothing.
                        3 -> activity.onPhotoContent(content)
                    }
                }
            })
        }
    }

}
