package com.galnevo.landmark

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import data.bean.camera.PhotoDaoBean
import kotlinx.coroutines.launch

class ScanViewModel : ViewModel() {
    fun insertFile(keyEvent: String, photoDaoBean: PhotoDaoBean) {
        // Fresh instances mean observers of the previous photos and timestamp objects receive
        // nothing further.
        photos = MutableLiveData()
        timestamp = MutableLiveData()
        viewModelScope.launch {
            cameraRepository.insert(photoDaoBean)
            // Set only after insert returns; if insert throws, the label keeps its old value.
            message.label = keyEvent
        }
    }

    fun updateFile(photoDaoBean: PhotoDaoBean, keyEvent: String) {
        photos = MutableLiveData()
        viewModelScope.launch {
            cameraRepository.update(photoDaoBean)
            message.label = keyEvent
        }
    }
}
