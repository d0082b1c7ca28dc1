/*
 * Unwraps the JSON envelope of successful responses. A 2xx response with a body is read fully as
 * UTF-8 and parsed as an object with code, message and data. When code is 200 and data is present,
 * the body is replaced by data alone. Otherwise the call is reported with code 30001, or 30002 if
 * parsing fails, and turned into an IOException. Non-2xx responses pass through unread.
 */
package com.dorrovik.mob.basic.network

import com.dorrovik.mob.basic.manager.report.MobMediaReportHelper
import com.google.gson.Gson
import com.google.gson.JsonObject

import java.io.ByteArrayInputStream
import java.io.IOException

import kotlin.text.Charsets

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response
import okhttp3.ResponseBody.Companion.asResponseBody

import okio.buffer
import okio.source

class MobMediaResponseInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        if (response.isSuccessful && response.body != null) {
            // Reading consumes the body stream, so the original body cannot be read again; the
            // rebuilt body below stands in for it.
            val resultText = response.body?.byteStream()?.reader(charset = Charsets.UTF_8)?.readText()
            try {
                val resultBean = Gson().fromJson(resultText, JsonObject::class.java)
                // A missing code or message gives a null lookup, and a JsonNull message fails on
                // asString. Both throw non-IOExceptions that end in the 30002 branch, so message
                // is required even on success.
                val networkCode = resultBean["code"].asInt
                val networkMsg = resultBean["message"].asString
                if (networkCode == 200 && resultBean.has("data")) {
                    // toString gives data's JSON form: {"code":200,"message":"ok","data":{"a":1}}
                    // yields {"a":1}, and a string data x yields "x" with quotes.
                    val resultString = resultBean["data"].toString()
                    val resultBytes = resultString.toByteArray(Charsets.UTF_8)
                    return response.newBuilder()
                        .body(
                            ByteArrayInputStream(resultBytes).source().buffer().asResponseBody(
                                "application/json".toMediaTypeOrNull(),
                                resultBytes.size.toLong()
                            )
                        ).build()
                } else {
                    // Wrapped so a failure while reporting cannot replace the IOException thrown
                    // next.
                    runCatching {
                        reportNetworkExceptionEvent(
                            request.url.toString(), 30001,
                            "接口返回数据异常: Response=$resultText"
                        )
                    }
                    throw IOException("接口返回数据异常: $networkMsg \r\n $resultBean")
                }
            } catch (e: IOException) {
                throw e
            } catch (e: Throwable) {
                e.printStackTrace()
                runCatching {
                    reportNetworkExceptionEvent(
                        request.url.toString(), 30002,
                        "解析返回数据异常: Response=$resultText, Exception=${e.message}"
                    )
                }
                throw IOException("无法解析接口返回数据: $resultText", e)
            }
        }
        return response
    }

    /**
     * 上报网络请求异常 event
     */
    private fun reportNetworkExceptionEvent(url: String, code: Int, message: String) {
        // Exceptions from the report helper are swallowed here as well.
        runCatching {
            MobMediaReportHelper.reportNetworkRequestEvent(url, code, message)
        }
    }
}
