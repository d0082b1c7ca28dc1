/*
 * Gets the bytes for a URL on a single background thread. It first checks the disk byte cache. If
 * nothing is cached, it downloads the body with the shared HTTP client, stores it, and passes it
 * to the callback. Because the pool has one thread, requests run one at a time in the order they
 * were submitted. The callback runs on that worker thread, and it is not called when the request
 * throws or the response is unsuccessful.
 */
package com.dorrovik.mob.basic.network.resource

import com.dorrovik.mob.basic.constants.MobMediaConstants
import com.dorrovik.mob.basic.helper.logger.MobMediaLogger
import com.dorrovik.mob.basic.network.MobMediaApiService

import java.util.concurrent.Executors

import okhttp3.Request
import okhttp3.Response

object MobMediaResourceLoader {

    private val classTarget = MobMediaResourceLoader::class.java.simpleName

    private val resourceExecutors = Executors.newFixedThreadPool(1) { runnable ->
        Thread(runnable, "CrazyMob-ResourceLoaderThread")
    }

    /**
     * The cache is built lazily on first use. It prefers the app's internal cache directory and
     * falls back to the external one.
     */
    private val mobMediaByteCache by lazy {
        val cacheDir =
            MobMediaConstants.application.cacheDir ?: MobMediaConstants.application.externalCacheDir
        MobMediaByteCache(cacheDir!!, 1)
    }

    fun loadResource(url: String, callback: ((ByteArray) -> Unit)?) {
        resourceExecutors.submit {
            val cacheBytes = mobMediaByteCache.load(url)
            if (cacheBytes != null) {
                MobMediaLogger.e(classTarget, "从缓存获取资源: Url=$url")
                callback?.invoke(cacheBytes)
                return@submit
            }
            var response: Response? = null
            try {
                val request = Request.Builder().url(url).build()
                response = MobMediaApiService.defaultHttpClient.newCall(request).execute()
                if (response.isSuccessful) {
                    // The whole body is read into memory. A failed save is caught, so the callback
                    // still gets the downloaded bytes.
                    response.body?.byteStream()?.readBytes()?.let { byteArray ->
                        runCatching { mobMediaByteCache.save(url, byteArray) }.onFailure { it.printStackTrace() }
                        callback?.invoke(byteArray)
                        MobMediaLogger.e(classTarget, "从网络获取资源: Url=$url")
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            } finally {
                // The response is closed on every path, including after a failure.
                response?.close()
            }
        }
    }
}
