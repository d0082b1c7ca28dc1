package com.dorrovik.mob.basic.media.view.splash

import android.app.Activity
import android.view.ViewGroup
import com.dorrovik.mob.basic.media.IMob

/**
 * 开屏广告
 * */
interface ISplashMedia: IMob {

    /**
     * 展示开屏
     * */
    fun show(viewGroup: ViewGroup)

    /**
     * 展示开屏
     * */
    fun show(activity: Activity)

}
