/*
 * Wraps an inner ISplashMedia held in splashMedia. It forwards state queries, bidding notices and
 * show calls to that inner media, and returns false, 0, an empty string or null when it is absent.
 * The wrapper keeps its own listeners and fires them through the internal invoke methods. Config
 * setters store the value and also push it to the inner media, but config getters read only from
 * the inner media. Both release and destroy clear listeners, release the inner media and pass it
 * to handleReleaseMedia. That method caches the inner media under positionId if it is still valid
 * and destroys it otherwise, leaving splashMedia null either way.
 */
package com.dorrovik.mob.media.type.view.splash

import android.app.Activity
import android.view.ViewGroup
import com.dorrovik.mob.basic.bean.MobCodeBitConfig
import com.dorrovik.mob.basic.bean.MobFlowGroupConfig
import com.dorrovik.mob.basic.bean.MobPositionConfig
import com.dorrovik.mob.basic.bean.bidding.BiddingFailedData
import com.dorrovik.mob.basic.bean.bidding.BiddingSuccessData
import com.dorrovik.mob.basic.dispatcher.manager.MobMediaCacheManager
import com.dorrovik.mob.basic.helper.logger.MobMediaLogger
import com.dorrovik.mob.basic.media.view.splash.ISplashMedia
import java.util.UUID

/**
 * @description 开屏广告基类
 **/
abstract class MobSplashMediaBase(val positionId: String) : ISplashMedia {

    /**
     * 日志标识
     */
    private val classTarget: String = MobSplashMediaBase::class.java.simpleName

    /**
     * 开屏广告实例
     */
    internal var splashMedia: ISplashMedia? = null

    override var mediaShowListener: (() -> Unit)? = null

    override var mediaClickListener: (() -> Unit)? = null

    override var mediaCloseListener: (() -> Unit)? = null

    /**
     * 广告请求失败回调 - 广告加载失败时触发，错误代码和错误信息作为参数返回
     */
    var mediaRequestFailedListener: ((code: Int, message: String) -> Unit)? = null

    /**
     * 广告请求成功回调 - 广告加载成功时触发，参数无
     */
    var mediaRequestSuccessListener: (() -> Unit)? = null

    /**
     * 媒体实例唯一标识,分析调试用
     */
    val mobId: String = UUID.randomUUID().toString()

    /**
     * 适配策略组信息
     */
    override var mobFlowGroupConfig: MobFlowGroupConfig? = null
        get() = splashMedia?.mobFlowGroupConfig
        set(value) {
            // The getter reads only from splashMedia, so reads report the inner media's value
            // rather than this stored field.
            field = value
            // This keeps the inner media's config in step with the wrapper; the call is skipped
            // when there is no inner media.
            splashMedia?.mobFlowGroupConfig = value
        }

    /**
     * 适配广告位信息
     */
    override var mobPositionConfig: MobPositionConfig? = null
        get() = splashMedia?.mobPositionConfig
        set(value) {
            field = value
            splashMedia?.mobPositionConfig = value
        }

    /**
     * 该媒体实例是否来源于缓存
     */
    override var responseFromCache: Boolean = false
        get() = splashMedia?.responseFromCache ?: false
        set(value) {
            // The value is passed on to the inner media, whose flag the getter reports, or false
            // when there is none.
            if (field != value) {
                field = value
            }
            splashMedia?.responseFromCache = value
        }

    /**
     * 媒体效果回调 - 广告点击
     */
    internal fun invokeMediaClickListener() {
        // mobId is logged so events from different wrapper instances can be told apart; the
        // listener call is skipped once it has been cleared by release or destroy.
        MobMediaLogger.v(classTarget, "执行广告点击监听: MobId=$mobId")
        mediaClickListener?.invoke()
    }

    /**
     * 媒体效果回调 - 广告关闭
     */
    internal fun invokeMediaCloseListener() {
        MobMediaLogger.v(classTarget, "执行广告关闭监听: MobId=$mobId")
        mediaCloseListener?.invoke()
    }

    /**
     * 媒体效果回调 - 广告异常
     */
    internal fun invokeMediaRequestFailedListener(code: Int, message: String) {
        // Unlike show, click and close, request results are not logged; a null listener makes this
        // a no-op.
        mediaRequestFailedListener?.invoke(code, message)
    }

