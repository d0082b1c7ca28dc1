/*
 * Holds one ad position's settings from JSON: its identity, allowed media types, bidding and
 * insured code bit lists, and tuning limits with defaults. checkParamsValidity first trims both
 * code bit lists in place, dropping each bit that fails its own check against positionMediaType.
 * Only after that does it decide whether the position itself is usable. Because the lists are
 * changed, calling it once is enough, and calling it again gives the same result.
 */
package com.dorrovik.mob.basic.bean

import com.google.gson.annotations.SerializedName as c
import java.io.Serializable

class MobPositionConfig(
    @c("position_id") val positionId: String = "",
    @c("position_name") val positionName: String = "",
    @c("position_mixed_mode") val positionMixedMode: Int = 0,
    @c("position_media_type") val positionMediaType: ArrayList<String> = arrayListOf(),
    @c("tactics_id") val tacticsId: String = "",
    @c("tactics_name") val tacticsName: String = "",
    @c("bidding_code_bits") var biddingCodeBits: ArrayList<MobCodeBitConfig> = arrayListOf(),
    @c("insured_code_bits") val insuredCodeBits: ArrayList<MobCodeBitConfig> = arrayListOf(),
    @c("bidding_floor_price") var biddingFloorPrice: Int = 1,
    @c("flow_group_offset_best") val flowGroupOffsetBest: Int = 0,
    @c("flow_group_request_timeout") val flowGroupRequestTimeout: Int = 2000,
    @c("code_bit_failed_count_limit") val codeBitFailedCountLimit: Int = 3,
    @c("code_bit_failed_colling_time") val codeBitFailedCollingTime: Long = 600000L,
    @c("position_verify") val positionVerify: String = "",
    @c("media_cache_timeout") val mediaCacheTimeout: Int = 1800000,
) : Serializable {
    // Drops invalid code bits from both lists, then checks that the position still has usable ones.
    fun checkParamsValidity(): Boolean {
        // Removal goes through the iterator so the list can shrink while it is walked; calling
        // remove on the list inside the loop would throw a ConcurrentModificationException.
        if (!insuredCodeBits.isNullOrEmpty()){
            val iterator = insuredCodeBits.iterator()
            while (iterator.hasNext()){
                val next = iterator.next()
                if (!next.checkParamsValidity(positionMediaType)) iterator.remove()
            }
        }
        // Uses the same filtering as the insured list. Example: with positionMediaType ["Splash"],
        // a bidding bit of media type "DrawFeed" is removed here.
        if (!biddingCodeBits.isNullOrEmpty()){
            val iterator = biddingCodeBits.iterator()
            while (iterator.hasNext()){
                val next = iterator.next()
                if (!next.checkParamsValidity(positionMediaType)) iterator.remove()
            }
        }
        // Runs after the filtering, so a position whose code bits were all invalid now fails. It
        // passes if at least one list still has a bit, bidding or insured.
        return positionId.isNotEmpty()
                && positionName.isNotEmpty()
                && (insuredCodeBits.isNotEmpty() || biddingCodeBits.isNotEmpty())
    }

    /**
     * mediaCacheTimeout is not included in this string.
     */
    override fun toString(): String {
        return "MobPositionConfig(biddingCodeBits=$biddingCodeBits, positionId='$positionId', positionName='$positionName', positionMixedMode=$positionMixedMode, positionMediaType=$positionMediaType" +
                ", tacticsId='$tacticsId', tacticsName='$tacticsName', insuredCodeBits=$insuredCodeBits, biddingFloorPrice=$biddingFloorPrice, flowGroupOffsetBest=$flowGroupOffsetBest, flowGroupRequestTimeout=$flowGroupRequestTimeout, codeBitFailedCountLimit=$codeBitFailedCountLimit, codeBitFailedCollingTime=$codeBitFailedCollingTime, positionVerify='$positionVerify')"
    }
}
