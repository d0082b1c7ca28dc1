/*
 * Loads splash ads for one aggregated position. It reuses the base loader's price-ordered insured
 * groups and bidding group, and routes each code bit request to the platform's splash call.
 */
package com.dorrovik.mob.media.dispatcher.loader

import android.app.Activity
import com.dorrovik.mob.basic.IPlatform
import com.dorrovik.mob.basic.bean.MobPositionConfig
import com.dorrovik.mob.basic.bean.log.MobPositionLog
import com.dorrovik.mob.basic.bean.params.inner.MediaRequestParams
import com.dorrovik.mob.basic.dispatcher.IMobMediaCallback
import com.dorrovik.mob.basic.media.view.splash.ISplashMedia
import com.dorrovik.mob.media.dispatcher.loader.base.MobBaseMediaLoader

/**
 * 文件: MobSplashMediaLoader
 * 简介: 具体的广告聚合广告位开屏的加载器
 */
internal class MobSplashMediaLoader(activity: Activity, mobPositionConfig: MobPositionConfig,
    mobPositionLog: MobPositionLog, mobMediaCallback: IMobMediaCallback<ISplashMedia>) : MobBaseMediaLoader<ISplashMedia>(
    "Splash", activity, mobPositionLog,
    mobPositionConfig, mobMediaCallback) {

    /**
     * Params are forwarded as they are. Unlike in the mixed loader, the code bit's media type is
     * not checked here.
     */
    override fun handleMediaRequest(platform: IPlatform, mediaRequestParams: MediaRequestParams<ISplashMedia>) {
        platform.requestSplash(mediaRequestParams)
    }

}
