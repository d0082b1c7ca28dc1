/*
 * Groups code bit configs under one price and a type, which is Bidding or Insured with Insured as
 * the default, and gives a string key for the group.
 */
package com.dorrovik.mob.basic.bean

import com.google.gson.annotations.SerializedName as c
import java.io.Serializable

class MobFlowGroupConfig(
    @c("flow_group_price") var flowGroupPrice: Int = 0,
    @c("flow_group_type") val flowGroupType: String = Insured,
    @c("code_bit_config_list") val codeBitConfigList: ArrayList<MobCodeBitConfig> = arrayListOf(),
) : Serializable {
    companion object {
        const val Bidding = "Bidding"
        const val Insured = "Insured"
    }

    /**
     * A price of 0 passes but a negative one fails, and so does an empty list; the code bits
     * inside are not checked here.
     */
    fun checkParamsValidity(): Boolean = flowGroupPrice >= 0 && codeBitConfigList.isNotEmpty()

    private var storedKey: String? = null

    // Falls back to a key built from type and price when none is set.
    val key: String
        get() {
            if (storedKey.isNullOrEmpty()) {
                // With the defaults this gives "Insured-0", so groups of the same type and price
                // share a key.
                return "$flowGroupType-$flowGroupPrice"
            }
            return storedKey!!
        }

    override fun toString(): String {
        return "MobFlowGroupConfig(flowGroupPrice=$flowGroupPrice, flowGroupType='$flowGroupType', codeBitConfigList=$codeBitConfigList)"
    }

}
