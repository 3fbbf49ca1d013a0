/*
 * Runs the stretch-restore request on the IO dispatcher, then posts only successful data to
 * tokenResult; failures and other results are ignored.
 */
package com.galnevo.landmark

import com.data.model.result.ApiResult
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.lifecycle.MutableLiveData

class StretchRestoreCoroutine(
    private val viewModel: ScanViewModel,
    private val accessToken: String,
    private val body: HashMap<String, String>
) {
    suspend operator fun invoke() {
        val dispatcher = Dispatchers.IO
        val call = StretchRestoreResultCoroutine(viewModel, accessToken, body)
        when (val result =
            withContext(dispatcher) { call() }) {
            is ApiResult.Success -> {
                (viewModel.tokenResult as MutableLiveData<Any?>)
                    .setValue(result.data)
            }
            else -> {}
        }
    }
}
