/*
 * Wraps an optional inner reward-video media and exposes it through the same interface: property
 * reads and calls are forwarded to `rewardVideoMedia`, with defaults of empty string, 0, false or
 * null when none is held. The listeners live on this wrapper and are fired only through the
 * internal invoke methods. `release` and `destroy` clear listeners, call `release` on the inner
 * media, and then hand it to the cache manager under `positionId` if it still reports valid, or
 * destroy it otherwise. Either way the inner reference ends up null, so later forwarding calls do
 * nothing and reads return their defaults.
 */
package com.dorrovik.mob.media.type.rewardVideo

import android.app.Activity
import com.dorrovik.mob.basic.bean.MobCodeBitConfig
import com.dorrovik.mob.basic.bean.MobFlowGroupConfig
import com.dorrovik.mob.basic.bean.MobPositionConfig
import com.dorrovik.mob.basic.bean.bidding.BiddingFailedData
import com.dorrovik.mob.basic.bean.bidding.BiddingSuccessData
import com.dorrovik.mob.basic.dispatcher.manager.MobMediaCacheManager
import com.dorrovik.mob.basic.helper.logger.MobMediaLogger
import com.dorrovik.mob.basic.media.rewardVideo.IRewardVideoMedia
import java.util.UUID

/**
 * Describe：激励视频广告媒体父类
 */
abstract class MobRewardVideoMediaBase(val positionId: String) : IRewardVideoMedia {

    /**
     * Used as the log tag for the listener-invocation messages below.
     */
    private val classTarget = MobRewardVideoMediaBase::class.java.simpleName

    /**
     * 全局唯一ID
     */
    val mobId: String = UUID.randomUUID().toString()

    /**
     * 封装的代码位类
     * 针对不同渠道单独实现，保证所有广告代码位的方法调用一致性
     */
    internal var rewardVideoMedia: IRewardVideoMedia? = null

    /**
     * 媒资请求失败回调
     */
    var mediaRequestFailedListener: ((Int, String) -> Unit)? = null

    /**
     * 媒资请求成功回调
     */
    var mediaRequestSuccessListener: (() -> Unit)? = null

    /**
     * 广告展示监听
     */
    override var mediaShowListener: (() -> Unit)? = null

    /**
     * 广告点击监听
     */
    override var mediaClickListener: (() -> Unit)? = null

    /**
     * 广告关闭监听
     */
    override var mediaCloseListener: (() -> Unit)? = null

    /**
     * 广告奖励下发监听
     */
    override var mediaRewardedListener: ((Boolean) -> Unit)? = null

    /**
     * 获取当前媒资的代码位层配置信息
     */
    override val mobCodeBitConfig: MobCodeBitConfig?
        get() = rewardVideoMedia?.mobCodeBitConfig

    /**
     * 是否从缓存池中命中
     */
    override var responseFromCache: Boolean = false
        get() = rewardVideoMedia?.responseFromCache ?: false
        set(value) {
            // The value is passed on to the wrapped media, which the getter reads. Without wrapped
            // media, reads give false.
            if (field != value) {
                field = value
            }
            rewardVideoMedia?.responseFromCache = value
        }

    /**
     * 当前媒资的份流层级配置信息
     */
    override var mobFlowGroupConfig: MobFlowGroupConfig? = null
        get() = rewardVideoMedia?.mobFlowGroupConfig
        set(value) {
            // Reads always come from the wrapped media, so a value set while none is held is kept
            // only in this backing field, and the getter still returns null.
            field = value
            rewardVideoMedia?.mobFlowGroupConfig = value
        }

    /**
     * 当前媒资的位置层级配置信息
     */
    override var mobPositionConfig: MobPositionConfig? = null
        get() = rewardVideoMedia?.mobPositionConfig
        set(value) {
            // Same rule as the flow-group config: the getter ignores this field and reads the
            // wrapped media, falling back to null.
            field = value
            rewardVideoMedia?.mobPositionConfig = value
        }

    /**
     * 广告平台号
     */
    override val platformName: String
        get() = rewardVideoMedia?.platformName ?: ""

    /**
     * 广告媒体ID
     */
    override val mediaId: String
        get() = rewardVideoMedia?.mediaId ?: ""

    /**
     * 媒资下发的ECPM
     */
    override val ECPM: Int
        get() = rewardVideoMedia?.ECPM ?: 0

    /**
     * 品牌广告是否被点击
     */
    override val clickState: Boolean
        get() = rewardVideoMedia?.clickState ?: false

    /**
     * 品牌广告是否被展示
     */
    override val showState: Boolean
        get() = rewardVideoMedia?.showState ?: false

    /**
     * 媒资本身的返回时间（ms）
     */
    override val mediaResponseTime: Long
        get() = rewardVideoMedia?.mediaResponseTime ?: 0L

    /**
     * 判断广告是否缓存成功
     */
    override fun checkMediaValidity(): Boolean {
        // Comparing with true turns a missing media (null) into false, so no wrapped media counts
        // as invalid.
        return rewardVideoMedia?.checkMediaValidity() == true
    }

