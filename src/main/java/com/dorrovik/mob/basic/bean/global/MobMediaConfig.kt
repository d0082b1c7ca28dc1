/*
 * Media-level config read from JSON: an optional media uid, the list of platform configs and two
 * intervals. checkParamsValidity decides whether the config is usable, and equals and hashCode
 * compare the platform list and both intervals.
 */
package com.dorrovik.mob.basic.bean.global

import com.dorrovik.mob.basic.bean.platform.MobPlatformConfig

import com.google.gson.annotations.SerializedName as c

import java.io.Serializable

class MobMediaConfig(
    @c("media_uid")
    val mediaUid: String? = null,
    @c("platform_config_list")
    val mobPlatformConfigList: ArrayList<MobPlatformConfig>?,

    //本地时间校准间隔时间
    @c("local_time_interval")
    val localTimeInterval: Long = 0L,

    //配置刷新间隔时间
    @c("config_refresh_interval")
    val configRefreshInterval: Long = 600L
) : Serializable {

    /**
     * Returns false when the platform list is null or empty, and true once it holds at least one
     * entry.
     */
    fun checkParamsValidity(): Boolean {
        return !(mobPlatformConfigList == null || mobPlatformConfigList.isEmpty())
    }

    /**
     * mediaUid is not compared, so two configs that differ only in uid are equal; hashCode uses
     * the same three fields so the two stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MobMediaConfig) return false
        if (mobPlatformConfigList != other.mobPlatformConfigList) return false
        if (localTimeInterval != other.localTimeInterval) return false
        if (configRefreshInterval != other.configRefreshInterval) return false
        return true
    }

    override fun hashCode(): Int {
        // A null list hashes to 0 through Kotlin's nullable hashCode extension.
        var result = mobPlatformConfigList.hashCode()
        result = 31 * result + localTimeInterval.hashCode()
        result = 31 * result + configRefreshInterval.hashCode()
        return result
    }

    override fun toString(): String {
        return "MobMediaConfig(mediaUid=$mediaUid, mobPlatformConfigList=$mobPlatformConfigList, localTimeInterval=$localTimeInterval, configRefreshInterval=$configRefreshInterval)"
    }
}
