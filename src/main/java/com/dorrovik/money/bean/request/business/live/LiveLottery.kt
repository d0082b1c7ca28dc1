/*
 * Serializable Gson mapping of a product's lottery activity: a numeric id plus start and end times
 * kept as unparsed strings.
 */
package com.dorrovik.money.bean.request.business.live

import com.google.gson.annotations.SerializedName as c
import java.io.Serializable

class LiveLottery constructor(
    @c("lottery_activity_id") val lottery_activity_id: Long,
    @c("lottery_product_start_time") val lottery_product_start_time: String,
    @c("lottery_product_end_time") val lottery_product_end_time: String
) : Serializable
