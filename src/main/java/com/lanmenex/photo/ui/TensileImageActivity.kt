/*
 * Shows the photo passed in the intent and runs a restore flow when "下一步" is tapped. The flow
 * compresses the photo, requests an access token, sends the original file as Base64 to the view
 * model's stretchRestore, and then handles tokenResult by decoding the returned image, saving it
 * to a file and inserting a SessionState record. Once photoDao emits the inserted id, showImage
 * swaps in the result and changes the right button to "重命名", which sends later taps to a rename
 * dialog that calls updateFile. The loading dialog steps through 0, 1 and 2 of 2, and failures
 * close it and show a dialog that finishes the activity.
 */
package com.lanmenex.photo.ui

import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.mh.scan.jingchun.R
import com.galnevo.landmark.ScanViewModel
import com.obmeren.model.Photo
import com.restore.photo.base.BaseActivity
import app.base.viewmodel.ViewModelHelper
import app.ocr.core.auth.AccessTokenHelper
import app.storage.util.file.createImageFile
import app.session.data.SessionState
import core.ad.lib.loadNativeAd
import app.support.util.saveBitmapAsJpeg
import app.support.dialog.ConfirmDialog
import app.support.dialog.LoadingDialog
import app.support.dialog.RenameDialog
import app.ui.util.ClickHelper
import base.util.common.SettingsStore
import app.ui.util.TopBarHelper
import app.support.util.readFileBytes
import compress.image.CompressListener
import compress.image.ImageCompressor
import java.io.File

class TensileImageActivity : BaseActivity<ScanViewModel>() {
    var renameDialog: RenameDialog? = null
    var loadingDialog: LoadingDialog? = null
    /**
     * Read from the "photos" extra; its first path is used for the preview, the compression source
     * and the Base64 upload, so paths must be non-null and non-empty.
     */
    var photo: Photo? = null
    var failDialog: ConfirmDialog? = null
    /**
     * Assigned only after a restored image is saved; the rename path dereferences it with !!,
     * which relies on the "重命名" text appearing only after showImage has run.
     */
    var state: SessionState? = null
    override fun createPresenter(): ScanViewModel {
        return ViewModelHelper.createViewModel(this, ScanViewModel::class, null, null)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_tendile_image
    }

