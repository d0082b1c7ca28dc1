/*
 * Serializable app start time and duration with Gson field names; both are mutable, and the
 * duration stays -1 until it is set.
 */
package com.dorrovik.mob.basic.bean.log

import com.google.gson.annotations.SerializedName as c

import java.io.Serializable

class MobDurationLog(
    @c("app_start_time")
    var appStartTime: Long,

    @c("app_duration_time")
    var appDurationTime: Long = -1L
) : Serializable {
    override fun toString(): String {
        return "MobDurationLog(appStartTime=$appStartTime, appDurationTime=$appDurationTime)"
    }
}
