/*
 * Wraps an interstitial ad for one position id. loadInterstitialMedia stops if the SDK is
 * initialising or failed to initialise. Otherwise it reuses an IInterstitialMedia held by
 * MobMediaCacheManager, or fetches the position config over the network and hands it to
 * MobInterstitialMediaLoader. On either success path the ad object is stored in interstitialMedia,
 * and its show, click and close listeners are pointed at this wrapper's invoke methods before
 * success is reported. Failures report code 10004 for the init state, 10005 for a failed config
 * request, or whatever code the loader passes on.
 */
package com.dorrovik.mob.media.type.interstitial

import android.app.Activity

import com.dorrovik.mob.basic.bean.MobPositionConfig
import com.dorrovik.mob.basic.bean.log.MobPositionLog
import com.dorrovik.mob.basic.bean.params.CodeBitRequestParams
import com.dorrovik.mob.basic.dispatcher.IMobMediaCallback
import com.dorrovik.mob.basic.dispatcher.manager.MobMediaCacheManager
import com.dorrovik.mob.basic.helper.runMainThread
import com.dorrovik.mob.basic.helper.logger.MobMediaLogger
import com.dorrovik.mob.basic.manager.MobMediaNetworkManager
import com.dorrovik.mob.basic.media.interstitial.IInterstitialMedia
import com.dorrovik.mob.media.CrazyMobMedia
import com.dorrovik.mob.media.dispatcher.loader.MobInterstitialMediaLoader

/**
 * 插屏广告
 */
internal class MobInterstitialMedia(positionId: String) : MobInterstitialMediaBase(positionId) {

    /**
     * Log tag passed to MobMediaLogger.
     */
    private val classTarget = MobInterstitialMedia::class.java.simpleName

    /**
     * 检测是否存在媒体对象缓存
     */
    private fun checkLocalMobMediaCache(): Boolean {
        // A cached object that is not an IInterstitialMedia is ignored, and false sends the load
        // down the network path.
        val mobMedia = MobMediaCacheManager.checkMobMediaCache(positionId)
        if (mobMedia != null && mobMedia is IInterstitialMedia) {
            interstitialMedia = mobMedia
            // Listeners are attached before success is reported, so a caller that shows the ad
            // from its success callback still receives show, click and close events.
            interstitialMedia?.mediaShowListener = {
                invokeMediaShowListener()
            }
            interstitialMedia?.mediaClickListener = {
                invokeMediaClickListener()
            }
            interstitialMedia?.mediaCloseListener = {
                invokeMediaCloseListener()
            }
            // On a cache hit no position config is fetched and no loader runs.
            invokeMediaRequestSuccessListener()
            return true
        }
        return false
    }

    /**
     * 请求聚合广告媒体
     */
    private fun requestInterstitialMedia(activity: Activity,
                                         mobPositionConfig: MobPositionConfig,
                                         codeBitRequestParams: CodeBitRequestParams) {
        // Each request builds a fresh MobPositionLog from the config, and handlePositionConfig
        // starts loading with the caller's parameters.
        MobInterstitialMediaLoader(activity, mobPositionConfig, MobPositionLog(mobPositionConfig),
            object : IMobMediaCallback<IInterstitialMedia> {
                override fun mediaRequestSuccess(result: IInterstitialMedia) {
                    // Same wiring as the cache path, so both sources of the ad behave the same for
                    // callers.
                    interstitialMedia = result
                    interstitialMedia?.mediaShowListener = {
                        invokeMediaShowListener()
                    }
                    interstitialMedia?.mediaClickListener = {
                        invokeMediaClickListener()
                    }
                    interstitialMedia?.mediaCloseListener = {
                        invokeMediaCloseListener()
                    }
                    invokeMediaRequestSuccessListener()
                }

                // The loader's code and message are passed through unchanged.
                override fun mediaRequestFailed(code: Int, message: String) {
                    invokeMediaRequestFailedListener(code, message)
                }
            }).handlePositionConfig(codeBitRequestParams)
    }

    /**
     * 请求聚合广告位配置
     */
    private fun requestMobMediaPositionConfig(activity: Activity, codeBitRequestParams: CodeBitRequestParams) {
        MobMediaNetworkManager.requestPositionConfig(positionId,  errorBlock@ {
            MobMediaLogger.e(classTarget, "聚合广告位配置接口请求异常: PositionId=$positionId, Message=$it")
            // The failure is logged first, then delivered to listeners on the main thread through
            // runMainThread.
            runMainThread {
                invokeMediaRequestFailedListener(
                    10005,
                    "聚合广告位配置接口请求异常: PositionId=$positionId, Message=$it")
            }
        }, successBlock@ {
            // Mixed mode (value 1) only logs a warning; loading continues with this config anyway.
            if (it.positionMixedMode == 1) {
                MobMediaLogger.w(classTarget, "当前聚合广告位策略为混合模式配置，请使用MobMixedMedia请求该广告位: PositionId=$positionId")
            }
            requestInterstitialMedia(activity, it, codeBitRequestParams)
        })
    }

    fun loadInterstitialMedia(activity: Activity, codeBitRequestParams: CodeBitRequestParams) {
        // Either flag fails the request at once with 10004, skipping both the cache and the
        // network.
        if (CrazyMobMedia.initialingMob || CrazyMobMedia.initialMobFailed) {
            invokeMediaRequestFailedListener(
                10004,
                "聚合广告SDK正在初始化或初始化失败时请求广告")
            return
        }
        // Order matters: the cache is checked before any network request, and on a hit the
        // activity and params go unused.
        if (checkLocalMobMediaCache()) return
        requestMobMediaPositionConfig(activity, codeBitRequestParams)
    }
}
