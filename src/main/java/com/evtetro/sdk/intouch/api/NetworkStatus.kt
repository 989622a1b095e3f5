/*
 * Wraps a request's outcome in one of three forms: success with data, loading with optional data,
 * or error with a message, optional data and a code.
 */
package com.evtetro.sdk.intouch.api

sealed class NetworkStatus<T>(val data: T? = null, val errorMessage: String? = null, val code: Int? = null) {
    class Success<T>(data: T) : NetworkStatus<T>(data)
    class Loading<T>(data: T? = null): NetworkStatus<T>(data)
    class Error<T>(errorMessage: String?, data: T? = null, code: Int? = null) : NetworkStatus<T>(data, errorMessage, code)
}
