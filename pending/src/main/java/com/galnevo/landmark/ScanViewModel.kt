package com.galnevo.landmark

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import app.session.data.SessionState
import kotlinx.coroutines.launch

class ScanViewModel : ViewModel() {

    val message = MutableLiveData<String?>()
    val alldbPhotos = MutableLiveData<PagingData<SessionState>>()
    var photoDao: MutableLiveData<Long> = MutableLiveData()
    var selectedPhoto: MutableLiveData<String> = MutableLiveData()


    class InsertFileWorker(
        private val viewModel: ScanViewModel,
        private val keyEvent: String,
        private val photoDaoBean: SessionState
    ) {
        suspend fun run() {
            // Only these three keys publish the insert result through photoDao; any other key
            // publishes the key itself through message.
            if (keyEvent == "save_id_insert" || keyEvent == "complate_insert_flod" || keyEvent == "save_tensile_insert") {
                // LiveData.value must be set on the main thread.
                viewModel.photoDao.value = viewModel.cameraRepository.insert(photoDaoBean)
            }else{
                viewModel.cameraRepository.insert(photoDaoBean)
                viewModel.message.value = keyEvent
            }
        }
    }

    inner class QueryFileRunner(
        private val id: Int
    ) {
        // Replaces the selection holder, then loads the file for [id] into it.
        fun run() {
            // Observers of the previous holder never receive this result, so callers must observe
            // selectedPhoto after run().
            selectedPhoto = MutableLiveData()
            viewModelScope.launch {
                selectedPhoto.value = cameraRepository.queryFile(id)
            }
        }
    }


}
