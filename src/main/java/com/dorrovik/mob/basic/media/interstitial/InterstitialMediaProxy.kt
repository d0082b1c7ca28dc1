/*
 * Gives interstitial ad implementations shared state: a random id per instance, one-shot show and
 * click flags, nullable callbacks and a cache expiry check, while the remaining IMob members such
 * as ECPM, response time and configs come from subclasses. The check…ReportState methods gate a
 * single show or click report, and the invoke methods fire the matching listener. After release or
 * destroy the listeners are null, so later invoke calls do nothing.
 */
package com.dorrovik.mob.basic.media.interstitial

import android.os.SystemClock
import com.dorrovik.mob.basic.bean.log.MobCodeBitLog
import com.dorrovik.mob.basic.constants.MobMediaConstants
import com.dorrovik.mob.basic.helper.common.MobMediaCommonHelper
import java.util.UUID

/**
 * @Describe:插屏广告代理类
 */
abstract class InterstitialMediaProxy : IInterstitialMedia {

    override val mediaId = UUID.randomUUID().toString()
    override var showState = false
    override var clickState = false

    override var mediaShowListener: (() -> Unit)? = null
    override var mediaClickListener: (() -> Unit)? = null
    override var mediaCloseListener: (() -> Unit)? = null

    /**
     * 校验广告缓存时间是否过期
     * @return Boolean true:过期
     */
    override fun checkMediaTimeout(): Boolean {
        // Without a config the limit falls back to 1800000, and zero or negative means the ad
        // never expires. Otherwise the age since mediaResponseTime is compared with the limit: a
        // response at 1000 checked at 1801001 gives 1800001 > 1800000, so the ad is expired.
        val timeOut = mobPositionConfig?.mediaCacheTimeout ?: 1800000
        if (timeOut <= 0) return false
        return SystemClock.elapsedRealtime() - mediaResponseTime > mobPositionConfig?.mediaCacheTimeout
            ?: 1800000
    }


    /**
     * 广告展示状态报告校验
     * @return Boolean true:可上报
     */
    fun checkMediaShowReportState(): Boolean {
        // The first call flips the flag and returns true, and every later call returns false, so a
        // show is reported at most once per instance.
        if (!showState) {
            showState = true
            return true
        }
        return false
    }

    /**
     * 广告点击事件状态报告校验
     * @return Boolean true:可上报
     */
    fun checkMediaClickReportState(): Boolean {
        if (!clickState) {
            clickState = true
            return true
        }
        return false
    }

    /**
     * 广告展示回调
     */
    fun invokeMediaShowListener() {
        mediaShowListener?.invoke()
    }

    /**
     * 广告点击回调
     */
    fun invokeMediaClickListener() {
        mediaClickListener?.invoke()
    }

    /**
     * 广告关闭回调
     */
    fun invokeMediaCloseListener() {
        mediaCloseListener?.invoke()
    }


    /**
     * 调试模式下提示广告展示或点击信息
     */
    fun checkShowMediaExtraInfo(state: String, mobCodeBitLog: MobCodeBitLog?) {
        // Nothing is shown without a log or outside debug mode, and any state other than "show" is
        // labelled as a click.
        mobCodeBitLog ?: return
        if (MobMediaConstants.debugMode) {
            StringBuilder().apply {
                append("插屏广告${if (state == "show") "展示" else "点击"}")
                appendLine()
                append("物理广告位ID: ${mobCodeBitLog.mobPositionId}")
                appendLine()
                append("策略ID: ${mobCodeBitLog.mobTacticsId}")
                appendLine()
                append("广告联盟名称: ${mobCodeBitLog.mobCodeBitPlatform}")
                appendLine()
                append("联盟广告位ID: ${mobCodeBitLog.mobCodeBitId}")
                appendLine()
                append("广告位价格: ${mobCodeBitLog.mobCodeBitPrice / 100000f}元")
            }.toString().let { MobMediaCommonHelper.showPromptToast(it) }
        }
    }

    override fun release() {
        mediaShowListener = null
        mediaClickListener = null
        mediaCloseListener = null
    }

    override fun destroy() {
        release()
    }


}
