/*
 * Gson fills these from the keys drama_limit and drama_limit_version, and absent keys keep the
 * defaults 1 and "3.2.3".
 */
package com.dorrovik.money.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Config : Serializable {

    @SerializedName(value = "drama_limit")
    var dramaLimit: Int = 1

    @SerializedName(value = "drama_limit_version")
    var dramaLimitVersion: String = "3.2.3"

}
