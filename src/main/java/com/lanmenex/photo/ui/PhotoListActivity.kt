package com.lanmenex.photo.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.session.data.SessionState
import app.support.dialog.ConfirmDialog
import app.ui.util.ClickHelper
import base.util.common.SettingsStore
import com.galnevo.landmark.ScanViewModel
import com.google.gson.Gson
import com.mh.scan.jingchun.R
import com.model.bean.PhotoItem
import com.obmeren.model.Photo
import common.dialog.photo.PhotoOptionDialog
import kotlinx.android.synthetic.main.activity_photo_choose.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A saved document's photos ("photos": the Photo; "id": the row id of the top-level scan holding
 * it). The Photo's page is the nesting: 0 the scan itself, 1 a child in the scan's label, 2 a
 * child's child. Add (600), edit (1008), batch delete, save, share and rename.
 */
class PhotoListActivity : AppCompatActivity() {
    val launcher: ScanViewModel by viewModel()
    var photo: Photo? = null
    var contentType = 0
    var cardType = ""
    var mode = 0
    var session = SessionState()
    var childDatas: MutableList<SessionState> = mutableListOf()
    var childTwoDatas: MutableList<SessionState> = mutableListOf()
    var parentIndex = 0
    var childIndex = 0
    var photoItems: MutableList<PhotoItem> = mutableListOf()
    var selectedCount = 0
    val photoAdapter = PhotoAdapter(true)
    private val shownAdapter = PhotoAdapter(false)
    var photoOptionDialog: PhotoOptionDialog? = null
    private var confirmDialog: ConfirmDialog? = null
    val currentPhoto get() = photo
    val imageItems get() = photoItems
    val chosenCount get() = selectedCount
    val adapter get() = photoAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_choose)
        photo = intent.getParcelableExtra("photos")
        contentType = photo!!.type
        cardType = intent.getStringExtra("cardType") ?: ""
        mode = photo!!.page
        tv_title.text = photo!!.name
        ry_photo_choose.layoutManager = GridLayoutManager(this, 3)
        val shown = findViewById<RecyclerView>(R.id.ry_photo)
        shown.layoutManager = GridLayoutManager(this, 3)
        shown.adapter = shownAdapter
        showPhotos()
        iv_back.setOnClickListener { finish() }
        tv_left.setOnClickListener { leaveBatch() }
        tv_right.setOnClickListener(BatchButtonClickListener(this))
        ClickHelper.bind(findViewById<View>(R.id.tv_more)) { PhotoPermissionListener(this).onPermissionGranted() }
        ClickHelper.bindClick(findViewById<View>(R.id.tv_add), AddPhotoCallback(this))
        ClickHelper.bindClick(findViewById<View>(R.id.tv_edit), PhotoEditCallback(this))
        ClickHelper.bind(tv_delete) { confirmDelete() }
        if (intent.hasExtra("id")) {
            launcher.fetchByType(intent.getIntExtra("id", 0))
            launcher.selectedPhoto.observe(this) { showSession(it) }
        } else {
            // PhotoListLauncher sends no id at level 0: the scan is the saved one with the Photo's time
            launcher.queryFileList()
            launcher.photos.observe(this) { list -> list.find { it.timestamp == photo!!.time }?.let { showSession(it) } }
        }
    }

    /** Takes the loaded scan and finds the shown entry in its label (levels 1 and 2). */
    private fun showSession(state: SessionState) {
        session = state
        if (mode == 0 || state.label.isEmpty()) return
        childDatas = Gson().fromJson(state.label, PhotoListTypeToken().type)
        for (i in childDatas.indices) {
            if (mode == 1 && childDatas[i].timestamp == photo!!.time) parentIndex = i
            if (mode == 2 && childDatas[i].label.isNotEmpty()) {
                val children: MutableList<SessionState> = Gson().fromJson(childDatas[i].label, PhotoListTypeTokenCopy().type)
                val j = children.indexOfFirst { it.timestamp == photo!!.time }
                if (j >= 0) {
                    parentIndex = i
                    childIndex = j
                    childTwoDatas = children
                }
            }
        }
    }

    /** The shown entry: the scan, its child or its child's child. */
    private fun entry() = when (mode) {
        0 -> session
        1 -> childDatas[parentIndex]
        else -> childTwoDatas[childIndex]
    }

    /** Writes a change of the shown entry back through the scan's labels and saves the scan. */
    private fun store(key: String, change: (SessionState) -> Unit) {
        change(entry())
        if (mode == 2) childDatas[parentIndex].label = Gson().toJson(childTwoDatas)
        if (mode != 0) session.label = Gson().toJson(childDatas)
        launcher.updateFile(session, key)
        SettingsStore.put("isrefresh", true)
    }

    private fun showPhotos() = shownAdapter.setNewData(photo!!.paths!!.map { PhotoItem().apply { path = it } }.toMutableList())

    /** Reloads the paths from the stored note after a delete; the batch list starts over unchosen. */
    fun reloadPhotos() {
        val note = entry().note
        photo!!.paths = if (note.isEmpty()) mutableListOf() else Gson().fromJson(note, StringListTypeToken().type)
        selectedCount = 0
        photoItems = photo!!.paths!!.map { PhotoItem().apply { path = it } }.toMutableList()
        photoAdapter.setNewData(photoItems)
        tv_title.text = "已选择0项"
        showPhotos()
    }

    private fun confirmDelete() {
        if (confirmDialog == null) confirmDialog = ConfirmDialog(this, "温馨提示", "确定删除选中的图片吗？", true)
        confirmDialog!!.setOnConfirmListener(object : ConfirmDialog.Listener() {
            override fun onConfirm() = ConfirmListener(this@PhotoListActivity).execute()
        })
        confirmDialog!!.show()
    }

    private fun leaveBatch() {
        ry_photo_choose.visibility = View.GONE
        rly_photo.visibility = View.VISIBLE
        tv_left.visibility = View.GONE
        iv_back.visibility = View.VISIBLE
        tv_title.text = photo!!.name
        tv_right.text = "批量"
        ly_buttom.visibility = View.VISIBLE
        tv_delete.visibility = View.GONE
    }

    /** Save: 1 as one PDF, 2 as gallery images. */
    fun openPhotoSource(type: Int) = SavePhotosTask(this, type)()

    /** Rename: the new name is shown and stored as the entry's title. */
    fun onPhotoContent(content: String) {
        if (content.isEmpty()) return
        photo!!.name = content
        tv_title.text = content
        store("update_name") { it.title = content }
    }

    /** A scan screen's 999/1009 after add (600) or edit (1008): its photos join or replace the shown ones. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if ((requestCode != 600 && requestCode != 1008) || (resultCode != 999 && resultCode != 1009)) return
        val result = data?.getParcelableExtra<Photo>("photos") ?: return
        if (requestCode == 600) photo!!.paths!!.addAll(result.paths!!) else photo!!.paths = result.paths
        store("update_photos") { it.note = Gson().toJson(photo!!.paths) }
        showPhotos()
    }
}
