/*
 * Serializable Gson mapping of link data for a live room: a password, a QR code, a deep link and a
 * zlink.
 */
package com.dorrovik.money.bean.request.business.live

import com.google.gson.annotations.SerializedName as c
import java.io.Serializable

class LiveLink constructor(
    @c("dy_password") val livePassword: String?,
    @c("dy_qr_code") val liveQrCode: LiveQrCode?,
    @c("dy_deeplink") val liveDeepLink: String?,
    @c("dy_zlink") val liveZLink: String
) : Serializable {

    /**
     * 检查用户参数合法性
     */
    fun checkParamValidity(): Boolean {
        // Only the deep link decides validity; the other fields may be absent.
        return !liveDeepLink.isNullOrEmpty()
    }
}
