/*
 * Wraps a request id, timestamp and data payload and turns them into a signed JSON body.
 * transformParams fills a field map, signs a fixed-order string with md5Hex and serializes the map
 * through toJsonString.
 */
package com.dorrovik.money.bean.request.business.live.request

import com.dorrovik.money.utils.toJsonString

import java.io.Serializable
import java.security.MessageDigest

/**
 * 请求参数类
 */
class RequestParams(
    private val requestId: String,
    private val timestamp: Long,
    val data: String
) : Serializable {

    private val appId = "YOUR_APP_ID"
    private val secureKey = "YOUR_SECURE_KEY"

    // 计算 MD5 的十六进制字符串，失败时返回 null
    fun md5Hex(message: String): String? = kotlin.runCatching {
        MessageDigest.getInstance("MD5").digest(message.toByteArray())
            .joinToString("") { "%02x".format(it) }
    }.getOrNull()

    override fun toString(): String {
        return "RequestParams(timestamp=$timestamp, requestId='$requestId', data='$data')"
    }

    fun transformParams(): String {
        val requestMap = HashMap<String, Any>()
        requestMap["app_id"] = appId
        requestMap["timestamp"] = timestamp
        requestMap["version"] = "1"

        // Keys appear in alphabetical order (app_id, data, req_id, timestamp), and secureKey is
        // appended straight after the timestamp with no separator.
        val sign = md5Hex("app_id=$appId&data=$data&req_id=$requestId&timestamp=$timestamp$secureKey")

        // If hashing fails, sign is sent as an empty string rather than left out.
        requestMap["sign"] = sign ?: ""
        requestMap["sign_type"] = "MD5"
        requestMap["req_id"] = requestId
        requestMap["data"] = data

        return toJsonString(requestMap)
    }

}
