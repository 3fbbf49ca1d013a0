package com.remote.response

/** The app backend's answer: code 200 means success; message explains any other code. */
class ApiResponse(val code: Int = 0, val message: String = "", val data: String = "")

/** The app backend's answer carrying structured data (agreement list, config). */
class DataResponse<T>(val code: Int = 0, val message: String = "", val data: T? = null)
