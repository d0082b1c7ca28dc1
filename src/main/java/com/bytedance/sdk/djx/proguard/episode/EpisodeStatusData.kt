/*
 * Result holder for episode queries that carries optional episode statuses and detail, and returns
 * its inherited data as a list of episode entries.
 */
package com.bytedance.sdk.djx.proguard.episode

import com.bytedance.sdk.djx.model.DJXEpisodeStatus
import com.bytedance.sdk.djx.model.EpisodeDetail
import com.bytedance.sdk.djx.model.EpisodeEntry
import com.bytedance.sdk.djx.proguard.al.BaseResult

class EpisodeStatusData: BaseResult(){

    var episodeStatuses: List<DJXEpisodeStatus>? = null

    var episodeDetail: EpisodeDetail? = null

    override fun getData(): List<EpisodeEntry> {
        // A null base value gives an empty list, so callers never get null.
        return super.getData() as List<EpisodeEntry>? ?: emptyList()
    }
}
