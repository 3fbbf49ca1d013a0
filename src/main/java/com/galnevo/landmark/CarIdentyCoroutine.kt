/*
 * Runs the car identification request on the IO dispatcher, then sets velraVioResult on the view
 * model's scope, which runs on the main thread.
 */
package com.galnevo.landmark

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.data.model.result.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun ScanViewModel.carIdenty(access_token: String, body: HashMap<String, String>){
    viewModelScope.launch {
        val response = withContext(Dispatchers.IO) {
            CarIdentyResultCoroutine(this@carIdenty, access_token, body)()
        }
        // Any result that is not Success leaves velraVioResult unchanged.
        if(response is ApiResult.Success){
            (velraVioResult as MutableLiveData<Any?>).value = response.data
        }
    }
}
