/*
 * Wraps one loaded ad object (splash, reward video or interstitial) behind the mixed-media
 * interface for a single position. Calls and most state queries are forwarded to the wrapped
 * `mixedMedia`, with fixed defaults while it is null. Subclasses set `mixedMedia` and report
 * events through the internal invoke methods, which fire the listeners a caller registered. On
 * `release` or `destroy`, a still-valid wrapped ad is handed to `MobMediaCacheManager` under
 * `positionId`; otherwise it is destroyed.
 */
package com.dorrovik.mob.media.type.mixed

import android.app.Activity
import com.dorrovik.mob.basic.bean.MobCodeBitConfig
import com.dorrovik.mob.basic.bean.MobFlowGroupConfig
import com.dorrovik.mob.basic.bean.MobPositionConfig
import com.dorrovik.mob.basic.bean.bidding.BiddingFailedData
import com.dorrovik.mob.basic.bean.bidding.BiddingSuccessData
import com.dorrovik.mob.basic.dispatcher.manager.MobMediaCacheManager
import com.dorrovik.mob.basic.helper.logger.MobMediaLogger
import com.dorrovik.mob.basic.media.IMob
import com.dorrovik.mob.basic.media.interstitial.IInterstitialMedia
import com.dorrovik.mob.basic.media.mixed.IMixedMedia
import com.dorrovik.mob.basic.media.rewardVideo.IRewardVideoMedia
import com.dorrovik.mob.basic.media.view.splash.ISplashMedia
import java.util.UUID

abstract class MobMixedMediaBase(val positionId: String) : IMixedMedia {

    private val classTarget: String = MobMixedMediaBase::class.java.simpleName

    /**
     * Random per instance; used only to tag the listener log lines below.
     */
    val mobId = UUID.randomUUID().toString()

    /**
     * Null until a subclass assigns it and again after release or destroy; every forwarding member
     * falls back to a default while it is null.
     */
    internal var mixedMedia: IMob? = null

    var mediaRequestFailedListener: ((code: Int, message: String) -> Unit)? = null
    var mediaRequestSuccessListener: (() -> Unit)? = null

    override var mediaShowListener: (() -> Unit)? = null
    override var mediaClickListener: (() -> Unit)? = null
    override var mediaCloseListener: (() -> Unit)? = null
    override var mediaRewardedListener: ((reward: Boolean) -> Unit)? = null

    override fun show(activity: Activity) {
        // Copied into a local so the type checks smart-cast; a null or other type makes show do
        // nothing.
        when (val mixedMedia = mixedMedia) {
            is ISplashMedia -> mixedMedia.show(activity)
            is IRewardVideoMedia -> mixedMedia.show(activity)
            is IInterstitialMedia -> mixedMedia.show(activity)
        }
    }

    /**
     * Clears only the display listeners, so the request listeners survive; destroy below also
     * clears those.
     */
    override fun release() {
        mediaShowListener = null
        mediaClickListener = null
        mediaCloseListener = null
        mediaRewardedListener = null
        mixedMedia?.release()
        handleReleaseMedia()
    }

    override fun destroy() {
        mediaRequestFailedListener = null
        mediaRequestSuccessListener = null
        mediaShowListener = null
        mediaClickListener = null
        mediaCloseListener = null
        mediaRewardedListener = null
        mixedMedia?.release()
        handleReleaseMedia()
    }

    override val mediaId: String
        get() = mixedMedia?.mediaId ?: ""

    override val platformName: String
        get() = mixedMedia?.platformName ?: ""

    override val ECPM: Int
        get() = mixedMedia?.ECPM ?: 0

    /**
     * Returns -1 rather than 0 when no ad is wrapped, so "no response time" can be told apart.
     */
    override val mediaResponseTime: Long
        get() = mixedMedia?.mediaResponseTime ?: -1

    override val mobCodeBitConfig: MobCodeBitConfig?
        get() = mixedMedia?.mobCodeBitConfig

    /**
     * The setter keeps the value and forwards it to the wrapped ad, but the getter reads only from
     * the wrapped ad, so it yields null while none is wrapped.
     */
    override var mobPositionConfig: MobPositionConfig? = null
        get() = mixedMedia?.mobPositionConfig
        set(value) {
            field = value
            mixedMedia?.mobPositionConfig = value
        }

