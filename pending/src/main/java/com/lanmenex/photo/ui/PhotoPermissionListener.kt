package com.lanmenex.photo.ui

import java.io.File
import common.dialog.photo.PhotoOptionDialog
import common.permission.util.withPhotoPermission
import common.request.permission.PermissionRequest
import common.share.util.file.sendPhotoFile
import common.share.util.file.sendPhotoFiles

class PhotoPermissionListener(private val activity: PhotoChooseActivity) : PermissionRequest.Callback {
    override fun onPermissionGranted() {
        withPhotoPermission(activity){
            activity.photoOptionDialog= PhotoOptionDialog(activity,activity.photo!!.folderPath)
            activity.photoOptionDialog!!.show(activity.getSupportFragmentManager())
            activity.photoOptionDialog!!.setOnOptionSelectedListener(object : PhotoOptionDialog.OnOptionSelectedListener {
                override fun onOptionSelected(option: Int, content: String) {
                    // Options 0 and 1 open sources 1 and 2; option 3 passes the dialog's content
                    // on.
                    when (option) {
                        0 -> activity.openPhotoSource(1)
                        1 -> activity.openPhotoSource(2)
                        2 -> {
                            // Exactly one path sends a single file; any other count, even zero,
                            // sends a list. photoPaths must be non-null.
                            if (activity.photo!!.photoPaths!!.size == 1) { // 单个文件
                                sendPhotoFile(activity, File(activity.photo!!.photoPaths!![0]))
                            } else { // 多个文件
                                // One File per path, in the same order.
                                val files: MutableList<File> = java.util.ArrayList()
                                for (i in activity.photo!!.photoPaths!!.indices) {
                                    files.add(File(activity.photo!!.photoPaths!![i]))
                                }
                                sendPhotoFiles(activity, files)
                            }
                        }
                        3 -> activity.onPhotoContent(content)
                    }
                }
            })
        }
    }

}
