/*
 * Serializable Gson mapping of a reported total and a list of LiveInfo entries.
 */
package com.dorrovik.money.bean.request.business.live

import com.google.gson.annotations.SerializedName as c
import java.io.Serializable

class LiveList constructor(
    @c("total") val totalCount: Int,
    @c("live_infos") val liveInfoList: ArrayList<LiveInfo>?
) : Serializable {

    /**
     * 检查用户参数合法性
     */
    fun checkParamValidity(): Boolean {
        // Both conditions must hold: total 0 with a non-empty list fails, as does a positive total
        // with a null list.
        return totalCount > 0
                && !liveInfoList.isNullOrEmpty()
    }

    override fun toString(): String {
        return "LiveList(totalCount=$totalCount, liveInfoList=$liveInfoList)"
    }
}
