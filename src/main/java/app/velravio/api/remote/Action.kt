/*
 * Turns remote calls into ApiResult values, and each method builds a new client with ApiClient(1)
 * for its one call. feedback runs requestFeedback through executeInBackground. Only
 * requestFeedback checks a status code.
 */
package app.velravio.api.remote

import com.nebns.kslsow.VelraVioResponse as CarQualityResponse
import com.data.model.FeedbackRequest
import com.nebns.kslsow.ImageResult
import com.nebns.kslsow.LandMarkReponse
import com.data.model.result.ApiResult
import com.remote.response.ApiResponse

import java.io.IOException
import java.util.HashMap

import app.network.api.ApiClient
import app.util.coroutines.executeInBackground
import app.session.data.SessionRepository
import org.koin.java.KoinJavaComponent

/**
 * The SessionRepository delegate comes from Koin when Action is constructed, so it must be
 * registered by then.
 */
class Action : SessionRepository by KoinJavaComponent.get(SessionRepository::class.java) {
    suspend fun requestFeedback(beanSup: FeedbackRequest): ApiResult<String> {
        val api = ApiClient(1).build()
        val apiResponse: ApiResponse = api.sendFeedback(beanSup)
        // Any code other than 200 becomes an Error, and its text has apiResponse.message appended
        // with no separator.
        if (apiResponse.code == 200) {
            return ApiResult.Success(apiResponse.data)
        } else {
            return ApiResult.Error(IOException("Failed to get feedback${apiResponse.message}"))
        }
    }


    suspend fun carIdenty(
        appName: String,
        param: HashMap<String, String>
    ): ApiResult<CarQualityResponse> {
        val api = ApiClient(1).build()
        val response = api.identifyCar(appName, param)
        // The response is wrapped as Success without inspection, and an exception from identifyCar
        // propagates.
        return ApiResult.Success(response)
    }

    suspend fun feedback(
        beanSup: FeedbackRequest
    ): ApiResult<String> {
        return executeInBackground { requestFeedback(beanSup) }
    }

    suspend fun stretchRestore(
        appName: String,
        param: HashMap<String, String>
    ): ApiResult<ImageResult> {
        val api = ApiClient(1).build()
        val response = api.stretchRestore(appName, param)
        return ApiResult.Success(response)
    }

    suspend fun landmark(
        appName: String,
        param: HashMap<String, String>
    ): ApiResult<LandMarkReponse> {
        val api = ApiClient(1).build()
        // As in carIdenty, the response is always wrapped as Success.
        val reponse = api.landmark(appName, param)
        return ApiResult.Success(reponse)
    }
}
