package com.lanmenex.photo.ui

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mh.scan.jingchun.R
import com.model.bean.PhotoItem

/** A document's photos; with [choosing] each shows its check box (iv_check) for batch mode. */
class PhotoAdapter(private val choosing: Boolean) : BaseQuickAdapter<PhotoItem, BaseViewHolder>(R.layout.item_photo_choose) {
    init {
        addChildClickViewIds(R.id.iv_check)
    }

    override fun convert(holder: BaseViewHolder, item: PhotoItem) {
        Glide.with(context).load(item.path).into(holder.getView<ImageView>(R.id.iv_photo))
        holder.setGone(R.id.iv_check, !choosing)
        holder.getView<View>(R.id.iv_check).isSelected = item.isChoose
    }

    fun toggleChoose(position: Int) {
        data[position].isChoose = !data[position].isChoose
        notifyItemChanged(position)
    }

    /** Select all (true) or none: every item shows as chosen or not. */
    fun setShowChoose(show: Boolean) {
        for (item in data) {
            item.isChoose = show
        }
        notifyDataSetChanged()
    }
}