    /**
     * 媒体效果回调 - 广告成功
     */
    internal fun invokeMediaRequestSuccessListener() {
        mediaRequestSuccessListener?.invoke()
    }

    /**
     * 媒体效果回调 - 广告显示
     */
    internal fun invokeMediaShowListener() {
        MobMediaLogger.v(classTarget, "执行广告展示监听: MobId=$mobId")
        mediaShowListener?.invoke()
    }

    /**
     * 开屏广告实例判断是否能继续使用
     */
    fun checkSplashMediaState() = splashMedia != null

    /**
     * 开屏广告实例释放
     */
    override fun destroy() {
        // destroy clears the two request listeners as well; release leaves them attached.
        mediaRequestFailedListener = null
        mediaRequestSuccessListener = null
        mediaShowListener = null
        mediaClickListener = null
        mediaCloseListener = null

        // The inner media is released first, then handed to handleReleaseMedia, which either
        // caches or destroys it.
        splashMedia?.release()
        handleReleaseMedia()
    }

    /**
     * 检测广告对象是否可使用
     */
    override fun checkMediaValidity(): Boolean {
        // With no inner media this reports invalid, so a wrapper emptied by release or destroy is
        // never seen as usable.
        return splashMedia?.checkMediaValidity() ?: false
    }

    /**
     * 检测广告对象是否需要更新
     */
    override fun checkMediaTimeout(): Boolean {
        return splashMedia?.checkMediaTimeout() ?: false
    }

    /**
     * 返回广告点击状态
     */
    override val clickState: Boolean get() {
        return splashMedia?.clickState ?: false
    }

    /**
     * 返回广告ECPM
     */
    override val ECPM: Int get() {
        // With no inner media the ECPM is 0.
        return splashMedia?.ECPM ?: 0
    }

    /**
     * 返回媒体调用id
     */
    override val mediaId: String get() {
        // With no inner media the id is an empty string.
        return splashMedia?.mediaId ?: ""
    }

    /**
     * 获取广告位返回当前已消耗时间
     */
    override val mediaResponseTime: Long get() {
        return splashMedia?.mediaResponseTime ?: 0
    }

    /**
     * 返回媒体来源的广告位配置
     */
    override val mobCodeBitConfig: MobCodeBitConfig? get() {
        return splashMedia?.mobCodeBitConfig
    }

    /**
     * 返回广告厂商名
     */
    override val platformName: String get() {
        return splashMedia?.platformName ?: ""
    }

    /**
     * 返回广告展示状态
     */
    override val showState: Boolean get() {
        return splashMedia?.showState ?: false
    }

    /**
     * 竞价失败回调 - 竞价失败通知广告上报
     */
    override fun mediaBiddingFailed(biddingFailedData: BiddingFailedData) {
        splashMedia?.mediaBiddingFailed(biddingFailedData)
    }

    /**
     * 竞价胜利回调 - 竞价胜利通知广告上报
     */
    override fun mediaBiddingSuccess(biddingSuccessData: BiddingSuccessData) {
        splashMedia?.mediaBiddingSuccess(biddingSuccessData)
    }

    /**
     * 回收广告实例：仍有效时放入缓存，否则销毁
     */
    private fun handleReleaseMedia() {
        // Inside run the receiver is the inner media, so checkMediaValidity and destroy below are
        // the inner object's methods, not this wrapper's.
        splashMedia?.run {
            if (checkMediaValidity()) {
                // splashMedia is cleared before caching, so the cached instance is no longer
                // reachable through this wrapper.
                splashMedia = null
                MobMediaCacheManager.insertMobMediaCache(positionId, this)
            } else {
                // An instance that is no longer valid is destroyed and dropped instead of being
                // cached.
                destroy()
                splashMedia = null
            }
        }
    }

    /**
     * 清除展示相关监听并回收广告实例
     */
    override fun release() {
        // Only the display listeners are cleared here; the request success and failure listeners
        // stay set.
        mediaShowListener = null
        mediaClickListener = null
        mediaCloseListener = null

        splashMedia?.release()
        handleReleaseMedia()
    }

    /**
     * 展示开屏广告
     */
    override fun show(viewGroup: ViewGroup) {
        // Without an inner media nothing is shown, so checkSplashMediaState can be checked first.
        splashMedia?.show(viewGroup)
    }

    /**
     * 展示开屏广告
     */
    override fun show(activity: Activity) {
        splashMedia?.show(activity)
    }

}
