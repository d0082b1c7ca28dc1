/*
 * Loads reward-video ads for one aggregated position. The inherited base orders insured code bits
 * into price groups and sets the bidding group, and the override below sends each code bit request
 * to the platform's reward-video call.
 */
package com.dorrovik.mob.media.dispatcher.loader

import android.app.Activity
import com.dorrovik.mob.basic.IPlatform
import com.dorrovik.mob.basic.bean.MobPositionConfig
import com.dorrovik.mob.basic.bean.log.MobPositionLog
import com.dorrovik.mob.basic.bean.params.inner.MediaRequestParams
import com.dorrovik.mob.basic.dispatcher.IMobMediaCallback
import com.dorrovik.mob.basic.media.rewardVideo.IRewardVideoMedia
import com.dorrovik.mob.media.dispatcher.loader.base.MobBaseMediaLoader

/**
 * 文件: MobRewardVideoMediaLoader
 * 简介: 具体的广告聚合广告位激励视频的加载器
 */
internal class MobRewardVideoMediaLoader(activity: Activity, mobPositionConfig: MobPositionConfig,
    mobPositionLog: MobPositionLog, mobMediaCallback: IMobMediaCallback<IRewardVideoMedia>) :
    MobBaseMediaLoader<IRewardVideoMedia>("RewardVideo", activity, mobPositionLog,
    mobPositionConfig, mobMediaCallback) {

    /**
     * Passes the params through unchanged, because their type already matches the platform call.
     */
    override fun handleMediaRequest(platform: IPlatform, mediaRequestParams: MediaRequestParams<IRewardVideoMedia>) {
        platform.requestRewardVideo(mediaRequestParams)
    }

}
