/*
 * One reward entry that Gson fills from JSON, with insert_time mapped onto insertTime; it is
 * Serializable, and toString lists every field except id.
 */
package com.dorrovik.money.module.reward.bean

import com.google.gson.annotations.SerializedName as c
import java.io.Serializable

class RewardRecord(
    val id: Int,
    val uid: String,
    val title: String,
    val description: String,
    val amount: Int,
    val operator: Int,
    val notes: String,
    @c("insert_time")
    val insertTime: Long
) : Serializable {
    override fun toString(): String {
        return "RewardRecord(amount=$amount, uid='$uid', title='$title', description='$description', operator=$operator, notes='$notes', insertTime=$insertTime)"
    }
}
