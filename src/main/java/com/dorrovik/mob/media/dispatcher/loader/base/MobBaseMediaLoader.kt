/*
 * Shared loader for single-type positions. Its init turns the position config into the inherited
 * flow-group fields, and each subclass passes its type name and overrides only handleMediaRequest.
 */
package com.dorrovik.mob.media.dispatcher.loader.base

import android.app.Activity
import com.dorrovik.mob.basic.bean.MobCodeBitConfig
import com.dorrovik.mob.basic.bean.MobFlowGroupConfig
import com.dorrovik.mob.basic.bean.MobPositionConfig
import com.dorrovik.mob.basic.bean.log.MobPositionLog
import com.dorrovik.mob.basic.dispatcher.IMobMediaCallback
import com.dorrovik.mob.basic.dispatcher.loader.MobMediaLoader
import com.dorrovik.mob.basic.helper.logger.MobMediaLogger

/**
 * 文件: MobBaseMediaLoader
 * 简介: 广告聚合广告位基类的加载器
 * @param mediaType 广告类型
 */
abstract class MobBaseMediaLoader<T>(private val mediaType: String, activity: Activity, mobPositionLog: MobPositionLog,
        mobPositionConfig: MobPositionConfig, iMobMediaCallback: IMobMediaCallback<T>) :
        MobMediaLoader<T>(activity, mobPositionLog, mobPositionConfig, iMobMediaCallback) {
    private val classTarget = MobBaseMediaLoader::class.java.simpleName

    /**
     * Resets first, so the groups come only from this config, and then adds the insured groups
     * from highest price to lowest.
     */
    init {
        biddingFlowGroupConfig = null
        executeFlowGroupConfigs.clear()
        if (mobPositionConfig.insuredCodeBits.isNotEmpty()) {
            //按价格从高到低插入流量配置组信息
            val groupConfigMap = mobPositionConfig.insuredCodeBits.groupBy { it.codeBitPrice }
            // For example, prices 10, 50, 10 give group 50 with one code bit, then group 10 with
            // two, because groupBy keeps config order inside each group.
            groupConfigMap.keys.sortedByDescending { it }.forEach {
                MobMediaLogger.i(classTarget, "插入有效的广告流量配置: " +
                        "FlowGroupPrice=$it, " +
                        "CodeBitConfigCount=${groupConfigMap[it]?.size}")
                executeFlowGroupConfigs.add(MobFlowGroupConfig(it,
                    "Insured", groupConfigMap[it] as ArrayList<MobCodeBitConfig>))
            }
            // The first group has the highest price, 50 in that example, and that price becomes
            // the start price.
            flowGroupStartPrice = executeFlowGroupConfigs.firstOrNull()?.flowGroupPrice ?: -1
        }

        // Bidding code bits are kept as one group priced 0, outside the insured list. With none,
        // the field stays null.
        if (mobPositionConfig.biddingCodeBits.isNotEmpty()) {//Bidding流量配置组
            biddingFlowGroupConfig = MobFlowGroupConfig(0, "Bidding",
                mobPositionConfig.biddingCodeBits)
        }
    }

}
