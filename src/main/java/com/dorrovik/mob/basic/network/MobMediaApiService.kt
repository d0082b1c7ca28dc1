/*
 * Builds the three endpoint URLs and holds two shared OkHttp clients. Each URL getter reads
 * MobMediaConstants.testMode and, for the online host, the system property on every access, so a
 * change to either applies from the next read. defaultHttpClient sends bodies as given, while
 * mediaHttpClient runs every call through the request and response interceptors.
 */
package com.dorrovik.mob.basic.network

import com.dorrovik.mob.basic.constants.MobMediaConstants

import okhttp3.OkHttpClient

import java.util.concurrent.TimeUnit

object MobMediaApiService {

    /**
     * 服务的 Host; the system property mob.media.host (e.g. http://127.0.0.1:8801) points it elsewhere
     */
    private val ONLINE_SERVICE_HOST get() = System.getProperty("mob.media.host", "http://203.0.113.56:8801").removeSuffix("/")
    private const val TEST_SERVICE_HOST = "http://xxx.test.example"

    /**
     * 查询平台配置
     */
    private const val PLATFORM_CONFIG_URL =
        "/v1/crazy/money/media/load/platform/config"

    /**
     * 查询广告位信息
     */
    private const val POSITION_CONFIG_URL =
        "/v1/crazy/money/media/load/position/config"

    /**
     * 上报广告事件
     */
    private const val REPORT_EVENTS_URL =
        "/v1/crazy/money/media/report/media/events"


    /**
     * Rebuilt on each read from the chosen host plus the path. Read it when the request is made
     * rather than caching it, or a later testMode change is missed.
     */
    val URL_MOB_MEDIA_REPORT: String get() = StringBuilder().apply {
            append(
                if (MobMediaConstants.testMode) TEST_SERVICE_HOST else ONLINE_SERVICE_HOST
            )
            append(REPORT_EVENTS_URL)
        }.toString()

    val URL_MOB_MEDIA_CONFIG: String get() = StringBuilder().apply {
            append(
                if (MobMediaConstants.testMode) TEST_SERVICE_HOST else ONLINE_SERVICE_HOST
            )
            append(PLATFORM_CONFIG_URL)
        }.toString()

    val URL_POSITION_CONFIG: String get() = StringBuilder().apply {
            append(
                if (MobMediaConstants.testMode) TEST_SERVICE_HOST else ONLINE_SERVICE_HOST
            )
            append(POSITION_CONFIG_URL)
        }.toString()

    /**
     *  OkHttp Client
     */
    val defaultHttpClient: OkHttpClient by lazy {
        // Built once on first access and reused. It has no interceptors, so its bodies are neither
        // encrypted nor unwrapped.
        OkHttpClient.Builder()
            .followRedirects(true)
            .followSslRedirects(true)
            .connectTimeout(10L, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()
    }

    val mediaHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .followRedirects(true)
            .followSslRedirects(true)
            .retryOnConnectionFailure(true)
            .connectTimeout(10L, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            // The response interceptor comes first, so a response reaches it only after the request
            // interceptor has decrypted it.
            .addInterceptor(MobMediaResponseInterceptor())
            .addInterceptor(MobMediaRequestInterceptor())
            .build()
    }
}
