package com.dorrovik.mob.basic

import com.dorrovik.mob.basic.bean.params.inner.MediaRequestParams
import com.dorrovik.mob.basic.bean.platform.MobPlatformInitialInfo
import com.dorrovik.mob.basic.bean.platform.MobPlatformInitialParams
import com.dorrovik.mob.basic.media.interstitial.IInterstitialMedia
import com.dorrovik.mob.basic.media.rewardVideo.IRewardVideoMedia
import com.dorrovik.mob.basic.media.view.splash.ISplashMedia

/**
 * 第三方广告平台接入接口，平台类由 CrazyMobMedia 按类名加载
 */
interface IPlatform {

    //平台初始化
    fun initial(mobPlatformInitialInfo: MobPlatformInitialInfo, mobPlatformInitialParams: MobPlatformInitialParams)

    //请求开屏广告
    fun requestSplash(mediaRequestParams: MediaRequestParams<ISplashMedia>)

    //请求激励视频广告
    fun requestRewardVideo(mediaRequestParams: MediaRequestParams<IRewardVideoMedia>)

    //请求插屏广告
    fun requestInterstitial(mediaRequestParams: MediaRequestParams<IInterstitialMedia>)
}
