/*
 * Holds the user-facing messages for network failures, one each for a refused connection, a
 * timeout, an unresolved host and any other network error.
 */
package com.evtetro.sdk.intouch.api

const val CONNECT_EXCEPTION =
    "Could not connect to the server. Please check your internet connection and try again."

const val SOCKET_TIME_OUT_EXCEPTION =
    "Request timed out while trying to connect. Please ensure you have a strong signal and try again."

const val UNKNOWN_HOST_EXCEPTION =
    "Couldn't connect to the server at the moment. Please try again in a few minutes."

const val UNKNOWN_NETWORK_EXCEPTION =
    "An unexpected error has occurred. Please check your network connection and try again."