    override fun initViews(savedInstanceState: Bundle?) {
        TopBarHelper.fitTopBar(this,findViewById<RelativeLayout>(R.id.rl_top))
        val extras = intent
        if (extras != null) {
            // If the extra is missing, photo stays null and no preview is loaded, but the later !!
            // uses in the click flow would throw.
            photo = extras.getParcelableExtra("photos")
        }
        if (photo != null) {
            Glide.with(this).load(photo!!.paths!![0])
                .into(findViewById<ImageView>(R.id.iv_tensile_content))
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Sets "isFirst" in SettingsStore before closing, whether or not a restore took
                // place.
                SettingsStore.put("isFirst",true)
                finish()
            }

        })
        findViewById<TextView>(R.id.tv_title).text = "拉伸图像恢复"
        findViewById<TextView>(R.id.tv_right).text = "下一步"

        // The handler chooses its branch from the button's current text, which works as a two-step
        // mode: "下一步" before a restore and "重命名" after showImage changes it.
        ClickHelper.bindClick(findViewById<TextView>(R.id.tv_right), object : ClickHelper.Listener {
            override fun onAction() {
                var name =  findViewById<TextView>(R.id.tv_right).text.toString()
                if (name.trim() =="下一步"){
                    if (loadingDialog == null) {
                        // Created once with the value 2, matching the two progress steps reported
                        // later, and reused on repeated taps.
                        loadingDialog = LoadingDialog(this@TensileImageActivity, 2)
                    }
                    loadingDialog!!.show(supportFragmentManager)
                    loadingDialog!!.setProgress(0, 2)
                    // Starts the async chain of compression, token request and restore; the view
                    // model observers registered in initData handle the rest.
                    compressPhoto()
                }else {
                    var name =  findViewById<TextView>(R.id.tv_right).text.toString()
                    if (name.trim() =="重命名") {
                        if (renameDialog == null) {
                            // Created only once, so its constructor arguments come from the title
                            // and photo name at the time of the first rename tap.
                            renameDialog = RenameDialog(this@TensileImageActivity, "重命名", findViewById<TextView>(R.id.tv_title).text.toString().trim(),photo!!.name)
                        }
                        // The listener is set again on every tap and replaces the previous one.
                        renameDialog!!.setOnConfirm(object: RenameDialog.Listener{
                            override fun onConfirm(content: String) {
                                // Only an empty string is rejected; the input is not trimmed, so a
                                // name made only of spaces still goes through.
                                if (content.isEmpty()) return
                                state!!.title = content
                                presenter.updateFile(state!!,"update_tensile_insert")
                                // Only the "update_tensile_insert" result updates the title and
                                // sets "isrefresh"; other message values are ignored.
                                presenter.message.observe(this@TensileImageActivity, Observer {
                                    if (it == "update_tensile_insert"){
                                        SettingsStore.put("isrefresh",true)
                                        findViewById<TextView>(R.id.tv_title).text = content
                                    }
                                })

                            }

                        })
                        renameDialog!!.show()
                    }
                }
            }

        })
    }


    /**
     * Registers the observer for restore results; a null result or an empty image takes the
     * failure branch.
     */
    override fun initData() {
        // 监听识别结果中的 Base64 图片数据
        presenter.tokenResult.observe(this, Observer {
            if (it != null && !it.image.isNullOrEmpty()) {
                val result = arrayListOf<String>()
                // 1. Base64 转 Bitmap
                val decodedBytes = android.util.Base64.decode(it.image, android.util.Base64.DEFAULT)
                val originalBitmap = android.graphics.BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
                // The file name is the current time in milliseconds, so each restore writes a new
                // file.
                val tempFile = createImageFile(this,"${System.currentTimeMillis()}.png")
                // 2. Bitmap 保存到文件
                if( saveBitmapAsJpeg(originalBitmap!!, tempFile)) {
                    // Builds the record for the restored image: hidden, count 0, type 5, titled
                    // with the source photo's name, and with note holding a one-element JSON array
                    // of the saved path.
                    state = SessionState()
                    state!!.visible= false
                    state!!.title= photo!!.name
                    state!!.timestamp= System.currentTimeMillis()
                    state!!.count= 0
                    state!!.type= 5
                    result.add(tempFile.absolutePath)
                    val gson = Gson()
                    state!!.note= gson.toJson(result)
                    // The "save_tensile_insert" tag distinguishes this insert from the rename's
                    // "update_tensile_insert" update.
                    presenter.insertPhoto(state!!,"save_tensile_insert")
                    // photoDao delivers the inserted row id; storing it in state lets the later
                    // updateFile call target the same record.
                    presenter.photoDao.observe(this@TensileImageActivity, Observer {
                        state!!.id = it.toInt()
                        loadingDialog?.setProgress(2, 2)
                        loadingDialog?.dismiss()
                        showImage(tempFile.absolutePath)
                    })
                    // Runs right after insertPhoto is called, so progress shows 1 of 2 while the
                    // insert is pending and 2 of 2 once the id arrives.
                    loadingDialog?.setProgress(1, 2)
                }else{
                    // The failure dialog shows only if a loading dialog was ever created, that is,
                    // only after "下一步" was tapped.
                    if (loadingDialog != null) {
                        loadingDialog?.dismiss()
                        showRestoreErrorDialog()
                    }
                }

            }else{
                if (loadingDialog != null) {
                    loadingDialog?.dismiss()
                    showRestoreErrorDialog()
                }
            }
        })
    }

    /**
     * Switches the screen into result mode: the button text changes the click handler's branch,
     * and the preview is replaced by the saved restored file.
     */
    private fun showImage(absolutePath: String) {
        findViewById<TextView>(R.id.tv_right).text = "重命名"
        findViewById<ImageView>(R.id.iv_back).setImageResource(R.mipmap.icon_title_back)
        findViewById<TextView>(R.id.tv_title).text = photo!!.name
        Glide.with(this)
            .load(absolutePath)
            .into(findViewById<ImageView>(R.id.iv_tensile_content))
        val fl_container = findViewById<FrameLayout>(R.id.fl_container)
        val tensileContainer = fl_container
        // 加载广告
        loadNativeAd(tensileContainer)
    }

    /**
     * The dialog is created once and reused; confirming it always ends the activity, so a failed
     * restore cannot be retried from this screen.
     */
    fun showRestoreErrorDialog(){
            if (failDialog == null) {
                failDialog = ConfirmDialog(this, "", "图片恢复失败", false)
            }
            failDialog!!.show()
            failDialog!!.setOnConfirmListener(object :ConfirmDialog.Listener(){
                override fun onConfirm() {
                    finish()
                }

            })
    }

    private fun compressPhoto() {
        val compressor = ImageCompressor.with(this)
        compressor.setSourcePath(photo!!.paths!![0])
        // Quality 100 keeps compression as light as possible.
        compressor.setQuality(100)
        compressor.setListener(object : CompressListener {
            // The token request starts only after compression succeeds; the upload then reads the
            // bytes of the photo's first path.
            override fun onSuccess(compressedFile: File) {
                // 压缩完成
                AccessTokenHelper.requestAccessToken(
                    this@TensileImageActivity,
                    null,
                    object : AccessTokenHelper.TokenListener {
                        override fun onToken(accessToken: String) {
                            try {
                                // 读取原图文件并编码为 Base64 字节
                                val imageBytes  = Base64.encode(readFileBytes(photo!!.paths!![0]), Base64.NO_WRAP)

                                // 转成 Base64 字符串
                                val base64String = String(imageBytes, Charsets.UTF_8)
                                // 拼成 HashMap
                                val options = HashMap<String, String>()
                                options["image"] = base64String
                                // With a null or empty token no OCR request is sent; the failure
                                // dialog shows instead (the token arrives off the main thread).
                                if (accessToken.isNullOrEmpty().not()){
                                    presenter.stretchRestore(accessToken!!,options)
                                } else runOnUiThread { loadingDialog?.dismiss(); showRestoreErrorDialog() }
                            }catch (e:Exception){
                                // A read or encode failure closes the loading dialog and shows
                                // the failure dialog.
                                e.printStackTrace()
                                runOnUiThread { loadingDialog?.dismiss(); showRestoreErrorDialog() }
                            }
                        }
                    })

            }
            // A compression error closes the loading dialog and shows the failure dialog, so no
            // token is requested.
            override fun onError(e: Throwable) {
                loadingDialog?.dismiss()
                showRestoreErrorDialog()
            }
            override fun onStart() {
            }
        })
        // Starts compression; the result arrives through the listener set above.
        compressor.launch()
    }

    /**
     * No extra listeners are added here; all click handling is bound in initViews.
     */
    override fun initListener() {
    }

}
