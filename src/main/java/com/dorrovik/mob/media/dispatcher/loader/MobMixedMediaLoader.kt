/*
 * Loads one aggregated position whose code bits may be of different ad types. Its init rebuilds
 * the inherited flow groups in the same way as the base loader: insured code bits are grouped by
 * price from high to low, plus a bidding group priced 0. Each request is then routed by the code
 * bit's own media type string, and an unknown type is handled as a failed code bit.
 */
package com.dorrovik.mob.media.dispatcher.loader

import android.app.Activity
import com.dorrovik.mob.basic.IPlatform
import com.dorrovik.mob.basic.bean.MobCodeBitConfig
import com.dorrovik.mob.basic.bean.MobFlowGroupConfig
import com.dorrovik.mob.basic.bean.MobPositionConfig
import com.dorrovik.mob.basic.bean.log.MobPositionLog
import com.dorrovik.mob.basic.bean.params.inner.MediaRequestParams
import com.dorrovik.mob.basic.dispatcher.IMobMediaCallback
import com.dorrovik.mob.basic.dispatcher.loader.MobMediaLoader
import com.dorrovik.mob.basic.helper.logger.MobMediaLogger
import com.dorrovik.mob.basic.manager.report.MobMediaReportHelper
import com.dorrovik.mob.basic.media.interstitial.IInterstitialMedia
import com.dorrovik.mob.basic.media.rewardVideo.IRewardVideoMedia
import com.dorrovik.mob.basic.media.view.splash.ISplashMedia

/**
 * 文件: MobMixedMediaLoader
 * 简介: 具体的广告聚合广告位混合广告的加载器
 */
internal class MobMixedMediaLoader<T>(activity: Activity, mobPositionConfig: MobPositionConfig,
    mobPositionLog: MobPositionLog, iMobMediaCallback: IMobMediaCallback<T>) :
    MobMediaLoader<T>(activity, mobPositionLog, mobPositionConfig, iMobMediaCallback) {
    private val classTarget = MobMixedMediaLoader::class.java.simpleName

    init {
        // Clears anything the superclass constructor may have placed in these fields, so the
        // groups come only from this position's config.
        biddingFlowGroupConfig = null
        executeFlowGroupConfigs.clear()
        if (mobPositionConfig.insuredCodeBits.isNotEmpty()) {
            // Code bits of equal price share one group. For example, prices 30, 50, 30 give keys
            // 50 and 30, and the group at 30 holds two code bits in their config order.
            val groupConfigMap = mobPositionConfig.insuredCodeBits.groupBy { it.codeBitPrice }
            groupConfigMap.keys.sortedByDescending { it }.forEach {
                MobMediaLogger.i(classTarget, "插入有效的广告流量配置: FlowGroupPrice=$it, CodeBitConfigCount=" +
                    "${groupConfigMap[it]?.size}")
                // Groups are added from the highest price down, so the execute list starts with
                // the most expensive group.
                executeFlowGroupConfigs.add(MobFlowGroupConfig(it, "Insured",
                    groupConfigMap[it] as ArrayList<MobCodeBitConfig>))
            }
        }
        // Bidding code bits form one separate group priced 0, kept outside the insured list. With
        // none, the field stays null.
        if (mobPositionConfig.biddingCodeBits.isNotEmpty()) {//Bidding流量配置组
            biddingFlowGroupConfig = MobFlowGroupConfig(0, "Bidding",
                mobPositionConfig.biddingCodeBits)
        }
    }

    override fun handleMediaRequest(platform: IPlatform, mediaRequestParams: MediaRequestParams<T>) {
        // The casts below are unchecked because of type erasure, so this string alone must match
        // the media type the caller's callback expects.
        when (mediaRequestParams.mobCodeBitConfig.codeBitMediaType) {
            "Splash" -> {
                platform.requestSplash(mediaRequestParams as MediaRequestParams<ISplashMedia>)
            }
            "RewardVideo" -> {
                platform.requestRewardVideo(mediaRequestParams as MediaRequestParams<IRewardVideoMedia>)
            }
            "Interstitial" -> {
                platform.requestInterstitial(mediaRequestParams as MediaRequestParams<IInterstitialMedia>)
            }
            else -> {
                MobMediaLogger.e(classTarget, "混合类型广告暂不支持的代码位类型: " +
                    "CodeBitMediaType=${mediaRequestParams.mobCodeBitConfig.codeBitMediaType}")
                // An unsupported type is treated as a failed request for this code bit through the
                // inherited handler, then reported as an exception event with code 20006.
                handleCodeBitConfigRequestFailed(mediaRequestParams.mobCodeBitConfig, mediaRequestParams.mobFlowGroupConfig,
                    mediaRequestParams.codeBitRequestParams)

                //上报广告异常信息
                MobMediaReportHelper.reportMediaExceptionEvent(20006,
                    "聚合广告位中包含不合法的广告类型配置",
                    "MediaType=${mediaRequestParams.mobCodeBitConfig.codeBitMediaType}")
            }
        }
    }

}
