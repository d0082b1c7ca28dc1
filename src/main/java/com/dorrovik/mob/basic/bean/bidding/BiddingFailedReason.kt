/*
 * Reasons a bid was lost, carried in BiddingFailedData.failedReason.
 */
package com.dorrovik.mob.basic.bean.bidding

enum class BiddingFailedReason {
    Other,
    NoPrice,
    LowPrice,
    FloorPrice,
    RequestError,
    NoCompetition
}
