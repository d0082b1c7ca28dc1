/*
 * Holds one shopping target's links as parsed by Gson; only the deeplink decides validity.
 */
package com.dorrovik.money.bean.request.business.shopping

import com.google.gson.annotations.SerializedName as c

import java.io.Serializable

/**
 * 购物配置实体类 - 详细配置
 */
class ShoppingInfo(
    @c("short_url") val shortUrl: String?,
    @c("share_command") val shareCommand: String?,
    @c("deeplink") val deeplink: String?,
    @c("zlink") val zLink: String?
) : Serializable {

    /**
     * True only when deeplink is non-null and non-empty.
     */
    fun checkParamValidity() = deeplink.isNullOrEmpty().not()

}
