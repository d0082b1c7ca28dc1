/*
 * Holds the shared aggregated splash ad wrapper, which stays null until some code assigns it.
 */
package com.dorrovik.mob.basic.constants

import com.dorrovik.mob.basic.media.view.splash.SplashMediaWrapper

object MobMediaParams {

    /**
     * Value: Crazy-Mob聚合广告SDK聚合开屏广告实例
     */
    var splashMediaWrapper: SplashMediaWrapper? = null

}
