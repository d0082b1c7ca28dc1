/*
 * Who a bid lost to, carried in BiddingFailedData.failedType.
 */
package com.dorrovik.mob.basic.bean.bidding

enum class BiddingFailedType {
    LossToADX,
    LossToOwnCodeBit,
    LossToOtherPartner,
    LossToOwnBidding
}
