/*
 * Loads a splash ad for one position. loadSplash first refuses the request while the SDK is
 * initializing or after its initialization failed. It then reuses a cached ISplashMedia if one
 * exists, and otherwise fetches the position config over the network and passes it to
 * MobSplashMediaLoader. On both the cache path and the loader path, the result is stored in
 * splashMedia and its show, click and close events are routed through this object's own listeners
 * before success is reported.
 */
package com.dorrovik.mob.media.type.view.splash

import android.app.Activity
import com.dorrovik.mob.basic.bean.MobPositionConfig
import com.dorrovik.mob.basic.bean.log.MobPositionLog
import com.dorrovik.mob.basic.bean.params.CodeBitRequestParams
import com.dorrovik.mob.basic.dispatcher.IMobMediaCallback
import com.dorrovik.mob.basic.dispatcher.manager.MobMediaCacheManager
import com.dorrovik.mob.basic.helper.runMainThread
import com.dorrovik.mob.basic.helper.logger.MobMediaLogger
import com.dorrovik.mob.basic.manager.MobMediaNetworkManager
import com.dorrovik.mob.basic.media.view.splash.ISplashMedia
import com.dorrovik.mob.media.CrazyMobMedia
import com.dorrovik.mob.media.dispatcher.loader.MobSplashMediaLoader

class MobSplashMedia(positionId: String) : MobSplashMediaBase(positionId) {

    private val classTarget: String = MobSplashMedia::class.java.simpleName

    /**
     * Returns true only when the cache entry for positionId is an ISplashMedia; no entry or an
     * entry of another type gives false, so loadSplash goes on to the network request.
     */
    private fun checkLocalMobMediaCache(): Boolean {
        return (MobMediaCacheManager.checkMobMediaCache(positionId) as? ISplashMedia)?.let {
            this.splashMedia = it
            // Forward the cached media's events so that listeners registered on this object fire.
            splashMedia?.mediaShowListener = {
                invokeMediaShowListener()
            }
            splashMedia?.mediaClickListener = {
                invokeMediaClickListener()
            }
            splashMedia?.mediaCloseListener = {
                invokeMediaCloseListener()
            }
            invokeMediaRequestSuccessListener()
            true
        } ?: false
    }

    private fun requestMobMediaPositionConfig(
        activity: Activity,
        codeBitRequestParams: CodeBitRequestParams
    ) {
        val message =
            "聚合广告位配置接口请求异常: PositionId=$positionId"

        MobMediaNetworkManager.requestPositionConfig(
            positionId = positionId,
            failedCallback = { errorMessage ->
                MobMediaLogger.e(classTarget, "$message, Message=$errorMessage")
                runMainThread {
                    // Config failures are reported with code 10005 on the main thread, combining
                    // the fixed message with the network error text.
                    invokeMediaRequestFailedListener(10005, "$message, Message=$errorMessage")
                }
            },
            successCallback = { positionConfig ->
                if (positionConfig.positionMixedMode == 1) {
                    MobMediaLogger.w(classTarget, "当前聚合广告位策略为混合模式配置，请使用MobMixedMedia请求该广告位: PositionId=$positionId")
                }

                requestSplash(activity, positionConfig, codeBitRequestParams)
            }
        )
    }

    private fun requestSplash(
        activity: Activity,
        mobPositionConfig: MobPositionConfig,
        codeBitRequestParams: CodeBitRequestParams
    ) {
        // The loader gets a new MobPositionLog built from the same config it loads.
        val mobSplashMediaLoader = MobSplashMediaLoader(
            activity, mobPositionConfig, MobPositionLog(mobPositionConfig),
            object : IMobMediaCallback<ISplashMedia> {
                override fun mediaRequestFailed(code: Int, message: String) {
                    invokeMediaRequestFailedListener(code, message)
                }

                override fun mediaRequestSuccess(result: ISplashMedia) {
                    // This is the same wiring as the cache path, so callers see identical events
                    // whether the ad came from the cache or from the loader.
                    this@MobSplashMedia.splashMedia = result
                    this@MobSplashMedia.splashMedia?.mediaShowListener = {
                        invokeMediaShowListener()
                    }
                    this@MobSplashMedia.splashMedia?.mediaClickListener = {
                        invokeMediaClickListener()
                    }
                    this@MobSplashMedia.splashMedia?.mediaCloseListener = {
                        invokeMediaCloseListener()
                    }
                    invokeMediaRequestSuccessListener()
                }
            }
        )
        // Starts loading; the outcome arrives later through the callback object above.
        mobSplashMediaLoader.handlePositionConfig(codeBitRequestParams)
    }

    fun loadSplash(activity: Activity, codeBitRequestParams: CodeBitRequestParams) {
        if (CrazyMobMedia.initialingMob || CrazyMobMedia.initialMobFailed
        ) {
            // Code 10004 is reported immediately, and neither the cache nor the network is
            // touched.
            invokeMediaRequestFailedListener(
                10004,
                "聚合广告SDK正在初始化或初始化失败时请求广告"
            )
            return
        }

        // A cache hit ends the call here, so no config request is made.
        if (checkLocalMobMediaCache()) return
        requestMobMediaPositionConfig(activity, codeBitRequestParams)
    }
}
