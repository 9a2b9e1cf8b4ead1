/*
 * One converter serves every reply type Retrofit asks for: it parses the body as a JSON object,
 * checks its ret code, then maps the whole object with the shared Gson instance onto the requested
 * type.
 */
package jt.driver.network.retrofit

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import jt.driver.model.bean.errorException.ErrorResponse
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Reads the {ret, data, msg} envelope with Gson. A reply whose ret is not 200 becomes an
 * ErrorResponse(msg, ret), which reaches the subscriber's onError.
 */
class ResponseConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> =
            Converter<ResponseBody, Any> { body ->
                body.use {
                    // use closes the body even when parsing or the ret check throws; a body that
                    // is not a JSON object fails here.
                    val json = JsonParser().parse(it.string()).asJsonObject
                    // A missing ret counts as 0, so it also fails the 200 check.
                    val ret = json.get("ret")?.asInt ?: 0
                    if (ret != 200) throw ErrorResponse(json.text("msg"), ret)
                    // The full envelope is mapped, not only data, so a target type reads the
                    // top-level keys.
                    gson.fromJson<Any>(json, type)
                }
            }

    /**
     * A missing or JSON-null msg becomes an empty message.
     */
    private fun JsonObject.text(key: String): String = get(key)?.takeIf { !it.isJsonNull }?.asString ?: ""

    companion object {
        @JvmStatic
        fun create(): ResponseConverterFactory = ResponseConverterFactory(Gson())
    }
}
