/*
 * Keeps per-key priority queues of loaded media, plus a failure counter and a lock timestamp for
 * each code bit, used to skip requests to code bits that keep failing. Media enter through
 * insertCodeBitMediaCache and leave through checkCodeBitMediaCache, which removes the best entry
 * and drops it if it has expired. handleCodeBitRequestFailed counts failures and locks the code
 * bit once the position's limit is reached. checkCodeBitRequestLimited then reports true until the
 * cooling time passes, and handleCodeBitRequestSuccess clears the count. All state sits in
 * concurrent maps.
 */
package com.dorrovik.mob.basic.dispatcher.manager

import com.dorrovik.mob.basic.bean.MobCodeBitConfig
import com.dorrovik.mob.basic.bean.MobPositionConfig
import com.dorrovik.mob.basic.helper.logger.MobMediaLogger
import com.dorrovik.mob.basic.media.IMob
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.PriorityBlockingQueue

/**
 * 代码位缓存管理器
 */
internal object MobCodeBitCacheManager {

    private val classTarget = MobCodeBitCacheManager::class.java.simpleName

    /**
     * Media缓存
     */
    private val mediaCaches by lazy { ConcurrentHashMap<String, PriorityBlockingQueue<IMob>>() }

    /**
     * 代码位被锁定的缓存
     */
    private val codeBitRequestLockedCache by lazy { ConcurrentHashMap<String, Long>() }

    /**
     * 代码位请求失败的缓存
     */
    private val codeBitRequestFailedCache by lazy { ConcurrentHashMap<String, Int>() }

    /**
     * 检测广告缓存数据
     * @param mobCodeBitConfig [MobCodeBitConfig]
     */
    fun checkCodeBitMediaCache(mobCodeBitConfig: MobCodeBitConfig?): IMob? {
        return if (mobCodeBitConfig != null && mobCodeBitConfig.checkParamsValidity()) {
            // poll removes the head, so each cached media is handed out at most once. An expired
            // head is discarded and null is returned, even if valid media remain behind it.
            mediaCaches[mobCodeBitConfig.key]?.poll()?.let {
                if (it.checkMediaTimeout()) {
                    //Media不在有效期内
                    null
                } else {
                    it
                }
            }
        } else {
            null
        }
    }

    /**
     * 缓存Media
     * @param media [IMob]
     */
    fun insertCodeBitMediaCache(media: IMob?) {
        media?.mobCodeBitConfig?.let {
            if (it.checkParamsValidity()) {
                if (mediaCaches.containsKey(it.key)) {
                    mediaCaches[it.key]?.offer(media)
                } else {
                    it.key?.let { key ->
                        // 按ECPM从高到低排序
                        mediaCaches.getOrPut(key) {
                            // The comparator puts higher ECPM first. For ECPM 50 and 30 it returns
                            // 30 - 50 = -20, so 50 becomes the head, and null media count as 0.
                            // The 10 is only the initial capacity.
                            PriorityBlockingQueue<IMob>(10) { media1, media2 ->
                                (media2?.ECPM ?: 0) - (media1?.ECPM ?: 0)
                            }
                        }.offer(media)
                    }
                }
            }
        }
    }

    /**
     * 检测广告缓存数据
     * @param mobCodeBitConfigs [ArrayList<MobCodeBitConfig>]
     */
    fun checkCodeBitMediaCache(mobCodeBitConfigs: ArrayList<MobCodeBitConfig>?): IMob? {
        return if (mobCodeBitConfigs.isNullOrEmpty()) {
            null
        } else {
            // Returns the first valid media in list order, so an earlier config wins over a later
            // one with higher ECPM. Each config checked polls its queue once.
            mobCodeBitConfigs.forEach {
                checkCodeBitMediaCache(it)?.let { media ->
                    return media
                }
            }
            null
        }
    }

