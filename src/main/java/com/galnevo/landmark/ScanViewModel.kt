/*
 * Holds the scan screen's state as LiveData and reaches the `Action` repository through
 * coroutines, publishing each result into a holder that the UI observes. Writes go through
 * `insertFile`, `updateFile` or `insertPhoto`, and each one reports completion by posting its
 * `keyEvent` to `message` or, for three keys, the insert result to `photoDao`. Reads fill `photos`
 * or `selectedPhoto`. `insertFile` and `updateFile` swap `photos` for a new holder, so observers
 * must subscribe again after calling them.
 */
package com.galnevo.landmark

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import app.session.data.SessionState
import kotlinx.coroutines.launch
import androidx.lifecycle.liveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.annotation.SuppressLint
import com.nebns.kslsow.BusinessLicenseResponse
import com.nebns.kslsow.VelraVioResponse
import com.nebns.kslsow.ImageResult
import com.nebns.kslsow.LandMarkReponse
import com.nebns.kslsow.RedWineResponse
import com.nebns.kslsow.ScanType
import com.galnevo.landmark.ui.UiLauncher
import app.velravio.api.remote.Action
import java.util.HashMap
import com.galnevo.landmark.landmark as landmarkSubmit

class ScanViewModel(val cameraRepository: Action) : UiLauncher () {

    val alldbPhotos = MutableLiveData<PagingData<SessionState>>()
    /**
     * This is a var because `insertFile` replaces it, and it only receives values from
     * `InsertFileWorker`.
     */
    var photoDao: MutableLiveData<Long> = MutableLiveData()


    /**
     * Chooses how to report an insert based on the key. For "save_id_insert", the repository's
     * return value goes to `photoDao`. For any other key, such as "done", the return value is
     * dropped and "done" is posted to `message`.
     */
    class InsertFileWorker(
        private val viewModel: ScanViewModel,
        private val keyEvent: String,
        private val photoDaoBean: SessionState
    ) {
        suspend fun run() {
            if (keyEvent == "save_id_insert" || keyEvent == "complate_insert_flod" || keyEvent == "save_tensile_insert") {
                viewModel.photoDao.value = viewModel.cameraRepository.insert(photoDaoBean)
            }else{
                viewModel.cameraRepository.insert(photoDaoBean)
                viewModel.message.value = keyEvent
            }
        }
    }

    /**
     * Being inner, it reaches `cameraRepository` and `selectedPhoto` directly, whereas
     * `InsertFileWorker` is handed the view model.
     */
    inner class QueryFileRunner(
        private val id: Int
    ) {
        // Loads the file for [id] into the selection holder, which its observers see.
        fun run() {
            viewModelScope.launch {
                selectedPhoto.value = cameraRepository.findById(id)
            }
        }
    }


    /**
     * The holders are replaced before the write starts, so observers of the old `photos` and
     * `photoDao` get nothing further. `message` is set only after `insert` returns.
     */
    fun insertFile(keyEvent: String, photoDaoBean: SessionState) {
        photos = MutableLiveData()
        photoDao = MutableLiveData()
        viewModelScope.launch {
            cameraRepository.insert(photoDaoBean)
            message.value = keyEvent
        }
    }

    /**
     * Only `photos` is replaced here, and `save` finishes before `keyEvent` is posted.
     */
    fun updateFile(photoDaoBean: SessionState, keyEvent: String) {
        photos = MutableLiveData()
        viewModelScope.launch {
            cameraRepository.save(photoDaoBean)
            message.value = keyEvent
        }
    }

    /**
     * The request starts when the returned LiveData gains an active observer, runs on the IO
     * dispatcher and emits a single value.
     */
    fun landmark(access_token: String, body: HashMap<String, String>) = liveData {
        val result = withContext(Dispatchers.IO) {
            cameraRepository.landmark(access_token, body)
        }
        emit(result)
    }

    /**
     * The inner launch runs in the same scope. The fetched list is copied into a mutable list and
     * set on whichever `photos` instance is current.
     */
    fun queryFileList() {
        viewModelScope.launch {
            viewModelScope.launch {
                photos.value = cameraRepository.fetchAll().toMutableList()
            }
        }
    }

    var scanTypes = MutableLiveData<List<String>>()
        private set
    var photos = MutableLiveData<MutableList<SessionState>>()
    var cardTypes = MutableLiveData<MutableList<ScanType>>()
        private set
    var message = MutableLiveData<String>()
    var selectedPhoto = MutableLiveData<SessionState>()

    /**
     * The argument is used as the id given to `findById`, and the match arrives in
     * `selectedPhoto`.
     */
    fun fetchByType(type: Int)= QueryFileRunner(type).run()


    // When isagin is 0 both modes are offered, otherwise only the one matching contentType
    fun getFuncationData(isagin: Int, contentType: Int) = launchUI {
        // With `isagin` 1 and `contentType` 5, neither branch matches, so an empty list is
        // published.
        val types = mutableListOf<String>()
        if (isagin != 0) {
            when (contentType) {
                0 ->  types.add("文档扫描")
                1 ->  types.add("拍图识字")
            }
        } else {
            types.add("文档扫描")
            types.add("拍图识字")
        }
        scanTypes.value = types
    }

    /**
     * Builds a `StretchRestoreCoroutine` from this view model, the token and the body, and invokes
     * it inside `launchUI`.
     */
    fun stretchRestore(
        access_token: String,
        body: HashMap<String, String>
    ) = launchUI { StretchRestoreCoroutine(this@ScanViewModel, access_token, body)() }

    @SuppressLint("SuspiciousIndentation")
    fun getCardType() = launchUI {
        // Nine entries are published in this order, and only the first is created with true.
        val types = mutableListOf<ScanType>()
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

    /**
     * The alias reaches the top-level `landmark`, because an unqualified call here would resolve
     * to the member `landmark` instead.
     */
    fun requestLandmark(
        access_token: String,
        body: HashMap<String, String>
    )= landmarkSubmit(access_token, body)

    /**
     * The worker runs inside `launchUI`, so its key check and publishing happen there.
     */
    fun insertPhoto(photoDaoBean: SessionState, keyEvent: String) = launchUI { InsertFileWorker(this@ScanViewModel, keyEvent, photoDaoBean).run() }

    val tokenResult = MutableLiveData<ImageResult>()
    val wineResult  = MutableLiveData<RedWineResponse>()
    val velraVioResult = MutableLiveData<VelraVioResponse>()
    val landMarkResult = MutableLiveData<LandMarkReponse>()
    val businessLicenseResult = MutableLiveData<BusinessLicenseResponse>()


    /** The landmark twin of StretchRestoreResultCoroutine: sends the request on the caller's context. */
    inner class LandmarkResultFetch(
        private val accessToken: String,
        private val body: HashMap<String, String>
    ) {
        // As an operator, the instance is called like a function: `LandmarkResultFetch(t, b)()`.
        suspend operator fun invoke() = cameraRepository.landmark(accessToken, body)
    }
}
