/*
 * Rewrites outgoing POST requests into an encrypted JSON envelope and passes every response to
 * MobMediaInterceptorHelper.tryDecryption. For a POST with a body that is not multipart, the
 * common network params are merged with any form fields. The result is serialized to JSON,
 * gzipped, Base64-encoded and passed through MobMediaInterceptorHelper.spliceRequestParams, then
 * sent as encrypt_params beside media_app_id and the plain form fields. Other requests go out
 * unchanged, but their responses still pass through decryption.
 */
package com.dorrovik.mob.basic.network

import android.util.Base64

import com.dorrovik.mob.basic.constants.MobMediaConstants
import com.dorrovik.mob.basic.helper.toJson
import com.dorrovik.mob.basic.helper.logger.MobMediaLogger
import com.dorrovik.mob.basic.manager.helper.MobMediaCommonParamsHelper
import com.dorrovik.mob.basic.network.helper.MobMediaInterceptorHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream

import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.Headers.Companion.toHeaders
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class MobMediaRequestInterceptor : Interceptor {

    private val classTarget = this::class.java.simpleName

    override fun intercept(chain: Interceptor.Chain): Response {
        // 加密请求参数
        return encryptRequestIntercept(chain = chain)
    }

    /**
     * 加密请求参数，并改变请求体数据为：
     *  - media_app_id
     *  - encrypt_params
     */
    private fun encryptRequestIntercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        // 处理 POST 表单数据的记录并进行加密
        val requestMethod = request.method
        val requestBody = request.body
        val paramsMap = MobMediaCommonParamsHelper.loadNetworkCommonParams()
        // GET requests, bodiless POSTs and multipart uploads skip encryption. A POST with a
        // non-form body, such as JSON, also passes this check, so its body is dropped and only the
        // common params are encrypted.
        if ("POST" == requestMethod && requestBody != null && requestBody !is MultipartBody) {
            // 收集 body 中的数据
            val params: MutableMap<String, Any> = paramsMap.toMutableMap()
            val formBody = requestBody as? FormBody
            formBody?.let {
                for (i in 0 until it.size) {
                    if (it.name(i) == "media_event_list"){
                        // media_event_list is parsed so it nests in the JSON as an array instead
                        // of a quoted string. A value Gson cannot parse throws here, before the
                        // try below, so the exception leaves intercept.
                        params[it.name(i)] = Gson().fromJson<List<String>>(it.value(i), object : TypeToken<List<String>>() {}.type)
                    }else{
                        params[it.name(i)] = it.value(i)
                    }
                }
            }
            // 转成 JSON 字符串
            val paramsJson = params.toJson()
            try {
                val paramsEncrypted = ByteArrayOutputStream()
                val gzip = GZIPOutputStream(paramsEncrypted)
                // use closes the gzip stream, which writes its trailer into the buffer. Reading
                // the buffer before this gives incomplete gzip data.
                gzip.use { it.write(paramsJson.toByteArray()) }
                // Base64.DEFAULT inserts line breaks every 76 output characters and at the end.
                val paramsBase64 = Base64.encodeToString(paramsEncrypted.toByteArray(), Base64.DEFAULT)
                val paramsUrlEncode = MobMediaInterceptorHelper.spliceRequestParams(paramsBase64)
                MobMediaLogger.v(classTarget, "NetworkRequest Encrypt: $paramsUrlEncode")
                val newParams = HashMap<String, String>()
                newParams["media_app_id"] = MobMediaConstants.mediaAppId
                newParams["encrypt_params"] = paramsUrlEncode
                // 添加原有的数据
                if (requestBody is FormBody) {
                    // Form fields are copied after the two keys above, so a field named
                    // media_app_id or encrypt_params replaces them. media_event_list goes here as
                    // its raw string.
                    for (i in 0 until requestBody.size) {
                        newParams[requestBody.name(i)] = requestBody.value(i).toString()
                    }
                }
                // headers() replaces all existing headers with just device_platform, and the body
                // becomes the JSON envelope.
                request = request.newBuilder()
                    .headers(getHeaders())
                    .post(
                        newParams.toJson().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                    ).build()
            } catch (e: Exception) {
                // If building the envelope fails, request is still the original and is sent
                // unencrypted.
                e.printStackTrace()
            }
        }
        val response = chain.proceed(request)
        // 解密返回数据
        return MobMediaInterceptorHelper.tryDecryption(response)
    }

    /**
     * Request Header
     */
    private fun getHeaders(): Headers {
        val headersMap = linkedMapOf<String, String>()
        headersMap["device_platform"] = "android"
        return headersMap.toHeaders()
    }
}
