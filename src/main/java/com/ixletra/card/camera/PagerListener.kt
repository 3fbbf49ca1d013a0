/*
 * Handles picks from a list picker on the scan screen: index 0 retakes, 1 saves or returns the
 * selected photo, and 3 and 4 move the image pager back or forward. Saving shows a loading dialog
 * kept on the activity. When the activity is already submitted, it returns the photos at once with
 * result 1009. Otherwise it builds a SessionState from the selected photo, inserts it through
 * saveRepo and finishes only after saveRepo's message stream reports the same token.
 */
package com.ixletra.card.camera

import androidx.viewpager2.widget.ViewPager2
import app.session.data.SessionState
import common.select.core.widget.ListPickerDialog
import app.support.dialog.LoadingDialog
import app.support.util.showActionSheet
import base.util.common.SettingsStore
import com.google.gson.Gson
import com.mh.scan.jingchun.R
import android.content.Intent
import java.util.ArrayList

class PagerListener(private val activity: OcrScanActivity, private val type: Int) : ListPickerDialog.Action {
    override fun onSelect(index: Int) {
        if (index == 0) {
            activity.retake()
        } else if (index == 1) {
            activity.showActionSheet {
                // Without a selected photo, the sheet's block returns before any dialog is shown
                // or anything is saved.
                if (activity.selectedPhoto == null) {
                    return@showActionSheet
                }
                // The loading dialog is created once and then reused on later picks.
                if (activity.loadingDialog == null) {
                    activity.loadingDialog = LoadingDialog(activity)
                }
                activity.loadingDialog!!.show(activity.supportFragmentManager)
                if (activity.isSubmitted) {
                    activity.loadingDialog?.dismiss()
                    SettingsStore.put("isrefresh", true)
                    val intent = Intent()
                    // When both are set, capturedPhotos is returned instead of selectedPhoto.
                    if (activity.capturedPhotos != null) {
                        intent.putExtra("photos", activity.capturedPhotos)
                    } else {
                        intent.putExtra("photos", activity.selectedPhoto)
                    }
                    activity.setResult(1009, intent)
                    activity.finish()
                } else {
                    // After the loop, progress equals the number of images; for example, three
                    // images leave it at 3.
                    activity.progress = 0
                    val session = SessionState()
                    val now = System.currentTimeMillis()
                    session.visible = false
                    session.title = activity.selectedPhoto!!.name
                    session.timestamp = now
                    session.count = 0
                    session.type = activity.scanType
                    // A null noteText is stored as an empty summary.
                    session.summary = if (activity.noteText == null) "" else activity.noteText!!
                    val photos = ArrayList<String>()
                    for (i in activity.selectedPhoto!!.images!!.indices) {
                        photos.add(activity.selectedPhoto!!.images!![i])
                        activity.progress = i + 1
                    }
                    // The image paths are stored in note as a JSON array, such as
                    // ["a.jpg","b.jpg"].
                    session.note = Gson().toJson(photos)
                    activity.saveRepo.insertPhoto(session, "save_insert")
                    // Finish once the insert has been reported as saved
                    activity.saveRepo.message.observe(
                        activity
                    ) { token ->
                        if (token != "save_insert") return@observe
                        activity.loadingDialog?.dismiss()
                        SettingsStore.put("isrefresh", true)
                        val intent = Intent()
                        // Type 1 returns 999 with no photos, type 4 also attaches them, and any
                        // other type finishes without setting a result here.
                        if (type == 1) {
                            activity.setResult(999, intent)
                        } else if (type == 4) {
                            if (activity.capturedPhotos != null) {
                                intent.putExtra("photos", activity.capturedPhotos)
                            } else {
                                intent.putExtra("photos", activity.selectedPhoto)
                            }
                            activity.setResult(999, intent)
                        }
                        activity.finish()
                    }
                }
            }
        } else if (index == 3) {
            val viewPager = activity.findViewById<ViewPager2>(R.id.imgs_viewpager)
            viewPager.currentItem = viewPager.currentItem - 1
        } else if (index == 4) {
            // Index 2 matches no branch, so picking it has no effect.
            val viewPager = activity.findViewById<ViewPager2>(R.id.imgs_viewpager)
            viewPager.currentItem = viewPager.currentItem + 1
        }
    }
}
