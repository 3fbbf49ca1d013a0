package com.galnevo.landmark

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.session.data.SessionState
import kotlinx.coroutines.launch

fun ScanViewModel.deleteFile(photoDaoBean: SessionState, keyEvent: String){
    viewModelScope.launch {
        // Swap in a fresh LiveData so old camera results are not redelivered
        photos = MutableLiveData()
        viewModelScope.launch {
            cameraRepository.delete(photoDaoBean)
            // Set on the main dispatcher only after delete returns, so observers react afterwards.
            message.value = keyEvent
        }
    }
}
