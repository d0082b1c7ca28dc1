package com.dorrovik.mob.basic.dispatcher

import androidx.annotation.Keep

/**
 * 广告请求状态回调
 */
@Keep
interface IMobMediaCallback<T> {

    /**
     * 广告请求成功
     */
    fun mediaRequestSuccess(result: T)

    /**
     * 广告请求失败
     */
    fun mediaRequestFailed(code: Int, message: String)
}
