/*
 * Serializable outcome of a won bid, holding the losing side's price, platform and media type.
 */
package com.dorrovik.mob.basic.bean.bidding

import java.io.Serializable

class BiddingSuccessData constructor(
    val failedPrice: Int,
    val failedPlatform: String,
    val failedMediaType: String,
) : Serializable {
    override fun toString(): String {
        return "BiddingSuccessData(failedPrice=$failedPrice, failedPlatform='$failedPlatform', failedMediaType='$failedMediaType')"
    }
}
