/*
 * Global bidding and media settings read from JSON: a watch-while-download flag, a premium ratio
 * range and optional per-platform cache timeout configs.
 */
package com.dorrovik.mob.basic.bean.global

import com.google.gson.annotations.SerializedName as c

import java.io.Serializable

import kotlin.random.Random

class MobMediaGlobalConfig(
    @c("reward_video_watch_while_download")
    val rewardVideoWatchWhileDownload: Int = 0,

    //倍数比的最小
    @c("bidding_price_premium_ratio_min")
    val biddingPricePremiumRatioMin: Double = 0.1,

    //倍数比的最大
    @c("bidding_price_premium_ratio_max")
    val biddingPricePremiumRatioMax: Double = 0.36,

    @c("media_cache_timeout_configs")
    val mediaCacheTimeoutConfigs: ArrayList<MobMediaCacheConfig>? = null,
) : Serializable {

    //获得一个随机的加价倍数比
    fun loadBiddingPricePremiumRatio(): Double {
        // Gives a new random ratio on each call, at least 0.01 and below 0.15.
        return Random.nextDouble(0.01, 0.15)
    }
}
