/*
 * Wraps one inner IInterstitialMedia and forwards show, bidding, validity and config calls to it,
 * answering false, 0, an empty string or null whenever no inner instance is held. Request results
 * and show, click and close events reach outside listeners only through the internal invoke
 * methods, which other code in the module must call. Both release and destroy call the inner
 * instance's release and then hand it to MobMediaCacheManager under positionId if it is still
 * valid, or destroy it if not. Either way the wrapper drops its reference afterwards.
 */
package com.dorrovik.mob.media.type.interstitial

import android.app.Activity
import com.dorrovik.mob.basic.bean.MobCodeBitConfig
import com.dorrovik.mob.basic.bean.MobFlowGroupConfig
import com.dorrovik.mob.basic.bean.MobPositionConfig
import com.dorrovik.mob.basic.bean.bidding.BiddingFailedData
import com.dorrovik.mob.basic.bean.bidding.BiddingSuccessData
import com.dorrovik.mob.basic.dispatcher.manager.MobMediaCacheManager
import com.dorrovik.mob.basic.helper.logger.MobMediaLogger
import com.dorrovik.mob.basic.media.interstitial.IInterstitialMedia
import java.util.UUID

abstract class MobInterstitialMediaBase(val positionId: String) : IInterstitialMedia {

    /**
     * Tag for the verbose logs of the show, click and close invoke methods.
     */
    private val classTarget = MobInterstitialMediaBase::class.java.simpleName

    /** 当前内部持有的插屏广告实例对象 */
    internal var interstitialMedia: IInterstitialMedia? = null

    /** 标识是否来自缓存 */
    private var responseFromCacheFlag = false

    /** 媒体开始请求到得到返回结果的时间差 */
    override val mediaResponseTime: Long get() = interstitialMedia?.mediaResponseTime ?: 0L

    /** 媒体请求失败回调 */
    var mediaRequestFailedListener: ((Int, String) -> Unit)? = null

    /** 媒体请求成功回调 */
    var mediaRequestSuccessListener: (() -> Unit)? = null

    /** 媒体展示回调 */
    override var mediaShowListener: (() -> Unit)? = null

    /** 媒体点击回调 */
    override var mediaClickListener: (() -> Unit)? = null

    /** 媒体关闭回调 */
    override var mediaCloseListener: (() -> Unit)? = null

    /** 标识属性 */
    val mobId = UUID.randomUUID().toString()

    /** 媒体流组配置 */
    private var mobFlowGroupConfigFlag: MobFlowGroupConfig? = null

    /** 媒体广告位配置 */
    private var mobPositionConfigFlag: MobPositionConfig? = null

    /**
     * Passes ownership of the inner instance away. A valid one goes into the cache under
     * positionId, and an invalid one is destroyed. The field is set to null in both branches, so
     * afterwards checkInterstitialMediaState returns false.
     */
    private fun handleReleaseMedia() {
        // 处理Container内部释放广告实例对象逻辑
        val mediaObtain = interstitialMedia
        if (null != mediaObtain) {
            if (mediaObtain.checkMediaValidity()) {
                // 标识有可用广告实例对象, 当前类不再持有实例对象, 交由缓存类全权管理
                interstitialMedia = null
                MobMediaCacheManager.insertMobMediaCache(positionId, mediaObtain)
            } else {
                // 标识广告实例对象有问题, 需要直接执行广告实例的Destroy方法
                mediaObtain.destroy()
                interstitialMedia = null
            }
        }
    }

    /** =========================================================================================================================== */

    override fun show(activity: Activity) {
        interstitialMedia?.show(activity)
    }

    /**
     * Clears only the show, click and close listeners and leaves both request listeners set,
     * unlike destroy. The inner release runs before the validity check, so caching depends on what
     * checkMediaValidity reports after release.
     */
    override fun release() {
        mediaShowListener = null
        mediaClickListener = null
        mediaCloseListener = null
        interstitialMedia?.release()
        handleReleaseMedia()
    }

