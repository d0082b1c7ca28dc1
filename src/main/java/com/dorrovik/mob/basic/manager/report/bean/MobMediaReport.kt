/*
 * Serializable holder for ad log strings and a set of event keys, each created lazily and empty on
 * first access; equality compares the contents of both.
 */
package com.dorrovik.mob.basic.manager.report.bean

import java.io.Serializable

/**
 * @Describe:聚屏广告日志上报实体
 */
class MobMediaReport : Serializable {

    //广告日志集合
    val mobMediaLogs by lazy { arrayListOf<String>() }

    //广告日志事件key集合
    val mobMediaKeys by lazy { hashSetOf<String>() }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MobMediaReport) return false

        if (mobMediaLogs != other.mobMediaLogs) return false
        if (mobMediaKeys != other.mobMediaKeys) return false

        return true
    }

    override fun hashCode(): Int {
        // Returns the same value for every instance, which keeps it consistent with equals while
        // the collections change.
        return MobMediaReport::class.java.hashCode()
    }

    override fun toString(): String {
        return "MobMediaReport(mobMediaLogs=$mobMediaLogs, mobMediaKeys=$mobMediaKeys)"
    }


}
