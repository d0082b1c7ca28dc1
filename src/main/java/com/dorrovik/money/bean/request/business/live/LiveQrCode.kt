/*
 * Serializable Gson mapping of a QR code's url, width and height, with the sizes kept as strings.
 */
package com.dorrovik.money.bean.request.business.live

import com.google.gson.annotations.SerializedName as c
import java.io.Serializable

class LiveQrCode constructor(
    @c("url") val url: String?,
    @c("width") val width: String?,
    @c("height") val height: String?
) : Serializable {

    /**
     * 检查用户参数合法性
     */
    fun checkParamValidity(): Boolean {
        // Only a non-empty url makes it valid; missing sizes are accepted.
        return !url.isNullOrEmpty()
    }

    override fun toString(): String {
        return "LiveQrCode(url=$url, width=$width, height=$height)"
    }
}
