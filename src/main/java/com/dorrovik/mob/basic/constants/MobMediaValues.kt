/*
 * Holds a fixed 0.6 alpha threshold and draws a new random bidding premium ratio in [0.01, 0.15)
 * on each call.
 */
package com.dorrovik.mob.basic.constants

import kotlin.random.Random

object MobMediaValues {

    /**
     * Value: 聚合广告SDK全局阈值百分比
     */
    const val mediaAlphaThreshold = 0.6F

    /**
     * Value: 聚合广告SDK请求流程期间随机溢价系数(范围: [0.01, 0.15])
     */
    fun loadBiddingPricePremiumRatio() = Random.nextDouble(0.01, 0.15)

}
