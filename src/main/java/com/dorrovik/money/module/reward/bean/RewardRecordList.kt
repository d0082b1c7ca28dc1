/*
 * A Serializable page of reward records, with a total count and a finish flag; checkParamValidity
 * accepts it only when total is positive and records is non-empty.
 */
package com.dorrovik.money.module.reward.bean

import java.io.Serializable

class RewardRecordList(
    val total: Int = 0,
    val finish: Boolean = false,
    val records: ArrayList<RewardRecord> = arrayListOf<RewardRecord>()
) : Serializable {
    fun checkParamValidity(): Boolean {
        return total > 0 && records.isNotEmpty()
    }

    override fun toString(): String {
        return "RewardRecordList(total=$total, finish=$finish, records=$records)"
    }
}
