/*
 * Base for splash ads that gives each instance a random id, once-only show and click report flags,
 * and two listener slots per event. The public slots are cleared by release, while the wrapper
 * slots are set by the hosting page. Each invoke method fires both slots in a fixed order.
 */
package com.dorrovik.mob.basic.media.view.splash

import android.os.SystemClock
import com.dorrovik.mob.basic.bean.log.MobCodeBitLog
import com.dorrovik.mob.basic.constants.MobMediaConstants
import com.dorrovik.mob.basic.helper.common.MobMediaCommonHelper
import java.util.UUID

abstract class SplashMediaWrapper: ISplashMedia {

    override val mediaId: String = UUID.randomUUID().toString()
    override var showState = false
    override var clickState = false

    override var mediaShowListener: (()->Unit)? = null
    /**
     * release never clears the wrapper slots, so the host's callbacks still fire after the public
     * listeners are dropped.
     */
    var mediaShowListenerWrapper: (()->Unit)? = null

    override var mediaClickListener: (()->Unit)? = null
    var mediaClickListenerWrapper: (()->Unit)? = null

    override var mediaCloseListener: (()->Unit)? = null
    var mediaCloseListenerWrapper: (()->Unit)? = null


    /**
     * Returns true only on the first call and sets clickState, so a click is reported once per
     * instance; every later call returns false.
     */
    fun checkMediaClickReportState(): Boolean {
        if (!clickState) {
            clickState = true
            return true
        }
        return false
    }

    /**
     * Same once-only gate as the click check, applied to the show report.
     */
    fun checkMediaShowReportState(): Boolean {
        if (!showState) {
            showState = true
            return true
        }
        return false
    }

    /**
     * Reports expiry when the milliseconds since mediaResponseTime exceed the cache timeout, which
     * defaults to 1800000 ms (30 minutes) with no config; a timeout of zero or less never expires,
     * e.g. with timeout 60000 and 70000 ms elapsed it returns true.
     */
    override fun checkMediaTimeout(): Boolean {
        val config = mobPositionConfig?.mediaCacheTimeout ?: 1800000
        return if (config <= 0) false else SystemClock.elapsedRealtime() - mediaResponseTime > (mobPositionConfig?.mediaCacheTimeout ?: 1800000)
    }



    /**
     * 测试模式时，展示素材详细信息
     * @param state 当前素材的状态："show" 为展示，其他为点击
     * */
    fun checkShowMediaExtraInfo(state: String, mobCodeBitLog: MobCodeBitLog?) {
        // A null log ends the method, so no toast appears even in debug mode.
        mobCodeBitLog ?: return
        if (MobMediaConstants.debugMode) {
            // The price is divided by 100000, so a stored 250000 is shown as 2.5.
            val message = StringBuilder()
                .appendLine(StringBuilder().append("开屏广告").append(if (state == "show") "展示" else "点击").toString())
                .appendLine("物理广告位ID: ${mobCodeBitLog.mobPositionId}")
                .appendLine("策略ID: ${mobCodeBitLog.mobTacticsId}")
                .appendLine("广告联盟名称: ${mobCodeBitLog.mobCodeBitPlatform}")
                .appendLine("联盟广告位ID: ${mobCodeBitLog.mobCodeBitId}")
                .append("广告位价格: ").append(mobCodeBitLog.mobCodeBitPrice / 100000.0f).append("元")
            MobMediaCommonHelper.showPromptToast(message.toString())
        }
    }

    override fun release() {
        mediaShowListener = null
        mediaClickListener = null
        mediaCloseListener = null
    }

    /**
     * Does no more than release, so the wrapper slots survive destroy.
     */
    override fun destroy() {
        release()
    }

    fun invokeMediaShowListener() {
        // The public listener runs before the wrapper listener for every event.
        mediaShowListener?.invoke()
        mediaShowListenerWrapper?.invoke()
    }

    fun invokeMediaClickListener() {
        mediaClickListener?.invoke()
        mediaClickListenerWrapper?.invoke()
    }

    fun invokeMediaCloseListener() {
        mediaCloseListener?.invoke()
        mediaCloseListenerWrapper?.invoke()
    }
}
