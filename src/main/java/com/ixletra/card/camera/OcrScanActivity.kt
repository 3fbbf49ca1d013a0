package com.ixletra.card.camera

import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.storage.util.file.createImageFile
import app.support.dialog.LoadingDialog
import app.support.util.saveBitmapAsJpeg
import app.ui.util.ClickHelper
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnevo.landmark.ScanViewModel
import com.mh.scan.jingchun.R
import com.nebns.kslsow.WordsResultBean
import com.obmeren.model.Photo
import com.obmeren.ocr.camera.HideProgressAction
import com.obmeren.ocr.camera.LoadPreviewsAction
import com.obmeren.ocr.camera.RotateImageAction
import common.select.core.widget.ListPickerDialog
import kotlin.jvm.internal.Ref
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Scan editing and recognition: pages the "photos" extra's images (counter, rotate, delete,
 * previews iv_one/iv_two), compresses them, recognises their text (landmarks for contentType 7,
 * cars for 8) into the result list, and saves the scan from the action sheet: result 999, or 1009
 * when it was opened to edit a saved scan ("isEdit").
 */
@Suppress("DEPRECATION")
class OcrScanActivity : AppCompatActivity() {
    val saveRepo: ScanViewModel by viewModel()
    /** The scan as it came in; the pages below start as a copy of its paths. */
    var photoSource: Photo? = null
    /** The scan's pages as the pager shows them, and as they are saved. */
    var photo: Photo? = null
    var selectedPhoto by this::photo
    /** Photos taken anew for this scan, handed back in place of [photo]; none so far. */
    var capturedPhotos: Photo? = null
    var contentType = 0
    /** The card type ("身份证", "户口本(双拼)", ...) of a card scan, else "". */
    var docType = ""
    /** Opened to edit a saved scan: saving hands the photos back instead of inserting a new one. */
    var isSubmitted = false
    /** 4 shows the result list. */
    var state = 0
    val results = ArrayList<WordsResultBean>()
    var loadingDialog: LoadingDialog? = null
    var progressDialog: ProgressDialog? = null
    /** Pages done by the running compression or recognition (Activity has a setProgress of its own). */
    @set:JvmName("setPagesDone")
    var progress = 0
        set(value) {
            field = value
            progressDialog?.progress = value
        }
    val scanType get() = contentType
    /** The recognised text, a line per page; null when there is none. */
    val noteText get() = results.joinToString("\n") { it.words }.ifBlank { null }
    private val adapter = PageAdapter()
    private val resultAdapter = object : BaseQuickAdapter<WordsResultBean, BaseViewHolder>(android.R.layout.simple_list_item_1, results) {
        override fun convert(holder: BaseViewHolder, item: WordsResultBean) {
            holder.setText(android.R.id.text1, item.words)
        }
    }

