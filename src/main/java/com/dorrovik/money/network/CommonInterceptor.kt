/*
 * Adds shared request fields to every outgoing call that has a body. intercept reads the body as
 * UTF-8 text and parses it as a JSON object. It then adds the user id, device brand and model,
 * system type and version, app version and package name, and swaps in a rebuilt request that
 * carries the new JSON. requestSystemVersion supplies the OS version string. Requests without a
 * body pass through unchanged.
 */
package com.dorrovik.money.network

import android.os.Build
import com.dorrovik.money.base.BaseApplication
import com.dorrovik.money.liveData.UserLiveData
import com.dorrovik.money.utils.Logger
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.InputStreamReader
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer

/**
 *日志拦截器 + 公共参数的拦截器
 */
object CommonInterceptor: Interceptor {
    private var tag = CommonInterceptor::class.java.simpleName
    private const val systemAndroid = 1
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        var requestJson: String = ""
        var jsonObj: JsonObject?=null
        request.body()?.let {
            val buffer = Buffer()
            it.writeTo(buffer)
            requestJson = InputStreamReader(buffer.inputStream(), Charsets.UTF_8).readText()
            Logger.e(tag, "CommonInterceptor: $requestJson")
            // The body must be a JSON object; any other text makes the parser or asJsonObject
            // throw, and the call fails before chain.proceed is reached.
            jsonObj = JsonParser.parseString(requestJson).asJsonObject
            jsonObj!!.addProperty("uid", UserLiveData.getUser().uid)
            jsonObj!!.addProperty("brand", android.os.Build.BRAND)
            jsonObj!!.addProperty("model", android.os.Build.MODEL)
            jsonObj!!.addProperty("systemType", systemAndroid)
            jsonObj!!.addProperty("systemVersion", requestSystemVersion())
            // versionCode and versionName are sent as the fixed literals 1 and "1.0.0", not read
            // from the installed package.
            jsonObj!!.addProperty("versionCode", 1)
            jsonObj!!.addProperty("versionName", "1.0.0")
            jsonObj!!.addProperty("packageName", BaseApplication.application.packageName)

            Logger.e(tag, "Request: $jsonObj")
            // The rebuilt request always uses POST with content type application/json, whatever
            // method the original request had.
            request = request.newBuilder().post(RequestBody.create(MediaType.parse("application/json"), jsonObj.toString())).build()
        }
        return chain.proceed(request);
    }

    /**
     * Maps known SDK levels from ECLAIR_MR1 to Q to fixed strings; for example,
     * Build.VERSION_CODES.P gives "9.0". Any other level, including newer ones, falls back to
     * Build.VERSION.RELEASE.
     */
    private fun requestSystemVersion() = when (Build.VERSION.SDK_INT) {
        Build.VERSION_CODES.ECLAIR_MR1 -> "2.1"
        Build.VERSION_CODES.FROYO -> "2.2"
        Build.VERSION_CODES.GINGERBREAD -> "2.3"
        Build.VERSION_CODES.GINGERBREAD_MR1 -> "2.3.3"
        Build.VERSION_CODES.HONEYCOMB -> "3.0"
        Build.VERSION_CODES.HONEYCOMB_MR1 -> "3.1"
        Build.VERSION_CODES.HONEYCOMB_MR2 -> "3.2"
        Build.VERSION_CODES.ICE_CREAM_SANDWICH -> "4.0"
        Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 -> "4.0.3"
        Build.VERSION_CODES.JELLY_BEAN -> "4.1"
        Build.VERSION_CODES.JELLY_BEAN_MR1 -> "4.2"
        Build.VERSION_CODES.JELLY_BEAN_MR2 -> "4.3"
        Build.VERSION_CODES.KITKAT -> "4.4"
        Build.VERSION_CODES.LOLLIPOP -> "5.0"
        Build.VERSION_CODES.LOLLIPOP_MR1 -> "5.1"
        Build.VERSION_CODES.M -> "6.0"
        Build.VERSION_CODES.N -> "7.0"
        Build.VERSION_CODES.N_MR1 -> "7.1.1"
        Build.VERSION_CODES.O -> "8.0"
        Build.VERSION_CODES.O_MR1 -> "8.1"
        Build.VERSION_CODES.P -> "9.0"
        Build.VERSION_CODES.Q -> "10.0"
        else -> Build.VERSION.RELEASE
    }
}
