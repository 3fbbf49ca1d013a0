/*
 * A click action that, behind the storage permission check, copies the photo source's image paths
 * into the pending photo if one exists, and otherwise into the current photo. It then loads the
 * first one or two paths into two image views and calls onPreviewsLoaded.
 */
package com.obmeren.ocr.camera

import android.view.View
import android.widget.ImageView
import app.support.util.withStoragePermission
import app.ui.util.ClickHelper
import com.ixletra.card.camera.OcrScanActivity
import com.bumptech.glide.Glide
import com.mh.scan.jingchun.R

class LoadPreviewsAction(private val activity: OcrScanActivity) : ClickHelper.Action {
    override fun execute() {
        withStoragePermission(activity) {
            // The pending photo takes precedence. The photo source and its paths must be non-null,
            // or the !! throws.
            if  (OcrScanActivity.getPendingPhoto(activity) != null) {
                // A new list is built, so the target gets its own list rather than the source's
                // instance. An empty source list makes the [0] lookup below throw.
                OcrScanActivity.getPendingPhoto(activity)!!.imagePaths = arrayListOf<String>().apply {
                    addAll(OcrScanActivity.getPhotoSource(activity)!!.imagePaths!!)
                }
                Glide.with(activity).load(OcrScanActivity.getPendingPhoto(activity)!!.imagePaths!![0]).into(activity.findViewById<ImageView>(R.id.iv_one))

                // With exactly one path the second view is hidden. Paths beyond the second are
                // never shown.
                if  (OcrScanActivity.getPendingPhoto(activity)!!.imagePaths!!.size >= 2) {
                    Glide.with(activity).load(OcrScanActivity.getPendingPhoto(activity)!!.imagePaths!![1]).into(activity.findViewById<ImageView>(R.id.iv_two))
                } else {
                    activity.findViewById<ImageView>(R.id.iv_two).visibility = View.GONE
                }

            } else {
                OcrScanActivity.getPhoto(activity)!!.imagePaths = arrayListOf<String>().apply {
                    addAll(OcrScanActivity.getPhotoSource(activity)!!.imagePaths!!)
                }
                Glide.with(activity).load(OcrScanActivity.getPhoto(activity)!!.imagePaths!![0]).into(activity.findViewById<ImageView>(R.id.iv_one))

                if  (OcrScanActivity.getPhoto(activity)!!.imagePaths!!.size >= 2) {
                    Glide.with(activity).load(OcrScanActivity.getPhoto(activity)!!.imagePaths!![1]).into(activity.findViewById<ImageView>(R.id.iv_two))
                } else {
                    activity.findViewById<ImageView>(R.id.iv_two).visibility = View.GONE
                }

            }

            OcrScanActivity.onPreviewsLoaded(activity)
        }
    }
}
