/*
 * Keeps one FIFO queue of IMob entries per position ID in a concurrent map that is created on
 * first use. insertMobMediaCache appends to that queue. checkMobMediaCache removes the oldest
 * entry and returns null instead if checkMediaTimeout reports it expired. checkMobMediaHaveCache
 * only counts queued entries and does not check expiry.
 */
package com.dorrovik.mob.basic.dispatcher.manager

import com.dorrovik.mob.basic.media.IMob
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * 激励视频缓存管理器。<p/>
 * 主要是针对激素视频等缓存视频进行管理，通过ConcurrentHashMap & ConcurrentLinkedQueue 进行缓存信息处理。
 */
internal object MobMediaCacheManager {
    /**
     * 激素视频缓存，不会默认加载。
     */
    private val mediaCaches by lazy { ConcurrentHashMap<String, ConcurrentLinkedQueue<IMob?>>() }

    /**
     * 提前缓存激励视频。
     * 需要注意，缓存的激励视频是有有效期的。
     *
     * @param positionId  激励广告代码位。
     * @return mobRewardVideo 激励广告信息，可能为null。
     */
    fun checkMobMediaCache(positionId: String): IMob? {
        if (positionId.isEmpty()) return null
        // poll removes the head even when it has expired, so an expired entry is dropped and null
        // is returned without looking at later entries.
        return mediaCaches[positionId]?.poll()?.run { if (checkMediaTimeout()) null else this }
    }

    /**
     * 校验是否有激励视频缓存。<p/>
     *
     * 1.由于激励广告都是有有效期的，超过有效期的广告CP无法进行播放。<p/>
     * 2.对于激励广告的缓存逻辑，CP需要自己管理。<p/>
     *
     * @param positionId  激励广告代码位。
     * @return 是否有激励视频缓存。
     */
    fun checkMobMediaHaveCache(positionId: String): Boolean {
        if (positionId.isEmpty()) return false
        // The count includes entries that may already have expired.
        return (mediaCaches[positionId]?.size ?: 0) > 0
    }

    /**
     * 插入激励视频缓存。
     *
     * @param positionId  激励广告代码位。
     * @param mob 激励广告信息。
     */
    fun insertMobMediaCache(positionId: String, mob: IMob?) {
        if (positionId.isEmpty() || mob == null) return
        if (mediaCaches.containsKey(positionId)) {
            mediaCaches[positionId]?.offer(mob)
            return
        }
        // If another thread created the queue after the containsKey check, putIfAbsent returns
        // that queue and mob is offered to it. Otherwise the new queue already holds mob and the
        // result is null.
        mediaCaches.putIfAbsent(positionId, ConcurrentLinkedQueue<IMob?>().apply {
            offer(mob)
        })?.offer(mob)
    }
}
