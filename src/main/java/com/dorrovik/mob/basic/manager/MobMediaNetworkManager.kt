/*
 * Fetches the global SDK configuration and per-position configuration over HTTP through the shared
 * client, parsing JSON replies with Gson. Both methods post a form asynchronously and report back
 * only through the caller's callbacks, which run on the client's callback thread, not the
 * caller's. Each request follows the same path: a network error, an empty body or any exception
 * while reading or parsing leads to the failure callback. The response is closed in every case.
 * Position requests also send the stored flow-group price for that position.
 */
package com.dorrovik.mob.basic.manager

import com.dorrovik.mob.basic.bean.MobPositionConfig
import com.dorrovik.mob.basic.bean.global.MobMediaConfig
import com.dorrovik.mob.basic.helper.logger.MobMediaLogger
import com.dorrovik.mob.basic.dispatcher.helper.MobMediaFlowGroupHelper
import com.dorrovik.mob.basic.network.MobMediaApiService
import com.google.gson.Gson

import java.io.IOException
import java.io.InputStreamReader

import kotlin.text.Charsets

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Request
import okhttp3.Response

import com.google.gson.reflect.TypeToken

//Package: com.dorrovik.mob.basic.manager
//Description: 网络请求管理类
object MobMediaNetworkManager {

    private val classTarget = MobMediaNetworkManager::class.java.simpleName

    /**
     * 请求聚合广告SDK平台配置
     */
    fun requestMobMediaConfig(failedCallback: (() -> Unit), successCallback: ((MobMediaConfig) -> Unit)) {
        // The body is an empty form, so this POST carries no parameters.
        val request = Request.Builder()
            .url(MobMediaApiService.URL_MOB_MEDIA_CONFIG)
            .post(FormBody.Builder().build())
            .build()
        MobMediaApiService.mediaHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, exception: IOException) {
                MobMediaLogger.e(
                    classTarget,
                    "请求聚合广告SDK平台配置失败: Exception=$exception"
                )
                exception.printStackTrace()
                failedCallback.invoke()
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    val inputStream = response.body?.byteStream()
                    val result = if (response.body != null && inputStream != null) {
                        // readText consumes the whole stream as UTF-8 whatever charset the
                        // response declares.
                        InputStreamReader(inputStream, Charsets.UTF_8).readText()
                    } else {
                        null
                    }
                    MobMediaLogger.v(classTarget, "请求聚合广告SDK平台配置结果: Result=$result")
                    if (result.isNullOrEmpty()) {
                        failedCallback.invoke()
                    } else {
                        // Malformed JSON makes fromJson throw, and the catch below turns that into
                        // a failure call. The parsed fields are not checked here, unlike in the
                        // position request.
                        val response =
                            Gson().fromJson<MobMediaConfig>(result, object : TypeToken<MobMediaConfig>() {}.type)
                        // The callback runs inside the try, so an exception thrown by
                        // successCallback is also caught, and failedCallback then runs after it.
                        successCallback.invoke(response)
                    }
                } catch (e: Exception) {
                    MobMediaLogger.e(
                        classTarget,
                        "请求聚合广告SDK平台配置异常: Exception=$e"
                    )
                    e.printStackTrace()
                    failedCallback.invoke()
                } finally {
                    // Closing in finally releases the connection whether parsing succeeded,
                    // returned nothing or threw.
                    response.close()
                }
            }
        })
    }

    /**
     * 根据广告位ID请求广告位配置
     */
    fun requestPositionConfig(
        positionId: String,
        failedCallback: ((String) -> Unit),
        successCallback: ((MobPositionConfig) -> Unit)
    ) {
        val formBodyBuilder = FormBody.Builder()
            .add("media_position_id", positionId)
        // The price bean is null when no flow-group price is stored for this position. In that
        // case an empty tactics id and the price "0" are sent.
        val priceBean = MobMediaFlowGroupHelper.loadMobMediaFlowGroupPrice(positionId)
        formBodyBuilder.add("media_tactics_id", priceBean?.tacticsId ?: "")
        formBodyBuilder.add("media_tactics_price", (priceBean?.codeBitPrice ?: 0).toString())
        val request = Request.Builder()
            .url(MobMediaApiService.URL_POSITION_CONFIG)
            .post(formBodyBuilder.build())
            .build()
        MobMediaApiService.mediaHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, exception: IOException) {
                MobMediaLogger.e(
                    classTarget,
                    "请求广告位策略配置失败: Exception=$exception"
                )
                exception.printStackTrace()
                // Unlike the global config request, failures here pass the caller a message that
                // names the cause.
                failedCallback.invoke("请求广告位策略配置失败: Exception=$exception")
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    val inputStream = response.body?.byteStream()
                    val result = if (response.body != null && inputStream != null) {
                        InputStreamReader(inputStream, Charsets.UTF_8).readText()
                    } else {
                        null
                    }
                    MobMediaLogger.v(classTarget, "请求广告位策略配置结果: Result=$result")
                    if (result.isNullOrEmpty()) {
                        failedCallback.invoke("请求广告位策略配置数据异常: Result=$result")
                    } else {
                        // This local shadows the HTTP response only inside the else block, so the
                        // finally clause still closes the real Response.
                        val response: MobPositionConfig =
                            Gson().fromJson<MobPositionConfig>(result, object : TypeToken<MobPositionConfig>() {}.type)
                        // A config that parses but fails checkParamsValidity goes to the failure
                        // callback with the raw result text in the message.
                        if (response.checkParamsValidity()) {
                            successCallback.invoke(response)
                        } else {
                            failedCallback.invoke("请求广告位策略配置数据不合法: Result=$result")
                        }
                    }
                } catch (e: Exception) {
                    MobMediaLogger.e(
                        classTarget,
                        "请求广告位策略配置异常: Exception=$e"
                    )
                    e.printStackTrace()
                    failedCallback.invoke("请求广告位策略配置异常: Exception=$e")
                } finally {
                    response.close()
                }
            }
        })
    }
}
