/*
 * Deletes the photo on the current pager page and refreshes the preview. The same index is removed
 * from the photo, pending and source lists, each removal guarded by that list's size, so the lists
 * stay aligned by position. After the adapter is notified, an empty list closes the activity.
 * Otherwise the counter text is rewritten and the thumbnails are reloaded.
 */
package com.ixletra.card.camera

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.support.util.withStoragePermission
import com.bumptech.glide.Glide
import com.mh.scan.jingchun.R

internal class PhotoDeleteClickListener(private val activity: OcrScanActivity) : View.OnClickListener {
  override fun onClick(view: View?) {
    withStoragePermission(activity) {
      OcrScanActivity.getPhoto(activity)?.run {
        // Nothing is removed when the pager points past the end of the photo list.
        if (paths()!!.size > activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem) {
          paths()!!.removeAt(activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem)
          // remove the same page from the other photo lists, guarding the index
          OcrScanActivity.getPendingPhoto(activity)?.run {
            if (paths()!!.size > activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem) {
              paths()!!.removeAt(activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem)
            }
          }
          OcrScanActivity.getPhotoSource(activity)?.run {
            if (paths()!!.size > activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem) {
              paths()!!.removeAt(activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem)
            }
          }
          OcrScanActivity.getAdapter(activity).notifyDataSetChanged()
          if (paths()!!.size == 0) {
            // Deleting the last photo leaves nothing to show, so the activity finishes.
            activity.findViewById<TextView>(R.id.tv_photo_number).setText("0/0")
            activity.finish()
          } else {
            // pages count from 1, as showNumber does
            activity.findViewById<TextView>(R.id.tv_photo_number).setText("" + (if (activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem == 0)
              1
            else activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem + 1) + "/" + paths()!!.size)
            // The first path goes into iv_one and each later path into iv_two, so iv_two ends up
            // showing the last photo.
            for (i in OcrScanActivity.getPhoto(activity)!!.paths()!!.indices) {
              if (i == 0) {
                Glide.with(activity).load(OcrScanActivity.getPhoto(activity)!!.paths()!![i]).into(activity.findViewById<ImageView>(R.id.iv_one))
              } else {
                Glide.with(activity).load(OcrScanActivity.getPhoto(activity)!!.paths()!![i]).into(activity.findViewById<ImageView>(R.id.iv_two))
              }
            }
          }
        }
      }
    }
  }
}
