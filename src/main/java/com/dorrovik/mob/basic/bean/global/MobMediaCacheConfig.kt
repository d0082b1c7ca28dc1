/*
 * Video media cache timeouts for one media platform, one per placement kind (splash, interstitial,
 * reward video, list flow), read from JSON under the snake_case names given through Gson's
 * SerializedName, imported as c.
 */
package com.dorrovik.mob.basic.bean.global

import com.google.gson.annotations.SerializedName as c

import java.io.Serializable

class MobMediaCacheConfig constructor(
    @c("media_platform")
    val mediaPlatform: String,

    //开屏位视频媒体缓存超时时间
    @c("splash_media_cache_timeout")
    val splashMediaCacheTimeout: Int = 1800,

    //插屏位视频媒体缓存超时时间
    @c("interstitial_media_cache_timeout")
    val interstitialMediaCacheTimeout: Int = 1800,

    //激励位视频媒体缓存超时时间
    @c("reward_video_media_cache_timeout")
    val rewardVideoMediaCacheTimeout: Int = 1800,

    //列表流位视频媒体缓存超时时间
    @c("list_flow_media_cache_timeout")
    val listFlowMediaCacheTimeout: Int = 1800,
) : Serializable {
    override fun toString(): String {
        return "MobMediaCacheConfig(mediaPlatform='$mediaPlatform', splashMediaCacheTimeout=$splashMediaCacheTimeout, interstitialMediaCacheTimeout=$interstitialMediaCacheTimeout, rewardVideoMediaCacheTimeout=$rewardVideoMediaCacheTimeout, listFlowMediaCacheTimeout=$listFlowMediaCacheTimeout)"
    }
}
