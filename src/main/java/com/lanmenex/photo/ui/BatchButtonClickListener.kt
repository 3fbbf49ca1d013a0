/*
 * Handles clicks on the activity's right-hand text button, using that button's own label as the
 * mode flag. When the label reads "批量", the handler first obtains storage permission, then
 * rebuilds selectedCount and photoItems from activity.photo and switches to the selection grid. It
 * also wires a child-click listener that keeps the count and title in step. With any other label
 * it counts every item as selected.
 */
package com.lanmenex.photo.ui

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mh.scan.jingchun.R
import com.model.bean.PhotoItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import app.support.util.withStoragePermission
import kotlinx.android.synthetic.main.activity_photo_choose.*

class BatchButtonClickListener(private val activity: PhotoListActivity) : View.OnClickListener {

    override fun onClick(v:View){
        // The label is the mode state: entering batch mode relabels it "全选", so the next click
        // takes the else branch.
        if (activity.tv_right.getText().toString().trim().equals("批量")){
            //点击了批量
            withStoragePermission(activity){
                activity.ry_photo_choose.visibility=View.VISIBLE
                activity.rly_photo.visibility=View.GONE
                activity.tv_left.text="取消"
                activity.tv_left.visibility=View.VISIBLE
                activity.iv_back.visibility=View.GONE
                activity.tv_title.text="已选择0项"
                activity.tv_right.text="全选"
                activity.ly_buttom.visibility=View.GONE
                activity.tv_delete.visibility=View.VISIBLE
                activity.ry_photo_choose.adapter=activity.photoAdapter
                // Reset before rebuilding so picks from an earlier batch session do not carry over
                // into the count or the list.
                activity.selectedCount = 0
                activity.photoItems = mutableListOf()
                // Throws if photo is null; if its paths are null the item list simply stays empty.
                val photoPaths = activity.photo!!.paths

                photoPaths?.let { paths ->
                    for (i in paths.indices) {
                        val photoItem = PhotoItem().apply {
                            this.path = paths[i]
                            this.isChoose = false
                            this.showChoose = false
                        }
                        activity.photoItems.add(photoItem)
                    }
                }
                activity.photoAdapter.setNewData(activity.photoItems)
                activity.photoAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
                    override fun onItemChildClick(madapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        if (view.id==R.id.iv_check){
                            activity.photoAdapter.toggleChoose(position);
                            // Reads the flag after the toggle, so a newly chosen item raises the
                            // count: with 2 selected, choosing one gives 3, unchoosing one gives
                            // 1. This assumes adapter positions follow the order of photoItems.
                            if (activity.photoItems[position].isChoose) {
                                activity.selectedCount++
                            } else {
                                activity.selectedCount--
                            }
                            activity.tv_title.text = "已选择图片${activity.selectedCount}张"
                        }
                    }
                })
            }
        }else{
            // Counts every item regardless of earlier picks: with 5 items the title becomes
            // "已选择5项".
            activity.selectedCount = activity.photoItems.size
            activity.tv_title.text="已选择"+activity.selectedCount+"项"
            activity.photoAdapter.setShowChoose(true)
        }
    }
}
