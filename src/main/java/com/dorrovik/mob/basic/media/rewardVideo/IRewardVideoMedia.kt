package com.dorrovik.mob.basic.media.rewardVideo

import android.app.Activity
import com.dorrovik.mob.basic.media.IMob

/**
 * @Describe:激励视频广告接口
 */
interface IRewardVideoMedia : IMob {

    //展示广告
    fun show(activity: Activity)

    //激励验证
    fun checkRewardVerify(): Boolean

    //广告激励验证回调
    var mediaRewardedListener: ((Boolean) -> Unit)?


}
