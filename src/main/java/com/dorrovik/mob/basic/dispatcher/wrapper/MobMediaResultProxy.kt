package com.dorrovik.mob.basic.dispatcher.wrapper

/**
 * 统一的结果包装类。<p/>
 * 由于接口返回无固定类型，因此做一个包装类。
 */
data class MobMediaResultProxy<T>(
    /**
     * 具体业务数据
     * */
    val data: T,
    /**
     * 响应状态码
     * */
    val code: Int = 200,
    /**
     * 响应结果
     * */
    val message: String = "success"
)
