package com.galnevo.landmark

import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ScanViewModel: ViewModel() {
    fun landmark(access_token: String, body: HashMap<String, Any>) = liveData {
        // liveData runs its block on the main thread, so the repository call is moved to IO.
        val result = withContext(Dispatchers.IO) {
            cameraRepository.fetchLandmarkResult(access_token, body)
        }
        emit(result)
    }

    fun queryFileList() {
        viewModelScope.launch {
            viewModelScope.launch {
                // Assigning value is done on viewModelScope's main dispatcher.
                photos.value = cameraRepository.fetchFileList()
            }
        }
    }
}
