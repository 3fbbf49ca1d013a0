package com.galnevo.landmark

import com.core.network.model.ApiResult
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Fetches the landmark result off the main thread and publishes it only on success.
fun ScanViewModel.landmark(access_token: String, body: HashMap<String, Any>) {
    launchUI {

        // Non-success results match no branch, so landMarkResult keeps its previous value.
        when (val result = withContext(Dispatchers.IO) { LandmarkResultFetch(access_token, body)() }) {
            is ApiResult.Success -> {
                landMarkResult.value = result.data
            }



        }
    }
}
