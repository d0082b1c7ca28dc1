/*
 * Serializable aggregation-platform config whose two fields Gson maps from the platform_app_id and
 * platform_name keys, with value equality and a validity check over both fields.
 */
package com.dorrovik.mob.basic.bean.platform

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 聚合平台信息配置实体类
 */
class MobPlatformConfig(
        /**
         * 聚合平台应用ID
         */
        @SerializedName("platform_app_id")
        val platformAppId: String,
        /**
         * 聚合平台名称
         */
        @SerializedName("platform_name")
        val platformName: String
) : Serializable {

    //信息有效性检测
    fun checkParamsValidity(): Boolean {
        // Valid only when both strings are non-empty; a whitespace-only ID or name still passes
        // this check.
        if (platformAppId.isEmpty() || platformName.isEmpty()) {
            return false
        }

        return true
    }

    /**
     * Equality needs both fields to match, so two configs with the same app ID but different names
     * are unequal; hashCode below combines the same two fields, keeping equal objects at equal
     * hashes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MobPlatformConfig) return false
        if (platformAppId != other.platformAppId) return false
        if (platformName != other.platformName) return false
        return true
    }

    override fun hashCode(): Int {
        var result = platformAppId.hashCode()
        result = 31 * result + platformName.hashCode()
        return result
    }

    override fun toString(): String {
        return "MobPlatformConfig(platformAppId='$platformAppId', platformName='$platformName')"
    }
}
