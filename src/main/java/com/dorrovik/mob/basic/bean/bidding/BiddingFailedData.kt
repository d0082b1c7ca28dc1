/*
 * Serializable outcome of a lost bid: who it lost to and why, with the winning price and the
 * winning platform.
 */
package com.dorrovik.mob.basic.bean.bidding

import java.io.Serializable

class BiddingFailedData constructor(
    val failedType: BiddingFailedType,
    val failedReason: BiddingFailedReason,
    val successPrice: Int,
    val successPlatform: String
) : Serializable {
    override fun toString(): String {
        return "BiddingFailedData(biddingFailedType=$failedType, biddingFailedReason=$failedReason, biddingSuccessPrice=$successPrice, biddingSuccessPlatform='$successPlatform')"
    }
}
