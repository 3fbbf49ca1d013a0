package app.network.api

import com.mh.scan.jingchun.App
import com.mh.scan.jingchun.R
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Builds the one API client on the base URL setting (R.string.base_url); every caller passes type 1. */
class ApiClient(val type: Int) {
    fun build(): ApiService = Retrofit.Builder()
        .baseUrl(App.instance.getString(R.string.base_url))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)
}
