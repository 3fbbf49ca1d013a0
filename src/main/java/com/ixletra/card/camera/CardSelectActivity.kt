/*
 * Lists every image path in MediaStore's external images, newest first, in a three-column grid,
 * and lets the user toggle up to maxCount of them. When tv_done is pressed, the chosen paths go
 * back in tap order as the "paths" extra with RESULT_OK. The back button finishes without setting
 * a result.
 */
package com.ixletra.card.camera

import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.support.util.ToastUtil
import com.bumptech.glide.Glide
import com.mh.scan.jingchun.R

/** The album: the device's images, of which up to isSelectorqNumber are chosen and returned as "paths". */
class CardSelectActivity : AppCompatActivity() {
    private val images = ArrayList<String>()
    /**
     * Chosen paths in tap order. A path appears here at most once, because tapping a chosen one
     * removes it.
     */
    private val chosen = ArrayList<String>()
    private var maxCount = 20

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_card_select)
        maxCount = intent.getIntExtra("isSelectorqNumber", 20)
        // Only the DATA column, the file path, is read. A null cursor leaves the grid empty.
        contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.DATA),
            null, null, MediaStore.Images.Media.DATE_ADDED + " DESC"
        )?.use { while (it.moveToNext()) images.add(it.getString(0)) }
        val list = findViewById<RecyclerView>(R.id.rv_images)
        list.layoutManager = GridLayoutManager(this, 3)
        list.adapter = ImageAdapter()
        findViewById<TextView>(R.id.tv_done).setOnClickListener {
            // This result is returned even when nothing is chosen, so the caller can get an empty
            // list with RESULT_OK.
            setResult(RESULT_OK, Intent().putStringArrayListExtra("paths", chosen))
            finish()
        }
        findViewById<TextView>(R.id.iv_back).setOnClickListener { finish() }
        showCount()
    }

    private fun showCount() {
        findViewById<TextView>(R.id.tv_done).text = "完成(${chosen.size}/$maxCount)"
    }

    private inner class ImageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = images.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            ImageView(parent.context).apply {
                // The height is a third of the screen width, so cells come out roughly square in
                // the three-column grid.
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.resources.displayMetrics.widthPixels / 3)
                scaleType = ImageView.ScaleType.CENTER_CROP
                setPadding(6, 6, 6, 6)
            }
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView as ImageView
            val path = images[position]
            Glide.with(view).load(path).into(view)
            // Chosen cells get a blue background. The value 0 clears it on recycled views that
            // showed a chosen image before.
            view.setBackgroundColor(if (path in chosen) 0xFF2979FF.toInt() else 0)
            view.setOnClickListener {
                // Example with maxCount 2: two taps choose two images, and a third tap on another
                // image only shows the toast. Tapping a chosen image frees its slot.
                if (path in chosen) chosen.remove(path)
                else if (chosen.size < maxCount) chosen.add(path)
                else ToastUtil.show("最多选择${maxCount}张")
                // Rebinding redraws the cell's background, while showCount refreshes the counter
                // text separately.
                notifyItemChanged(holder.adapterPosition)
                showCount()
            }
        }
    }
}
