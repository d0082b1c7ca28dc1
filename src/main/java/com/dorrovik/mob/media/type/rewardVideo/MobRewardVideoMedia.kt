/*
 * Loads a reward video ad for one position id and relays the ad's events through listener helpers
 * inherited from the base class. loadRewardVideoMedia is the entry point: it refuses the request
 * while the SDK is initialising or after its initialisation failed, then tries a cached ad, and
 * only then fetches the position config and hands it to MobRewardVideoMediaLoader. The cache path
 * and the loader path both store the ad in the inherited rewardVideoMedia and attach the same four
 * relaying listeners before reporting success. Callers therefore see one set of listeners
 * whichever source supplied the ad.
 */
package com.dorrovik.mob.media.type.rewardVideo

import android.app.Activity
import com.dorrovik.mob.basic.bean.MobPositionConfig
import com.dorrovik.mob.basic.bean.log.MobPositionLog
import com.dorrovik.mob.basic.bean.params.CodeBitRequestParams
import com.dorrovik.mob.basic.dispatcher.IMobMediaCallback
import com.dorrovik.mob.basic.dispatcher.manager.MobMediaCacheManager
import com.dorrovik.mob.basic.helper.runMainThread
import com.dorrovik.mob.basic.helper.logger.MobMediaLogger
import com.dorrovik.mob.basic.manager.MobMediaNetworkManager
import com.dorrovik.mob.basic.media.IMob
import com.dorrovik.mob.basic.media.rewardVideo.IRewardVideoMedia
import com.dorrovik.mob.media.CrazyMobMedia
import com.dorrovik.mob.media.dispatcher.loader.MobRewardVideoMediaLoader

/**
 * 聚合激励视频
 */
@Suppress("unused")
class MobRewardVideoMedia(positionId: String) : MobRewardVideoMediaBase(positionId) {

    /**
     * Tag used for the log messages this class writes.
     */
    private val classTarget = MobRewardVideoMedia::class.java.simpleName

    /**
     * 检测是否有广告本地缓存，有的话，直接进行回调
     */
    private fun checkLocalMobMediaCache(): Boolean {
        // The cache is looked up by position id; a cached entry that is not a reward video ad is
        // ignored, and the request falls through to the network path.
        val localCache: IMob? = MobMediaCacheManager.checkMobMediaCache(positionId)
        if (null != localCache && localCache is IRewardVideoMedia) {
            rewardVideoMedia = localCache
            // Each ad event is relayed to the matching invoke helper, and the rewarded callback
            // passes its argument through unchanged.
            rewardVideoMedia?.mediaShowListener = {
                invokeMediaShowListener()
            }
            rewardVideoMedia?.mediaClickListener = {
                invokeMediaClickListener()
            }
            rewardVideoMedia?.mediaCloseListener = {
                invokeMediaCloseListener()
            }
            rewardVideoMedia?.mediaRewardedListener = {
                invokeMediaRewardedListener(it)
            }
            // On a cache hit, success is reported synchronously from inside loadRewardVideoMedia,
            // and no network request is made.
            invokeMediaRequestSuccessListener()
            return true
        }
        return false
    }

    /**
     * 1:请求当前策略的具体广告位配置
     */
    private fun requestMobMediaPositionConfig(activity: Activity, codeBitRequestParams: CodeBitRequestParams) {
        // The first lambda handles a failed config request, and the second receives the parsed
        // MobPositionConfig.
        MobMediaNetworkManager.requestPositionConfig(positionId, { message ->
            MobMediaLogger.e(classTarget, "聚合广告位配置接口请求异常: PositionId=${positionId}, Message=${message}")
            // The failure is logged first and then reported on the main thread with code 10005.
            runMainThread {
                invokeMediaRequestFailedListener(10005,
                    "聚合广告位配置接口请求异常: PositionId=${positionId}, Message=${message}"
                )
            }
        }, { positionConfig ->
            if (positionConfig.positionMixedMode == 1) {
                MobMediaLogger.w(
                    classTarget,
                    "当前聚合广告位策略为混合模式配置，请使用MobMixedMedia请求该广告位: PositionId=${positionId}"
                )
            }
            requestRewardVideoMedia(activity, positionConfig, codeBitRequestParams)
        })
    }

    /**
     * 通过参数中的激励视频广告位配置信息请求具体渠道广告位
     */
    private fun requestRewardVideoMedia(
        activity: Activity,
        mobPositionConfig: MobPositionConfig,
        codeBitRequestParams: CodeBitRequestParams
    ) {
        // The loader gets a fresh MobPositionLog built from the same config, and
        // handlePositionConfig starts the request with the caller's parameters.
        MobRewardVideoMediaLoader(
            activity, mobPositionConfig, MobPositionLog(mobPositionConfig),
            object : IMobMediaCallback<IRewardVideoMedia> {

                override fun mediaRequestFailed(code: Int, message: String) {
                    invokeMediaRequestFailedListener(code, message)
                }

                override fun mediaRequestSuccess(result: IRewardVideoMedia) {
                    // Any ad held before is replaced by the loaded one before its listeners are
                    // wired, the same as on the cache path.
                    rewardVideoMedia = result
                    rewardVideoMedia?.mediaShowListener = {
                        invokeMediaShowListener()
                    }
                    rewardVideoMedia?.mediaClickListener = {
                        invokeMediaClickListener()
                    }
                    rewardVideoMedia?.mediaCloseListener = {
                        invokeMediaCloseListener()
                    }
                    rewardVideoMedia?.mediaRewardedListener = {
                        invokeMediaRewardedListener(it)
                    }
                    invokeMediaRequestSuccessListener()
                }

            })
            .handlePositionConfig(codeBitRequestParams)
    }

    /**
     * 启动聚合激励视频广告请求
     */
    fun loadRewardVideoMedia(activity: Activity, codeBitRequestParams: CodeBitRequestParams) {
        // A request made during SDK initialisation, or after it failed, is refused at once with
        // code 10004, and neither the cache nor the network is tried.
        if (CrazyMobMedia.initialingMob || CrazyMobMedia.initialMobFailed) {
            invokeMediaRequestFailedListener(
                10004,
                "聚合广告SDK正在初始化或初始化失败时请求广告"
            )
            return
        }
        // A usable cached ad ends the request here, and the position config is not fetched.
        if (checkLocalMobMediaCache()) {
            return
        }
        requestMobMediaPositionConfig(activity, codeBitRequestParams)
    }

}