    fun scanViewModel() = saveRepo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ocr_scan)
        photoSource = intent.getParcelableExtra("photos")
        photo = photoSource?.run { Photo(null, type, name, summary, page, time) }
        contentType = intent.getIntExtra("contentType", 0)
        docType = intent.getStringExtra("cardType") ?: ""
        isSubmitted = intent.getBooleanExtra("isEdit", false)
        val pager = findViewById<ViewPager2>(R.id.imgs_viewpager)
        pager.adapter = adapter
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = showNumber()
        })
        findViewById<RecyclerView>(R.id.rv_result).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_result).adapter = resultAdapter
        progressDialog = ProgressDialog(this).apply {
            setMessage("处理中...")
            setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            setCancelable(false)
            setButton(DialogInterface.BUTTON_NEGATIVE, "隐藏") { _, _ -> HideProgressAction(this@OcrScanActivity).execute() }
        }
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        ClickHelper.bindClick(findViewById<View>(R.id.iv_rotate), RotateImageAction(this))
        ClickHelper.bindClick(findViewById<View>(R.id.tv_rotate), RotateCallback(this))
        findViewById<View>(R.id.tv_delete).setOnClickListener(PhotoDeleteClickListener(this))
        ClickHelper.bindClick(findViewById<View>(R.id.tv_edit), EditModeCallback(this))
        findViewById<View>(R.id.tv_recognize).setOnClickListener(RecognizeClickListener(ScanScope(this)))
        ClickHelper.bindClick(findViewById<View>(R.id.tv_copy), CopyClickListener(this))
        ClickHelper.bindClick(findViewById<View>(R.id.tv_confirm), ConfirmListener(this))
        // pages brought from the camera to add to a saved scan go back with the result
        val resultType = if (intent.getIntExtra("isagin", 0) == 2) 4 else 1
        findViewById<View>(R.id.tv_more).setOnClickListener {
            val sheet = ListPickerDialog(this, arrayListOf("重拍", "保存", "取消", "上一页", "下一页"), "操作")
            sheet.setOnSelect(PagerListener(this, resultType))
            sheet.show()
        }
        saveRepo.landMarkResult.observe(this) { showResult(it.landmark) }
        saveRepo.velraVioResult.observe(this) { showResult(it.name) }
        setEditMode(this, isSubmitted)
        LoadPreviewsAction(this).execute()
    }

    /** Captures the scan anew: back to the camera below, or a new one when none is open. */
    fun retake() {
        startActivity(
            Intent(this, CardCameraActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("contentType", contentType)
        )
        finish()
    }

    private fun showNumber() {
        findViewById<TextView>(R.id.tv_photo_number).text =
            "${findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem + 1}/${photo?.paths?.size ?: 0}"
    }

    private fun showResult(text: String?) {
        results.clear()
        results.add(WordsResultBean(text ?: ""))
        progressDialog?.dismiss()
        setState(this, 4)
    }

    /** Compresses every page and puts its upright copy in its place, under the progress dialog. */
    private fun compress() {
        val photo = photo ?: return
        if (photo.paths.isNullOrEmpty()) return
        setProgressVisible(this, true)
        CompressTask(photo, Ref.IntRef(), CompressGroup(CompressParent(CompressOwner(ScanScope(this))), photo.paths!!))()
    }

    /** The pager's pages: one image each, from the path list it was given (not a copy). */
    class PageAdapter : RecyclerView.Adapter<PageAdapter.Holder>() {
        private var paths: List<String> = emptyList()

        class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

        fun setData(paths: List<String>?) {
            this.paths = paths ?: emptyList()
            notifyDataSetChanged()
        }

        override fun getItemCount() = paths.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        })

        override fun onBindViewHolder(holder: Holder, position: Int) {
            Glide.with(holder.image).load(paths[position]).into(holder.image)
        }
    }

    companion object {
        fun getPhoto(activity: OcrScanActivity) = activity.photo
        fun updatePhoto(activity: OcrScanActivity, photo: Photo) {
            activity.photo = photo
        }
        fun getPhotoSource(activity: OcrScanActivity) = activity.photoSource
        fun getPendingPhoto(activity: OcrScanActivity) = activity.capturedPhotos
        fun getAdapter(activity: OcrScanActivity) = activity.adapter
        fun getProgressDialog(activity: OcrScanActivity) = activity.progressDialog
        fun resultsOf(activity: OcrScanActivity) = activity.results
        fun getScanMode(activity: OcrScanActivity) = activity.contentType
        fun getDocType(activity: OcrScanActivity) = activity.docType

        /** Shows the progress dialog from 0 of the page count, or hides it. */
        fun setProgressVisible(activity: OcrScanActivity, visible: Boolean) {
            if (visible) {
                activity.progressDialog?.max = activity.photo?.paths?.size ?: 0
                activity.progress = 0
                activity.progressDialog?.show()
            } else {
                activity.progressDialog?.dismiss()
            }
        }

        /** [count] pages are done. */
        fun updateCount(activity: OcrScanActivity, count: Int) {
            activity.progress = count
        }

        fun setState(activity: OcrScanActivity, state: Int) {
            activity.state = state
            activity.findViewById<View>(R.id.rv_result).visibility = if (state == 4) View.VISIBLE else View.GONE
            activity.resultAdapter.notifyDataSetChanged()
        }

        /** Edit mode shows the rotate and delete bar. */
        fun setEditMode(activity: OcrScanActivity, editMode: Boolean) {
            activity.findViewById<View>(R.id.ll_edit).visibility = if (editMode) View.VISIBLE else View.GONE
        }

        /** Saves [bitmap] as the page at [position] of [pages], in place of its old file. */
        fun addBitmap(activity: OcrScanActivity, bitmap: Bitmap, pages: MutableList<String>, position: Int) {
            val file = createImageFile(activity, "page_${System.currentTimeMillis()}_$position.jpg")
            if (saveBitmapAsJpeg(bitmap, file)) pages[position] = file.absolutePath
        }

        /** The pages are in place: the pager shows them, then they are compressed. */
        fun onPreviewsLoaded(activity: OcrScanActivity) {
            activity.adapter.setData(activity.photo?.paths)
            activity.showNumber()
            activity.compress()
        }
    }
}
