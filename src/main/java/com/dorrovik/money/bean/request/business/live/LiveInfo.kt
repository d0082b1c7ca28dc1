/*
 * Gson-mapped, serializable record of one live room and its author, with a check of required
 * fields and value-based equality. Each constructor parameter is bound to a JSON key through
 * SerializedName, imported under the alias c. checkParamValidity decides whether a parsed record
 * is usable. equals and hashCode both cover the same sixteen properties, so instances behave
 * consistently as set members or map keys.
 */
package com.dorrovik.money.bean.request.business.live

import com.google.gson.annotations.SerializedName as c
import java.io.Serializable

class LiveInfo constructor(
    @c("author_openid") val authorOpenId: String?,
    @c("author_buyin_id") val authorBuYinId: String?,
    @c("author_name") val authorName: String?,
    @c("author_pic") val authorPicture: String,
    @c("author_level") val authorLevel: Int,
    @c("product_category") val productCategory: ArrayList<String>,
    @c("average_gmv") val averageGmv: String,
    @c("fans_num") val fansNumber: Int,
    @c("average_commission_rate") val averageCommissionRate: String,
    @c("room_id") val roomId: String?,
    @c("gender") val gender: String,
    @c("ext") val ext: String,
    @c("products") val products: ArrayList<LiveProduct>?,
    @c("lottery_products") val lotteryProducts: ArrayList<LiveProduct>?,
    @c("online_num") val onlineNumber: Int,
    @c("create_time") val createTime: Int
) : Serializable {

    /**
     * 检查用户参数合法性
     */
    fun checkParamValidity(): Boolean {
        // Room id, both author ids and author name must each be non-null and non-empty, and
        // products must hold at least one entry. For example, an empty products list returns false
        // even when every string is set. Lottery products, picture, level and counts are not
        // checked.
        return !roomId.isNullOrEmpty() &&
                !authorOpenId.isNullOrEmpty() &&
                !authorBuYinId.isNullOrEmpty() &&
                !authorName.isNullOrEmpty() &&
                !products.isNullOrEmpty()
    }

    /**
     * The identity shortcut runs first, and any object that is not a LiveInfo is unequal. The
     * remaining checks compare each property in declaration order, and the list properties compare
     * element by element through their own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LiveInfo) return false
        if (authorOpenId != other.authorOpenId) return false
        if (authorBuYinId != other.authorBuYinId) return false
        if (authorName != other.authorName) return false
        if (authorPicture != other.authorPicture) return false
        if (authorLevel != other.authorLevel) return false
        if (productCategory != other.productCategory) return false
        if (averageGmv != other.averageGmv) return false
        if (fansNumber != other.fansNumber) return false
        if (averageCommissionRate != other.averageCommissionRate) return false
        if (roomId != other.roomId) return false
        if (gender != other.gender) return false
        if (ext != other.ext) return false
        if (products != other.products) return false
        if (lotteryProducts != other.lotteryProducts) return false
        if (onlineNumber != other.onlineNumber) return false
        if (createTime != other.createTime) return false
        return true
    }

    override fun hashCode(): Int {
        // Folds the same properties as equals with the usual 31 multiplier, so equal objects give
        // equal hashes. A null nullable field contributes 0.
        var result = authorOpenId?.hashCode() ?: 0
        result = 31 * result + (authorBuYinId?.hashCode() ?: 0)
        result = 31 * result + (authorName?.hashCode() ?: 0)
        result = 31 * result + authorPicture.hashCode()
        // Int properties are added as their own hash; Int overflow simply wraps, which is harmless
        // here.
        result = 31 * result + authorLevel
        result = 31 * result + productCategory.hashCode()
        result = 31 * result + averageGmv.hashCode()
        result = 31 * result + fansNumber
        result = 31 * result + averageCommissionRate.hashCode()
        result = 31 * result + (roomId?.hashCode() ?: 0)
        result = 31 * result + gender.hashCode()
        result = 31 * result + ext.hashCode()
        result = 31 * result + (products?.hashCode() ?: 0)
        result = 31 * result + (lotteryProducts?.hashCode() ?: 0)
        result = 31 * result + onlineNumber
        result = 31 * result + createTime
        return result
    }
}
