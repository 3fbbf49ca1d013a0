/*
 * A click action that turns the image on the current pager page a quarter turn back. It decodes
 * the file and applies the angle reported by getImageRotation. It then rotates by -90, saves a new
 * file, swaps its path into the same list index and refreshes that adapter item.
 */
package com.obmeren.ocr.camera

import android.graphics.BitmapFactory
import androidx.viewpager2.widget.ViewPager2
import app.storage.util.file.createImageFile
import app.support.util.getImageRotation
import app.support.util.rotateBitmap
import app.support.util.rotateBitmapSafe
import app.support.util.saveBitmapAsJpeg
import app.support.util.withStoragePermission
import app.ui.util.ClickHelper
import com.ixletra.card.camera.OcrScanActivity
import com.mh.scan.jingchun.R

class RotateImageAction(private val activity: OcrScanActivity) : ClickHelper.Action {
    override fun execute() {
        withStoragePermission(activity) {
            if (OcrScanActivity.getPhoto(activity) != null) {
                if (OcrScanActivity.getPhoto(activity)!!.imagePaths!!.size > 0) {
                    val options = BitmapFactory.Options()
                    // The pager's current item doubles as the index into the paths list, so it
                    // must stay within that list's size.
                    var currentImagePath = OcrScanActivity.getPhoto(activity)!!.imagePaths!![activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem]

                    // decodeFile yields null for a file it cannot decode. With zero rotation that
                    // null reaches the null check below, and nothing changes.
                    val bitmap = BitmapFactory.decodeFile(currentImagePath, options)
                    val actualRotation = getImageRotation(OcrScanActivity.getPhoto(activity)!!.imagePaths!![activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem])
                    val rotatedBitmap = if (actualRotation != 0) {
                        rotateBitmapSafe(bitmap, actualRotation)
                    } else {
                        bitmap
                    }

                    if (rotatedBitmap != null) {
                        // Turn the current page a quarter turn back and replace it with the saved copy
                        val newRotatedBitmap = rotateBitmap(-90, rotatedBitmap)

                        if (newRotatedBitmap != null) {
                            // The timestamp name gives each save its own file instead of
                            // overwriting the file being shown.
                            val tempFile = createImageFile(activity, "${System.currentTimeMillis()}.png")
                            if (saveBitmapAsJpeg(newRotatedBitmap, tempFile)) {
                                newRotatedBitmap.recycle()
                                // The path is replaced and the page refreshed only after a
                                // successful save. On failure the list keeps the old path.
                                OcrScanActivity.getPhoto(activity)!!.imagePaths!![activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem] = tempFile.absolutePath
                                OcrScanActivity.getAdapter(activity)!!.notifyItemChanged(activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem)
                            }

                        }
                    }
                }
            }
        }
    }
}
