package jt.driver.network

import com.loopj.android.http.JsonHttpResponseHandler

import cz.msebera.android.httpclient.Header

import org.json.JSONArray
import org.json.JSONObject

/**
 * The library picks the failure overload by the error body: none or an object, and plain text,
 * come on to the JSONArray overload, so a handler that overrides only that one sees every failure.
 */
open class JsonFailureHandler : JsonHttpResponseHandler() {
    override fun onFailure(statusCode: Int, headers: Array<out Header>?, throwable: Throwable, errorResponse: JSONObject?) {
        onFailure(statusCode, headers, throwable, null as JSONArray?)
    }

    override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable) {
        onFailure(statusCode, headers, throwable, null as JSONArray?)
    }
}
