/*
 * Holds one ad code bit's settings as read from JSON field names, and checks that its required
 * fields are filled in. The validity checks report whether the identifying strings are set, and
 * the second one also needs the media type to be in a caller-supplied list. equals and hashCode
 * use the same six fields, so instances can serve as set members or map keys. key gives a string
 * form that is looser than equals, and toString shows every field, including the log.
 */
package com.dorrovik.mob.basic.bean

import com.dorrovik.mob.basic.bean.log.MobCodeBitLog
import com.google.gson.annotations.SerializedName as c
import java.io.Serializable

class MobCodeBitConfig(
    @c("code_bit_id") val codeBitId: String = "",
    @c("code_bit_price") var codeBitPrice: Int = 0,
    @c("code_bit_app_id") val codeBitAppId: String = "",
    @c("code_bit_platform") val codeBitPlatform: String = "",
    @c("code_bit_media_type") val codeBitMediaType: String = "",
    @c("code_bit_display_style") val codeBitDisplayStyle: String = "",
    @c("code_bit_smart_drop_switch") val codeBitSmartDropSwitch: Int = 0,
) : Serializable {
    /**
     * The first six constants are media type values and the four Display ones are display style
     * values; note that DisplayTemplate's string is "Template", not its Kotlin name.
     */
    companion object {
        const val Splash = "Splash"

        const val Interstitial = "Interstitial"

        const val RewardVideo = "RewardVideo"

        const val ListFlow = "ListFlow"

        const val DrawFeed = "DrawFeed"

        const val Mixed = "Mixed"

        const val DisplayTemplate = "Template"

        const val DisplayMaterial = "Material"

        const val DisplayFullScreen = "FullScreen"

        const val DisplayHalfScreen = "HalfScreen"
    }

    /**
     * Not a constructor field, so it starts as null; it appears in toString but not in equals or
     * hashCode.
     */
    var mobCodeBitLog: MobCodeBitLog? = null

    /**
     * Price, display style and the smart drop switch are not checked, so a price of 0 still
     * passes.
     */
    fun checkParamsValidity(): Boolean = codeBitId.isNotEmpty()
            && codeBitAppId.isNotEmpty()
            && codeBitMediaType.isNotEmpty()
            && codeBitPlatform.isNotEmpty()

    /**
     * Example: with positionMediaType ["Splash", "RewardVideo"], a bit whose media type is
     * "Interstitial" fails even when all its strings are set; the match is exact and
     * case-sensitive.
     */
    fun checkParamsValidity(positionMediaType: ArrayList<String>): Boolean = checkParamsValidity()
            && positionMediaType.contains(codeBitMediaType)


    /**
     * The smart drop switch and mobCodeBitLog are left out, so two bits that differ only in those
     * count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MobCodeBitConfig) return false

        if (codeBitId != other.codeBitId) return false
        if (codeBitAppId != other.codeBitAppId) return false
        if (codeBitMediaType != other.codeBitMediaType) return false
        if (codeBitPlatform != other.codeBitPlatform) return false
        if (codeBitDisplayStyle != other.codeBitDisplayStyle) return false
        if (codeBitPrice != other.codeBitPrice) return false
        return true
    }

    private var storedKey: String? = null

    // Falls back to a composite key built from the code bit's identifying fields when none is set.
    val key: String
        get() {
            if (storedKey.isNullOrEmpty()) {
                // Example: id "a1", platform "p", media type "Splash" and price 200 give
                // "a1-p-Splash-200"; app id and display style are left out, so bits that equals
                // tells apart can share this key.
                return "$codeBitId-$codeBitPlatform-$codeBitMediaType-$codeBitPrice"
            }
            return storedKey!!
        }

    /**
     * Uses the same fields as equals, so equal bits get equal hashes; price is a var, so its value
     * must not change while the object sits in a hash-based collection.
     */
    override fun hashCode(): Int {
        var result = codeBitId.hashCode()
        result = 31 * result + codeBitAppId.hashCode()
        result = 31 * result + codeBitMediaType.hashCode()
        result = 31 * result + codeBitPlatform.hashCode()
        result = 31 * result + codeBitDisplayStyle.hashCode()
        result = 31 * result + codeBitPrice
        return result
    }

    override fun toString(): String {
        return "MobCodeBitConfig(codeBitAppId='$codeBitAppId', codeBitId='$codeBitId', codeBitPrice=$codeBitPrice, codeBitPlatform='$codeBitPlatform', codeBitMediaType='$codeBitMediaType', codeBitDisplayStyle='$codeBitDisplayStyle', codeBitSmartDropSwitch=$codeBitSmartDropSwitch, mobCodeBitLog=$mobCodeBitLog)"
    }
}
