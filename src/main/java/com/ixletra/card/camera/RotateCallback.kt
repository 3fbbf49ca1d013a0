/*
 * Turns the image on the pager's current page by -90 degrees when the click action runs, saves it
 * to a new file and points that page's path at it. The photo's path list, the pager's current item
 * and the adapter are read in turn, and the adapter is refreshed last.
 */
package com.ixletra.card.camera

import android.graphics.BitmapFactory
import androidx.viewpager2.widget.ViewPager2
import app.storage.util.file.createImageFile
import app.support.util.getImageRotation
import app.support.util.rotateBitmap
import app.support.util.rotateBitmapSafe
import app.support.util.saveBitmapAsJpeg
import app.support.util.withStoragePermission
import app.ui.util.ClickHelper
import com.mh.scan.jingchun.R

class RotateCallback(private val activity: OcrScanActivity) : ClickHelper.Action {
    override fun execute() {
        withStoragePermission(activity) {
            // Nothing happens when there is no photo or its path list is empty.
            if (OcrScanActivity.getPhoto(activity) != null && OcrScanActivity.getPhoto(activity)!!.paths!!.size > 0) {
                val options = BitmapFactory.Options()
                // The page index comes from the pager's currentItem, so with item 2 showing,
                // paths[2] is decoded here and replaced below.
                var bitmap = BitmapFactory.decodeFile(
                    OcrScanActivity.getPhoto(activity)!!.paths!!.get(
                        activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem
                    ), options
                )
                val rotation = getImageRotation(
                    OcrScanActivity.getPhoto(activity)!!.paths!!.get(
                        activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem
                    )
                )
                // A nonzero rotation from getImageRotation is applied before the fixed -90 turn.
                if (rotation != 0) bitmap = rotateBitmapSafe(bitmap, rotation)
                // decodeFile returns null for an unreadable file, and then the page is left
                // unchanged.
                if (bitmap != null) {
                    val newBitmap = rotateBitmap(-90, bitmap)
                    if (newBitmap != null) {
                        val destFile = createImageFile(
                            activity,
                            System.currentTimeMillis().toString() + ".png"
                        )
                        // The path is swapped only when saving succeeds.
                        if (saveBitmapAsJpeg(newBitmap, destFile)) {
                            newBitmap.recycle()
                            // 用旋转后保存的新文件替换当前页的图片路径
                            OcrScanActivity.getPhoto(activity)!!.paths!![activity.findViewById<ViewPager2>(
                                R.id.imgs_viewpager
                            ).currentItem] =
                                destFile.absolutePath
                            OcrScanActivity.getAdapter(activity).notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }
}
