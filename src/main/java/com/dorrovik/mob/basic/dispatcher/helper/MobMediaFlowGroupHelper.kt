/*
 * Keeps one flow-group price per position id in a concurrent in-memory map that is backed by the
 * database. Inserts update the map at once and queue the row write on the database thread.
 * initialize loads stored rows once on that thread. Lookups read only the map, and a later insert
 * for a position replaces its entry.
 */
package com.dorrovik.mob.basic.dispatcher.helper

import com.dorrovik.mob.basic.bean.params.inner.MediaFlowGroupPrice
import com.dorrovik.mob.basic.database.MobMediaDatabaseHelper
import com.dorrovik.mob.basic.helper.logger.MobMediaLogger
import java.util.concurrent.ConcurrentHashMap

/**
 * 流量分组管理器
 */
internal object MobMediaFlowGroupHelper {

    private val classTarget = MobMediaFlowGroupHelper::class.java.simpleName

    /**
     * 是否已经初始化
     */
    private var initialized = false

    /**
     * 流量分组的价格内存缓存
     */
    val mediaFlowGroupPriceCache by lazy { ConcurrentHashMap<String,MediaFlowGroupPrice>() }

    fun insertMobMediaFlowGroupPrice(positionId:String?,tacticsId:String?,flowGroupPrice:Int = -1){
        // A null or empty id, or the default price of -1, makes the call do nothing, so -1 can
        // never be stored as a price.
        if(!positionId.isNullOrEmpty() && !tacticsId.isNullOrEmpty() && flowGroupPrice != -1){
            MobMediaLogger.i(classTarget,"插入广告位价格信息: PositionId=$positionId, TacticsId=${tacticsId}, Price=${flowGroupPrice}")
            val mediaFlowGroupPrice = MediaFlowGroupPrice(positionId,tacticsId,flowGroupPrice)
            // The map is updated before the write is queued, so lookups see the new price while
            // the database write is still pending.
            mediaFlowGroupPriceCache[positionId] = mediaFlowGroupPrice
            MobMediaDatabaseHelper.runDatabaseThread {
                MobMediaDatabaseHelper.insertMobMediaFlowGroupPrice(positionId,mediaFlowGroupPrice)
            }
        }
    }

    fun initialize(){
        if(!initialized){
            initialized = true
            // The load runs asynchronously, so lookups return only freshly inserted prices until
            // it finishes. Stored rows then fill only positions that have no entry yet.
            MobMediaDatabaseHelper.runDatabaseThread {
                val cachePrices = MobMediaDatabaseHelper.requestMobMediaFlowGroupPriceList()
                if(!cachePrices.isNullOrEmpty()){
                    cachePrices.forEach {
                        mediaFlowGroupPriceCache.putIfAbsent(it.positionId, it)
                    }
                }
            }
        }
    }

    /**
     * Null or empty ids return null without touching the map, and an unknown position also yields
     * null.
     */
    fun loadMobMediaFlowGroupPrice(positionId:String?):MediaFlowGroupPrice?{
        return if(!positionId.isNullOrEmpty()){
            mediaFlowGroupPriceCache[positionId]
        }else{
            null
        }
    }
}
