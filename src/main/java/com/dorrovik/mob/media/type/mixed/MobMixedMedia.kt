/*
 * Loads an aggregated ad for one position ID and reports the outcome through the listener-invoking
 * methods this class uses. loadMixedMedia first rejects the request while CrazyMobMedia is
 * initializing or has failed to initialize. It then tries the local cache, and only on a cache
 * miss fetches the position config from the network and hands it to MobMixedMediaLoader. Whichever
 * source yields the ad, it is stored in mixedMedia, and its show, click, close and (for reward
 * video ads) rewarded listeners are forwarded to this object's invoke methods before success is
 * reported.
 */
package com.dorrovik.mob.media.type.mixed

import android.app.Activity
import com.dorrovik.mob.basic.bean.MobPositionConfig
import com.dorrovik.mob.basic.bean.log.MobPositionLog
import com.dorrovik.mob.basic.bean.params.CodeBitRequestParams
import com.dorrovik.mob.basic.dispatcher.IMobMediaCallback
import com.dorrovik.mob.basic.dispatcher.manager.MobMediaCacheManager
import com.dorrovik.mob.basic.helper.logger.MobMediaLogger
import com.dorrovik.mob.basic.helper.runMainThread
import com.dorrovik.mob.basic.manager.MobMediaNetworkManager
import com.dorrovik.mob.basic.media.IMob
import com.dorrovik.mob.basic.media.rewardVideo.IRewardVideoMedia
import com.dorrovik.mob.media.CrazyMobMedia
import com.dorrovik.mob.media.dispatcher.loader.MobMixedMediaLoader

/**
 * 聚合广告请求
 * 如果当前聚合广告位为非混合模式配置，会输出警告日志提示使用配置的广告类型对象请求该广告位，但仍会继续请求广告。
 * 请求成功或失败的结果通过对应的回调通知。
 */
class MobMixedMedia(positionId: String) : MobMixedMediaBase(positionId) {

    /**
     * Runtime simple class name, used as the tag for every log line here.
     */
    private val classTarget: String = this::class.java.simpleName

    /**
     * 检查本地缓存是否有广告，如果有，设置广告监听并回调请求成功
     * @return 本地缓存中是否有广告
     */
    private fun checkLocalMobMediaCache() : Boolean {
        MobMediaCacheManager.checkMobMediaCache(positionId).apply {
            return if (this != null) {
                // The non-null cached object becomes the current ad, replacing whatever mixedMedia
                // held before.
                mixedMedia = this@apply

                // 缓存中有广告，设置广告监听，直接返回广告拉取成功
                mixedMedia?.mediaShowListener = { invokeMediaShowListener() }
                mixedMedia?.mediaClickListener = { invokeMediaClickListener() }
                mixedMedia?.mediaCloseListener = { invokeMediaCloseListener() }

                // Only reward video ads get a rewarded listener; the reward value is passed
                // through unchanged.
                if (mixedMedia is IRewardVideoMedia) {
                    val rewardedMedia = mixedMedia as IRewardVideoMedia
                    rewardedMedia.mediaRewardedListener = { invokeMediaRewardedListener(it) }
                }

                // Success is reported synchronously, inside loadMixedMedia's call, before true is
                // returned.
                invokeMediaRequestSuccessListener()
                true
            } else {
                // 本地缓存中没有广告，那么需要进行网络拉取
                return false
            }
        }
    }

    /**
     * 请求广告，并且处理广告拉取成功还是失败的逻辑
     * @param activity 请求传入的 Activity
     * @param mobPositionConfig 请求接口返回的广告位配置类对象
     * @param codeBitRequestParams 代码位请求参数
     */
    private fun requestMixedMedia(
        activity: Activity,
        mobPositionConfig: MobPositionConfig,
        codeBitRequestParams: CodeBitRequestParams
    ) {
        // The loader's log object is built from the same config it receives, and the loading
        // starts when handlePositionConfig runs.
        MobMixedMediaLoader(
            activity, mobPositionConfig, MobPositionLog(mobPositionConfig),
            object : IMobMediaCallback<IMob> {
                /**
                 * 广告拉取失败响应
                 * @param code 错误码
                 * @param message 错误信息
                 */
                override fun mediaRequestFailed(code: Int, message: String) {
                    invokeMediaRequestFailedListener(code, message)
                }

                /**
                 * 广告拉取成功响应
                 * @param result 返回的广告对象
                 */
                override fun mediaRequestSuccess(result: IMob) {
                    // Mirrors the cache path's wiring, so both sources expose the same listeners
                    // to callers.
                    mixedMedia = result

                    // 如果拉取成功有广告，设置广告监听，直接返回广告拉取成功
                    mixedMedia?.mediaShowListener = { invokeMediaShowListener() }
                    mixedMedia?.mediaClickListener = { invokeMediaClickListener() }
                    mixedMedia?.mediaCloseListener = { invokeMediaCloseListener() }

                    if (mixedMedia is IRewardVideoMedia) {
                        val rewardedMedia = mixedMedia as IRewardVideoMedia
                        rewardedMedia.mediaRewardedListener = { invokeMediaRewardedListener(it) }
                    }

                    invokeMediaRequestSuccessListener()
                }

            }
        ).handlePositionConfig(codeBitRequestParams)
    }

    /**
     * 拉取广告位配置，成功后请求广告
     * @param activity 请求传入的 Activity
     * @param codeBitRequestParams 代码位请求参数
     */
    private fun requestMobMediaPositionConfig(
        activity: Activity,
        codeBitRequestParams: CodeBitRequestParams
    ) {
        MobMediaNetworkManager.requestPositionConfig(
            positionId,
            { errorMsg ->
                MobMediaLogger.e(classTarget, "聚合广告位配置接口请求异常: PositionId=$positionId, Message=$errorMsg")
                runMainThread {
                    // Code 10005 marks a config request failure; this report is posted through
                    // runMainThread, while the success callback below runs requestMixedMedia
                    // directly.
                    invokeMediaRequestFailedListener(
                        10005,
                        "聚合广告位配置接口请求异常: PositionId=$positionId, Message=$errorMsg"
                    )
                }
            },
            { mobPositionConfig ->
                if (mobPositionConfig.positionMixedMode == 0) {
                    // Mode 0 only logs a warning; the request is not stopped.
                    MobMediaLogger.w(classTarget, "当前聚合广告位策略为非混合模式配置，请使用配置的广告类型对象请求该广告位: PositionId=$positionId")
                }

                requestMixedMedia(activity, mobPositionConfig, codeBitRequestParams)
            }
        )
    }

    /**
     * 请求聚合广告
     * @param activity 请求传入的 Activity
     * @param codeBitRequestParams 代码位请求参数
     */
    fun loadMixedMedia(
        activity: Activity,
        codeBitRequestParams: CodeBitRequestParams
    ) {
        // Code 10004 is reported and the method returns before any cache or network access.
        if (CrazyMobMedia.initialingMob || CrazyMobMedia.initialMobFailed) {
            invokeMediaRequestFailedListener(10004, "聚合广告SDK正在初始化或初始化失败时请求广告")
            return
        }

        // Cache first; a hit reports success and skips the network request entirely.
        if (!checkLocalMobMediaCache()) {
            // 请求广告位配置接口拉取广告
            requestMobMediaPositionConfig(activity, codeBitRequestParams)
        }
    }

}
