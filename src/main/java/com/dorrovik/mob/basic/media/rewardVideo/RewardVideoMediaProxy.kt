/*
 * Gives rewarded video ad implementations shared state: a random id per instance, one-shot show
 * and click flags, nullable show, click, close and reward callbacks and a cache expiry check,
 * while the remaining IMob members such as ECPM, response time and configs come from subclasses.
 * The check…ReportState methods each gate a single report, and the invoke methods forward events
 * to the listeners. Release or destroy sets all four listeners to null, so later invoke calls do
 * nothing.
 */
package com.dorrovik.mob.basic.media.rewardVideo

import android.os.SystemClock
import com.dorrovik.mob.basic.bean.log.MobCodeBitLog
import com.dorrovik.mob.basic.constants.MobMediaConstants
import com.dorrovik.mob.basic.helper.common.MobMediaCommonHelper
import java.util.UUID

/**
 * @Describe:激励视频广告代理类
 */
abstract class RewardVideoMediaProxy : IRewardVideoMedia {

    override val mediaId = UUID.randomUUID().toString()
    override var showState = false
    override var clickState = false

    override var mediaShowListener: (() -> Unit)? = null
    override var mediaClickListener: (() -> Unit)? = null
    override var mediaCloseListener: (() -> Unit)? = null
    override var mediaRewardedListener: ((Boolean) -> Unit)? = null

    /**
     * 校验广告缓存时间是否过期
     * @return Boolean true:过期
     */
    override fun checkMediaTimeout(): Boolean {
        // Falls back to 1800000 without a config, and zero or negative disables expiry. For
        // example, a response at 5000 checked at 1805000 gives 1800000, which is not greater than
        // the limit, so the ad is still valid.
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
        // Follows the same one-shot rule as the show check: only the first call returns true, so a
        // click is reported once per instance.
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
     * 广告发放奖励回调
     */
    fun invokeMediaRewardedListener(result: Boolean) {
        // Passes the reward result through unchanged, and nothing happens if no listener is set.
        mediaRewardedListener?.invoke(result)
    }

    /**
     * 调试模式下提示广告展示或点击信息
     */
    fun checkShowMediaInfo(
        state: String,
        mobCodeBitLog: MobCodeBitLog?
    ) {
        // Toasts only when a log is present and debug mode is on; state "show" is labelled as a
        // display and anything else as a click.
        mobCodeBitLog ?: return
        if (MobMediaConstants.debugMode) {
            StringBuilder().apply {
                append("激励视频广告${if (state == "show") "展示" else "点击"}")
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
        mediaRewardedListener = null
    }

    override fun destroy() {
        release()
    }

}
