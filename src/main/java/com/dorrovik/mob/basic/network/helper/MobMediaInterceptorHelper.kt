/*
 * Turns request parameters into one encrypted, disturbed string and replaces successful non-JSON
 * response bodies with their decrypted text. Both splicing paths draw a random code from
 * MobMediaRandomValidateCodeHelper and load the certificate-derived key with that same code. They
 * then encrypt the query text with MobMediaKeyStoreSignatureHelper and pass the result, with the
 * same code, to loadDisturbString. Responses are only peeked, so a response returned unchanged
 * still has a readable body.
 */
package com.dorrovik.mob.basic.network.helper

import android.util.Pair
import com.dorrovik.mob.basic.constants.MobMediaConstants
import com.dorrovik.mob.basic.helper.logger.MobMediaLogger
import java.net.URLEncoder
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * 请求签名加解密帮助类
 */
object MobMediaInterceptorHelper {
    private val classTarget = MobMediaInterceptorHelper::class.java.simpleName

    /**
     * json字符串
     */
    private fun checkJsonString(content: String?): Boolean {
        // Only the first and last characters are checked, so "{abc}" counts as JSON, while JSON
        // with trailing whitespace does not and goes on to decryption.
        if (content.isNullOrEmpty()) return false
        return (content.startsWith("{") && content.endsWith("}")) || (content.startsWith("[") && content.endsWith(
            "]"
        ))
    }

    /**
     * Null or empty values become an empty string instead of being encoded.
     */
    private fun encodeParamValue(paramValue: String?): String =
        if (paramValue.isNullOrEmpty()) "" else URLEncoder.encode(paramValue, "UTF-8")

    /**
     * 拼接请求参数
     */
    private fun spliceRequestParams(queryParams: List<Pair<String, String>>?): String {
        // 生成随机校验值
        val validateRandomCode = MobMediaRandomValidateCodeHelper.loadRandomCode()

        val stringBuilder = StringBuilder()
        // Pairs are joined as key=encodedValue with "&" between them, so [(a,1),(b,"x y")] gives
        // "a=1&b=x+y"; keys are not encoded.
        queryParams?.takeIf { it.isNotEmpty() }?.forEachIndexed { index, entry ->
            stringBuilder.append(if (index > 0) "&" else "").append("${entry.first}=${encodeParamValue(entry.second)}")
        }

        // 请求密钥(证书)
        val storeSignature = MobMediaKeyStoreSignatureHelper.loadKeyStoreSignature(
            MobMediaConstants.application,
            validateRandomCode
        )
        MobMediaLogger.v(classTarget, "StoreSignature loaded: ${!storeSignature.isNullOrEmpty()}")
        // Encryption runs even with no parameters, but its result is then dropped and an empty
        // string is disturbed instead; a null or empty key also yields "".
        val resultContent = MobMediaKeyStoreSignatureHelper.encrypt(
            storeSignature,
            stringBuilder.toString()
        )
        // 混淆处理
        return MobMediaRandomValidateCodeHelper.loadDisturbString(
            if (stringBuilder.isNotEmpty()) resultContent else "",
            validateRandomCode
        )
    }

    /**
     * 加密
     */
    fun encrypt(originParams: Map<String, String>): Pair<String, String> {
        val list = arrayListOf<Pair<String, String>>()
        // Entries with empty values are dropped, so {a=1, b=""} is spliced as just "a=1".
        originParams.forEach {
            if (it.value.isNotEmpty()) {
                list.add(Pair(it.key, it.value))
            }
        }
        // The encrypted string is returned as the value of a fixed parameter name.
        return Pair("common_params", spliceRequestParams(list))
    }

    /**
     * 解密
     */
    fun tryDecryption(response: Response): Response {
        // 请求非正常响应时不做解密处理
        if (!response.isSuccessful) return response
        // 响应体加密
        val body = response.body
        // peek reads from a copy of the buffered source, so the original body can still be
        // consumed when the response is passed through.
        val source: String? = body?.source()?.peek()?.readUtf8()
        // 解密
        return if (!source.isNullOrEmpty()) {
            // Text that looks like JSON is treated as already plain.
            if (checkJsonString(source)) {
                response
            } else {
                // 非json字符串进行解密处理
                source.let {
                    // A null or empty decryption result falls back to the original response.
                    val decipherContent = MobMediaKeyStoreSignatureHelper.decrypt(it)
                    // The body cannot be null here because a non-empty source was read from it;
                    // the original content type is kept on the new body.
                    if (!decipherContent.isNullOrEmpty()) response.newBuilder()
                        .body(
                            decipherContent.toResponseBody(body!!.contentType())
                        ).build()
                    else response
                }
            }
        } else response
    }

    /**
     * 拼接请求参数
     */
    fun spliceRequestParams(queryParams: String): String {
        // 生成随机校验值
        val validateRandomCode = MobMediaRandomValidateCodeHelper.loadRandomCode()

        // 请求密钥(证书)
        val storeSignature = MobMediaKeyStoreSignatureHelper.loadKeyStoreSignature(
            MobMediaConstants.application,
            validateRandomCode
        )
        // Same steps as the private overload, but the caller passes an already spliced query
        // string, so nothing is URL-encoded here.
        MobMediaLogger.v(classTarget, "StoreSignature loaded: ${!storeSignature.isNullOrEmpty()}")
        val resultContent = MobMediaKeyStoreSignatureHelper.encrypt(
            storeSignature,
            queryParams
        )
        // 混淆处理
        return MobMediaRandomValidateCodeHelper.loadDisturbString(
            if (queryParams.isNotEmpty()) resultContent else "",
            validateRandomCode
        )
    }
}
