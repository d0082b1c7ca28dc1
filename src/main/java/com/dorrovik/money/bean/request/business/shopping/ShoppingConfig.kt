/*
 * Holds shopping entry points parsed by Gson and reports whether any of them can be used.
 */
package com.dorrovik.money.bean.request.business.shopping

import com.google.gson.annotations.SerializedName as c

import java.io.Serializable

/**
 * 购物配置实体类
 */
class ShoppingConfig(
    @c("h5_page_link") val pageLink: String?,
    @c("full_screen") val fullShoppingInfo: ShoppingInfo?,
    @c("seven_split_screen") val halfShoppingInfo: ShoppingInfo?
) : Serializable {

    /**
     * True if at least one source works: a non-empty page link, or a nested ShoppingInfo that
     * passes its own check. A null nested object counts as false.
     */
    fun checkParamValidity(): Boolean {
        val p0 = pageLink.isNullOrEmpty().not()
        val p1 = fullShoppingInfo?.checkParamValidity() ?: false
        val p2 = halfShoppingInfo?.checkParamValidity() ?: false

        return p0 || p1 || p2
    }

}
