/*
 * Wraps every OkHttp call and writes the request method and URL, then the reply code and URL, to
 * the Android log under the tag OkHttp, adding more detail as the level set through setLevel
 * rises.
 */
package jt.driver.network.retrofit

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs each request and, from HEADERS on, its headers; BODY also logs the reply's body.
 */
class HttpLoggingInterceptor : Interceptor {
    enum class Level { NONE, BASIC, HEADERS, BODY }

    private var level = Level.NONE

    fun setLevel(level: Level) {
        this.level = level
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (level == Level.NONE) return chain.proceed(request)
        Log.d(TAG, "--> ${request.method()} ${request.url()}")
        // Enum comparison follows declaration order, so both HEADERS and BODY log the request
        // headers.
        if (level >= Level.HEADERS) Log.d(TAG, request.headers().toString())
        val response = chain.proceed(request)
        Log.d(TAG, "<-- ${response.code()} ${request.url()}")
        // peekBody reads a copy of the body, so the caller can still consume the response
        // afterwards.
        if (level == Level.BODY) Log.d(TAG, response.peekBody(Long.MAX_VALUE).string())
        return response
    }

    companion object {
        private const val TAG = "OkHttp"
    }
}