    /**
     * 判断品牌广告请求是否超时
     */
    override fun checkMediaTimeout(): Boolean {
        // No wrapped media gives false, meaning not timed out.
        return rewardVideoMedia?.checkMediaTimeout() == true
    }

    /**
     * 校验奖励下发
     */
    override fun checkRewardVerify(): Boolean {
        // A missing media yields false, so no reward is verified without one.
        return rewardVideoMedia?.checkRewardVerify() ?: false
    }

    /**
     * 是否持有封装的代码位媒资
     */
    fun checkRewardVideoMediaState(): Boolean {
        // Ends up false after `release` or `destroy`, because `handleReleaseMedia` always clears
        // the reference.
        return rewardVideoMedia != null
    }

    /**
     * 内部--主动触发调用媒资的广告点击回调
     */
    internal fun invokeMediaClickListener() {
        // The log line includes `mobId`, so each wrapper instance can be told apart in the logs.
        MobMediaLogger.v(classTarget, "执行广告点击监听: MobId=${mobId}")
        this.mediaClickListener?.invoke()
    }

    /**
     * 内部--主动触发调用媒资的广告关闭回调
     */
    internal fun invokeMediaCloseListener() {
        MobMediaLogger.v(classTarget, "执行广告关闭监听: MobId=${mobId}")
        this.mediaCloseListener?.invoke()
    }

    /**
     * 内部主动触发调用媒资的广告请求失败回调
     */
    internal fun invokeMediaRequestFailedListener(code: Int, message: String) {
        // Unlike the show, click, close and reward invokers, the request-result invokers write no
        // log line.
        this.mediaRequestFailedListener?.invoke(code, message)
    }

    /**
     * 内部--主动触发调用媒资的广告请求成功回调
     */
    internal fun invokeMediaRequestSuccessListener() {
        this.mediaRequestSuccessListener?.invoke()
    }

    /**
     * 内部--主动触发调用媒资的广告奖励下发回调
     */
    internal fun invokeMediaRewardedListener(reward: Boolean) {
        // The reward flag is passed through unchanged, so false is delivered to the listener as
        // well as true.
        MobMediaLogger.v(classTarget, "执行广告奖励下发监听: MobId=${mobId}, Reward=${reward}")
        this.mediaRewardedListener?.invoke(reward)
    }

    /**
     * 内部--主动触发调用媒资的广告展示回调
     */
    internal fun invokeMediaShowListener() {
        MobMediaLogger.v(classTarget, "执行广告展示监听: MobId=${mobId}")
        this.mediaShowListener?.invoke()
    }

    /**
     * 处理媒资的释放
     * 媒资仍有效时放入缓存池，否则直接销毁
     */
    private fun handleReleaseMedia() {
        // The validity check runs after the caller has already called `release` on the inner
        // media, so a valid media goes into the cache in its released state.
        rewardVideoMedia?.also {
            if (it.checkMediaValidity()) {
                // 设置为空即可
                rewardVideoMedia = null

                // 将当前媒资缓存起来
                MobMediaCacheManager.insertMobMediaCache(positionId, it)

                // Returning here skips `destroy`, so the cached media stays usable. The reference
                // was already set to null above, so this path matches the final assignment.
                return
            }
            // 直接销毁资源
            it.destroy()
        }
        // This is also reached when no media is held, so repeated release calls are harmless
        // no-ops.
        rewardVideoMedia = null
    }

    /**
     * 竞价失败通知
     */
    override fun mediaBiddingFailed(biddingFailedData: BiddingFailedData) {
        this.rewardVideoMedia?.mediaBiddingFailed(biddingFailedData)
    }

    /**
     * 竞价成功通知
     */
    override fun mediaBiddingSuccess(biddingSuccessData: BiddingSuccessData) {
        this.rewardVideoMedia?.mediaBiddingSuccess(biddingSuccessData)
    }

    /**
     * 释放当前媒资
     */
    override fun release() {
        // 清空监听
        mediaShowListener = null
        // Only the display-phase listeners are cleared here. The request success and failure
        // listeners stay set, which is the difference from `destroy`.
        mediaClickListener = null
        mediaCloseListener = null
        mediaRewardedListener = null

        rewardVideoMedia?.release()
        // Must come after the listeners are cleared, so a cached media no longer reaches this
        // wrapper's callbacks.
        handleReleaseMedia()
    }

    /**
     * 价值广告的底层销毁
     */
    override fun destroy() {
        // Besides what `release` clears, this also clears the request success and failure
        // listeners.
        mediaRequestFailedListener = null
        mediaRequestSuccessListener = null
        // 清空监听
        mediaShowListener = null
        mediaClickListener = null
        mediaCloseListener = null
        mediaRewardedListener = null
        rewardVideoMedia?.release()

        handleReleaseMedia()
    }

    /**
     * 媒资展示
     */
    override fun show(activity: Activity) {
        // Does nothing once the media has been released or was never set.
        this.rewardVideoMedia?.show(activity)
    }

}
