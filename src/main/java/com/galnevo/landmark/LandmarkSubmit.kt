package com.galnevo.landmark

import com.data.model.result.ApiResult
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Fetches the landmark result off the main thread and publishes it only on success.
fun ScanViewModel.landmark(access_token: String, body: HashMap<String, String>) {
    launchUI {

        // Non-success results take the empty branch, so landMarkResult keeps its previous value.
        when (val result = withContext(Dispatchers.IO) { LandmarkResultFetch(access_token, body)() }) {
            is ApiResult.Success -> {
                landMarkResult.value = result.data
            }
            else -> {}


        }
    }
}
