package com.dorrovik.mob.basic.media.interstitial

import android.app.Activity
import com.dorrovik.mob.basic.media.IMob

/**
 * @Describe:插屏广告接口
 */
interface IInterstitialMedia : IMob {

    //展示广告
    fun show(activity: Activity)

}
