package com.galnevo.landmark

import com.common.network.result.ApiResult
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ubd2cu3070u3070ubd2cubd2cu307cu307cu3070u3070.ubd10ubd2cubd2cu307cubd10ubd10u307cu307cu3070u3070.u3070ubd2cu3070ubd10u307cubd2cubd2cu3070ubd2cu307c

class StretchRestoreCoroutine(
    private val viewModel: ScanViewModel,
    private val accessToken: String,
    private val body: HashMap<String, Any>
) {
    suspend operator fun invoke() {
        val dispatcher = Dispatchers.ば봬ぼ봬ば봐()
        val call = StretchRestoreResultCoroutine(viewModel, accessToken, body)
        // Only ApiResult.Success hands its data on. Any other result is dropped without effect.
        when (val result =
            withContext(dispatcher) { call() }) {
            is ApiResult.Success -> {
                (viewModel.getTokenResult() as u3070ubd2cu3070ubd10u307cubd2cubd2cu3070ubd2cu307c<Any?>)
                    .ばばば봐ぼぼぼ(result.data)
            }
        }
    }
}
