/*
 * Serializable Gson mapping of one product, used in LiveInfo's products and lottery products
 * lists. Ids and prices are Long, ratios and fees are Int, and three category levels each carry an
 * id and a name. The class holds no logic beyond a debug toString.
 */
package com.dorrovik.money.bean.request.business.live

import com.google.gson.annotations.SerializedName as c
import java.io.Serializable

/**
 * Only available_coupons and lottery_activity_info are nullable. The coupon list is typed as Any,
 * so Gson fills it with generic values such as maps rather than typed coupons.
 */
class LiveProduct constructor(
    @c("product_id") val productId: Long,
    @c("title") val productTitle: String,
    @c("price") val productPrice: Long,
    @c("in_stock") val in_stock: Boolean,
    @c("first_cid") val first_cid: Long,
    @c("first_cname") val first_cname: String,
    @c("second_cid") val second_cid: Long,
    @c("second_cname") val second_cname: String,
    @c("third_cid") val third_cid: Long,
    @c("third_cname") val third_cname: String,
    @c("sales") val sales: Int,
    @c("cover") val cover: String,
    @c("detail_url") val detail_url: String,
    @c("coupon_price") val coupon_price: Long,
    @c("shop_id") val shop_id: Long,
    @c("shop_name") val shop_name: String,
    @c("cos_ratio") val cos_ratio: Int,
    @c("cos_fee") val cos_fee: Int,
    @c("old_fans_cos_ratio") val old_fans_cos_ratio: Int,
    @c("old_fans_cos_fee") val old_fans_cos_fee: Int,
    @c("is_explaining") val is_explaining: Boolean,
    @c("has_given_product") val has_given_product: Boolean,
    @c("available_coupons") val available_coupons: ArrayList<Any>?,
    @c("lottery_activity_info") val lottery_activity_info: LiveLottery?
) : Serializable {

    override fun toString(): String {
        // Prints every property in declaration order. lottery_activity_info falls back to the
        // default Object toString because LiveLottery does not override it.
        return "LiveProduct(productId=$productId, productTitle='$productTitle', productPrice=$productPrice, in_stock=$in_stock, first_cid=$first_cid, first_cname='$first_cname', second_cid=$second_cid, second_cname=$second_cname, third_cid=$third_cid, third_cname='$third_cname', sales=$sales, cover='$cover', detail_url='$detail_url', coupon_price=$coupon_price, shop_id=$shop_id, shop_name=$shop_name, cos_ratio=$cos_ratio, cos_fee=$cos_fee, old_fans_cos_ratio=$old_fans_cos_ratio, old_fans_cos_fee=$old_fans_cos_fee, is_explaining=$is_explaining, has_given_product=$has_given_product, available_coupons=$available_coupons, lottery_activity_info=$lottery_activity_info)"
    }
}
