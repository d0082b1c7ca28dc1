/*
 * Reads bundled JSON config files from the app's assets with Gson: one global media config and
 * per-position configs whose file name embeds the position id. Position configs that pass
 * checkParamsValidity go into an in-memory map keyed by id. preloadPositionConfig fills one entry
 * ahead of time, and readMobPositionConfigFromAssets answers from that map before opening any
 * asset. Any read or parse exception is printed and becomes null or a missing cache entry, never a
 * thrown error.
 */
package com.dorrovik.mob.media.helper

import com.dorrovik.mob.basic.bean.MobPositionConfig
import com.dorrovik.mob.basic.bean.global.MobMediaConfig
import com.dorrovik.mob.basic.constants.MobMediaConstants
import com.google.gson.Gson

import com.google.gson.reflect.TypeToken

internal object MobMediaConfigHelper {

    /**
     * Keyed by position id; entries are stored only after passing checkParamsValidity.
     */
    private val positionConfigCache = HashMap<String, MobPositionConfig>()

    /**
     * Fills the cache for the fixed id "P100006" from mobPositionConfigP100006.json unless an
     * entry exists. On failure the cache stays empty, so a later readMobPositionConfigFromAssets
     * call tries the asset again.
     */
    fun preloadPositionConfig() {
        if (positionConfigCache.containsKey("P100006") && positionConfigCache["P100006"] != null) {
            // cached. do nothing.
        } else {
            try {
                val sb = StringBuilder()
                MobMediaConstants.application.assets.open("mobPositionConfigP100006.json").bufferedReader()
                    .use {
                        sb.append(it.readText())
                    }
                val json = sb.toString()
                if (json.isNotEmpty()) {
                    val result = Gson().fromJson<MobPositionConfig>(json, object :
                        TypeToken<MobPositionConfig>() {}.type)
                    // An invalid config is dropped, not cached, so it is never served from the
                    // map.
                    if (result.checkParamsValidity()) {
                        positionConfigCache["P100006"] = result
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Nothing is cached here, so each call rereads and reparses the asset. A missing file, empty
     * text, parse error or empty platform list all return null.
     */
    fun readMobMediaConfigFromAssets(): MobMediaConfig? {
        try {
            val sb = StringBuilder()
            MobMediaConstants.application.assets.open("mobMediaConfig.json").bufferedReader()
                .use {
                    sb.append(it.readText())
                }
            val json = sb.toString()
            if (json.isNotEmpty()) {
                val result = Gson().fromJson<MobMediaConfig>(json, object :
                    TypeToken<MobMediaConfig>() {}.type)
                // isNullOrEmpty also covers JSON that lacks the list field entirely.
                if (result.mobPlatformConfigList.isNullOrEmpty().not()) {
                    return result
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * The asset name is "mobPositionConfig" + id + ".json", so id "P100006" resolves to the same
     * file preloadPositionConfig reads.
     */
    fun readMobPositionConfigFromAssets(positionId: String): MobPositionConfig? {
        // A cached entry is rechecked before reuse; if it no longer passes, the code falls through
        // and rereads the asset.
        if (positionConfigCache[positionId] != null && positionConfigCache[positionId]?.checkParamsValidity() == true) {
            return positionConfigCache[positionId]
        }
        try {
            val sb = StringBuilder()
            MobMediaConstants.application.assets.open("mobPositionConfig$positionId.json").bufferedReader()
                .use {
                    sb.append(it.readText())
                }
            val json = sb.toString()
            if (json.isNotEmpty()) {
                val result = Gson().fromJson<MobPositionConfig>(json, object :
                    TypeToken<MobPositionConfig>() {}.type)
                if (result.checkParamsValidity()) {
                    positionConfigCache[positionId] = result
                    return result
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