    /**
     * 检测代码位的请求是否达到限制
     * @param mobCode [MobCodeBitConfig]
     */
    fun checkCodeBitRequestLimited(mobCode: MobCodeBitConfig, mobPositionConfig: MobPositionConfig): Boolean {
        // Only a switch of 0 skips the check. handleCodeBitRequestFailed creates locks only when
        // the switch is 1.
        if (mobCode.codeBitSmartDropSwitch == 0) {
            // 不拦截代码位请求
            return false
        }

        return if (codeBitRequestLockedCache.containsKey(mobCode.codeBitId)) {
            // If the entry disappears between containsKey and get, the fallback makes the duration
            // about 0, so the call still reports locked.
            val duration = System.currentTimeMillis() - (codeBitRequestLockedCache[mobCode.codeBitId]
                ?: System.currentTimeMillis())
            // Cooling time is in seconds. A value of 30 gives 30000 ms, so a lock set at t reports
            // true until t+30000, and the first call after that removes the lock.
            if (duration >= mobPositionConfig.codeBitFailedCollingTime.times(1000)) {
                // 超出限制时间，不进行拦截
                codeBitRequestLockedCache.remove(mobCode.codeBitId)
                false
            } else {
                // 在限制的时间范围内
                true
            }
        } else {
            // 不包含，不进行拦截
            false
        }
    }

    /**
     * 当代码位请求失败时进行处理
     * @param mobCodeBitConfig [MobCodeBitConfig]
     */
    fun handleCodeBitRequestFailed(mobCodeBitConfig: MobCodeBitConfig, mobPositionConfig: MobPositionConfig) {
        if (mobCodeBitConfig.codeBitSmartDropSwitch == 1) {
            // 若为1，则需要进行计算拦截
            val failedCount: Int =
                codeBitRequestFailedCache.merge(mobCodeBitConfig.codeBitId, 1) { old, one -> old + one } ?: 1
            if (failedCount >= mobPositionConfig.codeBitFailedCountLimit) {
                // 超出限制失败次数，进行代码位拦截
                codeBitRequestFailedCache.remove(mobCodeBitConfig.codeBitId)
                codeBitRequestLockedCache[mobCodeBitConfig.codeBitId] = System.currentTimeMillis()
                MobMediaLogger.e(
                    classTarget,
                    "代码位请求失败次数超限，开始限制代码位请求: CodeBitId=${mobCodeBitConfig.codeBitId}, " +
                            "CodeBitPlatform=${mobCodeBitConfig.codeBitPlatform}, " +
                            "FailedCount=$failedCount, " +
                            "LimitCount=${mobPositionConfig.codeBitFailedCountLimit}"
                )
            } else {
                // 未超出限制次数，不进行拦截
                MobMediaLogger.e(
                    classTarget,
                    "代码位请求失败次数未超限，暂不限制代码位请求: CodeBitId=${mobCodeBitConfig.codeBitId}, " +
                            "CodeBitPlatform=${mobCodeBitConfig.codeBitPlatform}, " +
                            "FailedCount=$failedCount, " +
                            "LimitCount=${mobPositionConfig.codeBitFailedCountLimit}"
                )
            }
        }
    }

    /**
     * 当代码位请求成功时进行处理
     * @param mobCodeBitConfig [MobCodeBitConfig]
     */
    fun handleCodeBitRequestSuccess(mobCodeBitConfig: MobCodeBitConfig) {
        // Only the failure count is cleared, and an active lock stays until its cooling time
        // passes.
        if (mobCodeBitConfig.codeBitSmartDropSwitch == 1) {
            // 若为1，则需要进行计算拦截
            if (codeBitRequestFailedCache.containsKey(mobCodeBitConfig.codeBitId)) {
                // 包含，则直接移除
                codeBitRequestFailedCache.remove(mobCodeBitConfig.codeBitId)
                MobMediaLogger.e(
                    classTarget,
                    "代码位请求成功，移除代码位请求失败记录: CodeBitId=${mobCodeBitConfig.codeBitId}, " +
                            "CodeBitPlatform=${mobCodeBitConfig.codeBitPlatform}"
                )
            }
        }
    }
}
