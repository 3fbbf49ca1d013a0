package com.data.model.result

/** The outcome of a backend call: its data, or the exception that stopped it. */
sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()
    data class Error(val exception: Exception) : ApiResult<Nothing>()
}
