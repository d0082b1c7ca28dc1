/*
 * Replaces any request body with its AES-encrypted form from AESUtil.encrypt, labels it
 * application/json and sends it as POST; requests without a body pass through unchanged.
 */
package com.dorrovik.money.network

import com.dorrovik.money.utils.AESUtil
import app.util.Logger
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer

/**
 * 将请求体用 AES 加密后再发送
 */
object RsaInterceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        request.body?.let {
            var buffer = Buffer()
            it.writeTo(buffer)
            // The bytes are decoded with the platform default charset, because String(ByteArray)
            // is given no charset here.
            var body = String(buffer.inputStream().readBytes())
            Logger.d("rsa-pre",body)
            var requestBody = RequestBody.create("application/json".toMediaTypeOrNull(), AESUtil.encrypt(body))
            Logger.d("rsa-ret",AESUtil.encrypt(body))

            request = request.newBuilder().post(requestBody).build()
        }
        return chain.proceed(request);
    }
}