    /**
     * True only while an inner instance is held, which stops being the case after release or
     * destroy.
     */
    fun checkInterstitialMediaState(): Boolean = interstitialMedia != null

    /** =========================================================================================================================== */

    override val showState: Boolean get() = interstitialMedia?.showState ?: false

    override val clickState: Boolean get() = interstitialMedia?.clickState ?: false

    override var responseFromCache: Boolean
        get() = interstitialMedia?.responseFromCache ?: false
        set(value) {
            // Records the value even when no inner instance exists. The getter reads only the
            // inner instance, though, so it still returns false in that case.
            if (responseFromCacheFlag != value) {
                responseFromCacheFlag = value
            }
            interstitialMedia?.responseFromCache = value
        }

    override fun mediaBiddingSuccess(biddingSuccessData: BiddingSuccessData) {
        interstitialMedia?.mediaBiddingSuccess(biddingSuccessData)
    }

    override fun mediaBiddingFailed(biddingFailedData: BiddingFailedData) {
        interstitialMedia?.mediaBiddingFailed(biddingFailedData)
    }

    /**
     * The comparison with true turns a missing inner instance, which gives null, into false.
     */
    override fun checkMediaValidity(): Boolean = interstitialMedia?.checkMediaValidity() == true

    override fun checkMediaTimeout(): Boolean = interstitialMedia?.checkMediaTimeout() == true

    /**
     * Clears all five listeners, including both request listeners, before the same
     * cache-or-destroy handoff that release performs.
     */
    override fun destroy() {
        // 释放当前类内部持有的所有监听回调对象, 防止内存泄漏问题
        mediaRequestFailedListener = null
        mediaRequestSuccessListener = null
        mediaShowListener = null
        mediaClickListener = null
        mediaCloseListener = null
        interstitialMedia?.release()
        handleReleaseMedia()
    }

    /** =========================================================================================================================== */

    internal fun invokeMediaRequestFailedListener(code: Int, message: String) {
        // Does nothing once destroy has nulled the listener.
        mediaRequestFailedListener?.invoke(code, message)
    }

    internal fun invokeMediaRequestSuccessListener() {
        mediaRequestSuccessListener?.invoke()
    }

    internal fun invokeMediaShowListener() {
        // mobId is a random UUID made per wrapper, so each log line can be matched to one wrapper.
        MobMediaLogger.v(classTarget, "执行广告展示监听: MobId=$mobId")
        mediaShowListener?.invoke()
    }

    internal fun invokeMediaClickListener() {
        MobMediaLogger.v(classTarget, "执行广告点击监听: MobId=$mobId")
        mediaClickListener?.invoke()
    }

    internal fun invokeMediaCloseListener() {
        MobMediaLogger.v(classTarget, "执行广告关闭监听: MobId=$mobId")
        mediaCloseListener?.invoke()
    }

    /** =========================================================================================================================== */

    override val mobCodeBitConfig: MobCodeBitConfig? get() = interstitialMedia?.mobCodeBitConfig

    /**
     * The getter reads only the inner instance. A value set while none is held is kept in
     * mobFlowGroupConfigFlag but reads back as null.
     */
    override var mobFlowGroupConfig: MobFlowGroupConfig?
        set(value) {
            mobFlowGroupConfigFlag = value
            interstitialMedia?.mobFlowGroupConfig = value
        }
        get() = interstitialMedia?.mobFlowGroupConfig

    /**
     * Works like mobFlowGroupConfig: the value is stored in mobPositionConfigFlag and forwarded,
     * but reads come from the inner instance.
     */
    override var mobPositionConfig: MobPositionConfig?
        set(value) {
            mobPositionConfigFlag = value
            interstitialMedia?.mobPositionConfig = value
        }
        get() = interstitialMedia?.mobPositionConfig

    override val mediaId: String get() = interstitialMedia?.mediaId ?: ""

    override val platformName: String get() = interstitialMedia?.platformName ?: ""

    /**
     * Reads 0 when no inner instance is held, just as mediaId and platformName read an empty
     * string.
     */
    override val ECPM: Int get() = interstitialMedia?.ECPM ?: 0
}
