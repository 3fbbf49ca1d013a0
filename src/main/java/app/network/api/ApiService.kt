/*
 * Retrofit turns each suspend method into one HTTP call on the client's base URL and decodes the
 * body with Gson into the declared type; a failed call throws from the suspend call rather than
 * returning a value.
 */
package app.network.api

import com.data.model.AgreementItem
import com.data.model.ConfigInfo
import com.data.model.FeedbackRequest
import com.ixletra.model.ConfigRequest
import com.nebns.kslsow.ImageResult
import com.nebns.kslsow.LandMarkReponse
import com.nebns.kslsow.VelraVioResponse
import com.remote.response.ApiResponse
import com.remote.response.DataResponse
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The app backend (agreements, config, feedback) and the image-recognition backend (token-guarded). */
interface ApiService {
    /**
     * List entries are nullable, so callers must skip null agreements.
     */
    @GET("app/agreements")
    suspend fun agreementList(): DataResponse<List<AgreementItem?>>

    /**
     * The request's config key picks which ConfigInfo comes back; the update check reads its
     * configValue as JSON.
     */
    @POST("app/config")
    suspend fun fetchConfig(@Body request: ConfigRequest): DataResponse<ConfigInfo>

    @POST("app/feedback")
    suspend fun sendFeedback(@Body request: FeedbackRequest): ApiResponse

    /** General text recognition of one Base64 "image"; the answer is DocAnalysisBean's JSON. */
    @FormUrlEncoded
    @POST("vision/text")
    suspend fun recognizeText(@Query("access_token") accessToken: String, @FieldMap param: Map<String, String>): ResponseBody

    /**
     * The vision calls are form-encoded: each map entry becomes one form field, and the token
     * travels in the query string.
     */
    @FormUrlEncoded
    @POST("vision/car")
    suspend fun identifyCar(@Query("access_token") accessToken: String, @FieldMap param: Map<String, String>): VelraVioResponse

    @FormUrlEncoded
    @POST("vision/landmark")
    suspend fun landmark(@Query("access_token") accessToken: String, @FieldMap param: Map<String, String>): LandMarkReponse

    @FormUrlEncoded
    @POST("vision/stretch_restore")
    suspend fun stretchRestore(@Query("access_token") accessToken: String, @FieldMap param: Map<String, String>): ImageResult
}
