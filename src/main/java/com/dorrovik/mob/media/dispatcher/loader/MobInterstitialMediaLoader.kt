/*
 * Loads interstitial ads for one aggregated position. The inherited base builds the insured flow
 * groups, highest price first, plus an optional bidding group. Whenever a code bit is to be
 * requested, the override here hands its params to the platform's interstitial call.
 */
package com.dorrovik.mob.media.dispatcher.loader

import android.app.Activity
import com.dorrovik.mob.basic.IPlatform
import com.dorrovik.mob.basic.bean.MobPositionConfig
import com.dorrovik.mob.basic.bean.log.MobPositionLog
import com.dorrovik.mob.basic.bean.params.inner.MediaRequestParams
import com.dorrovik.mob.basic.dispatcher.IMobMediaCallback
import com.dorrovik.mob.basic.media.interstitial.IInterstitialMedia
import com.dorrovik.mob.media.dispatcher.loader.base.MobBaseMediaLoader

/**
 * 文件: MobInterstitialMediaLoader
 * 简介: 具体的广告聚合广告位插屏广告的加载器
 */
internal class MobInterstitialMediaLoader(activity: Activity, mobPositionConfig: MobPositionConfig,
                                        mobPositionLog: MobPositionLog, mobMediaCallback: IMobMediaCallback<IInterstitialMedia>)
    : MobBaseMediaLoader<IInterstitialMedia>("Interstitial", activity, mobPositionLog,
    mobPositionConfig, mobMediaCallback) {

    /**
     * No cast is needed, since the type parameter already fixes the params to IInterstitialMedia.
     */
    override fun handleMediaRequest(platform: IPlatform, mediaRequestParams: MediaRequestParams<IInterstitialMedia>) {
        platform.requestInterstitial(mediaRequestParams)
    }

}