    override var mobFlowGroupConfig: MobFlowGroupConfig? = null
        get() = mixedMedia?.mobFlowGroupConfig
        set(value) {
            field = value
            mixedMedia?.mobFlowGroupConfig = value
        }

    override val showState: Boolean
        get() = mixedMedia?.showState ?: false

    override val clickState: Boolean
        get() = mixedMedia?.clickState ?: false

    /**
     * Same shape: the setter forwards to the wrapped ad, and the getter reports false whenever
     * none is wrapped.
     */
    override var responseFromCache: Boolean = false
        set(value) {
            if (field != value) {
                field = value
            }
            mixedMedia?.responseFromCache = value
        }
        get() = mixedMedia?.responseFromCache ?: false

    override fun checkRewardVerify(): Boolean {
        // An explicit cast is needed because `mixedMedia` is a mutable property and cannot be
        // smart-cast.
        return if (mixedMedia is IRewardVideoMedia) (mixedMedia as IRewardVideoMedia).checkRewardVerify()
        else false
    }

    override fun mediaBiddingFailed(biddingFailedData: BiddingFailedData) {
        mixedMedia?.mediaBiddingFailed(biddingFailedData)
    }

    override fun mediaBiddingSuccess(biddingSuccessData: BiddingSuccessData) {
        mixedMedia?.mediaBiddingSuccess(biddingSuccessData)
    }

    override fun checkMediaValidity(): Boolean {
        return mixedMedia?.checkMediaValidity() ?: false
    }

    override fun checkMediaTimeout(): Boolean {
        return mixedMedia?.checkMediaTimeout() ?: false
    }

    /**
     * 获取实际的媒体类型
     */
    fun getActualMediaType(): String {
        // Checked in order, so an object implementing both splash and reward video reports
        // "Splash"; null gives an empty string.
        return when (mixedMedia) {
            is ISplashMedia -> "Splash"
            is IRewardVideoMedia -> "RewardVideo"
            is IInterstitialMedia -> "Interstitial"
            else -> ""
        }
    }

    /**
     * 检测混合媒体状态
     */
    fun checkMixedMediaState() = mixedMedia != null

    /**
     * Runs after `mixedMedia.release()` in both callers, so a cached ad has already dropped its
     * own callbacks.
     */
    private fun handleReleaseMedia() {
        // Example: a valid ad is detached and cached under `positionId`; an invalid one is
        // destroyed. Either way the field ends up null.
        if (mixedMedia != null && mixedMedia!!.checkMediaValidity()) {
            val currentMedia = mixedMedia
            // Cleared before caching so this wrapper no longer refers to an ad that the cache now
            // holds.
            mixedMedia = null
            MobMediaCacheManager.insertMobMediaCache(positionId, currentMedia as IMob)
        } else {
            mixedMedia?.destroy()
            mixedMedia = null
        }
    }

    /**
     * Called by subclasses when loading ends; a listener set to null by destroy is silently
     * skipped.
     */
    internal fun invokeMediaRequestFailedListener(code: Int, message: String) {
        mediaRequestFailedListener?.invoke(code, message)
    }

    internal fun invokeMediaRequestSuccessListener() {
        mediaRequestSuccessListener?.invoke()
    }

    internal fun invokeMediaShowListener() {
        MobMediaLogger.v(classTarget, "执行广告展示监听: MobId=${mobId}")
        mediaShowListener?.invoke()
    }

    internal fun invokeMediaClickListener() {
        MobMediaLogger.v(classTarget, "执行广告点击监听: MobId=${mobId}")
        mediaClickListener?.invoke()
    }

    internal fun invokeMediaCloseListener() {
        MobMediaLogger.v(classTarget, "执行广告关闭监听: MobId=${mobId}")
        mediaCloseListener?.invoke()
    }

    internal fun invokeMediaRewardedListener(reward: Boolean) {
        MobMediaLogger.v(classTarget, "执行广告奖励下发监听: MobId=${mobId}, Reward=${reward}")
        mediaRewardedListener?.invoke(reward)
    }
}
