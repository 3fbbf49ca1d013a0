package com.galnevo.landmark

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import com.nebns.kslsow.BusinessLicenseResponse
import com.nebns.kslsow.VelraVioResponse
import com.nebns.kslsow.ImageResult
import com.nebns.kslsow.LandMarkReponse
import com.nebns.kslsow.RedWineResponse
import com.nebns.kslsow.ScanType
import com.galnevo.landmark.ui.UiLauncher
import app.repository.camera.Action
import app.photo.bean.FeatureKey
import java.util.HashMap

/**
 * Each request builds a task around cameraRepository and passes it to runTask. In the shown code,
 * only scanTypes and cardTypes are written here directly.
 */
class ScanViewModel(private val cameraRepository: Action) : UiLauncher () {
    var scanTypes = MutableLiveData<List<String>>()
        private set
    /**
     * photos, message, timestamp and selectedPhoto have public setters. Replacing one of these
     * LiveData objects leaves existing observers attached to the old one.
     */
    var photos = MutableLiveData<MutableList<FeatureKey>>()
    var cardTypes = MutableLiveData<MutableList<ScanType>>()
        private set
    var message = MutableLiveData<String>()
    var timestamp = MutableLiveData<Long>()
    var selectedPhoto = MutableLiveData<FeatureKey>()
    fun recognizePhoto(photoDaoBean: FeatureKey, keyEvent: String) = runTask(DeleteFileCoroutine(cameraRepository, photoDaoBean, keyEvent))

    fun fetchByType(type: Int)= runTask(QueryFileRunner(cameraRepository, type))


    // When isagin is 0 both modes are offered, otherwise only the one matching contentType
    fun getFuncationData(isagin: Int, contentType: Int) = runTask {
        val types = mutableListOf<String>()
        // With a nonzero isagin and a contentType other than 0 or 1, an empty list is published.
        if (isagin != 0) {
            when (contentType) {
                0 ->  types.add("文档扫描")
                1 ->  types.add("拍图识字")
            }
        } else {
            types.add("文档扫描")
            types.add("拍图识字")
        }
        // LiveData.setValue must run on the main thread, so this block depends on runTask
        // executing there.
        scanTypes.value = types
    }

    fun requestBankCardOcr(
        access_token: String,
        body: HashMap<String, String>
    ) = runTask(UpdateFileCoroutine(cameraRepository, access_token, body))

    @SuppressLint("SuspiciousIndentation")
    fun getCardType() = runTask {
        val types = mutableListOf<ScanType>()
        // Only the first entry is built with true. Observers receive the entries in this order.
        types.add(ScanType("银行卡", true))
        types.add(ScanType("身份证", false))
        types.add(ScanType("户口本", false))
        types.add(ScanType("户口本(双拼)", false))
        types.add(ScanType("护照", false))
        types.add(ScanType("驾驶证", false))
        types.add(ScanType("行驶证", false))
        types.add(ScanType("卡证", false))
        types.add(ScanType("卡证(双拼)", false))
        cardTypes.value = types
    }


    fun submitPhoto(photoDaoBean: FeatureKey, keyEvent: String) = runTask(SaveFileCoroutine(cameraRepository, photoDaoBean, keyEvent))



    fun requestIdCardOcr(
        access_token: String,
        body: HashMap<String, String>
    )= runTask(LandmarkSubmit(cameraRepository, access_token, body))

    /**
     * InsertFileCoroutine takes keyEvent before the photo, unlike the other file tasks.
     */
    fun uploadPhoto(photoDaoBean: FeatureKey, keyEvent: String) = runTask(InsertFileCoroutine(cameraRepository, keyEvent, photoDaoBean))

    fun requestToken(grantType: String? = null)= runTask(QueryFileList(cameraRepository))

    val tokenResult = MutableLiveData<ImageResult>()
    val wineResult  = MutableLiveData<RedWineResponse>()
    val velraVioResult = MutableLiveData<VelraVioResponse>()
    val landMarkResult = MutableLiveData<LandMarkReponse>()
    val businessLicenseResult = MutableLiveData<BusinessLicenseResponse>()

    fun requestLicenseOcr(
        access_token: String,
        body: HashMap<String, String>
    ) =runTask(CarIdentyCoroutine(cameraRepository, access_token, body))

}
