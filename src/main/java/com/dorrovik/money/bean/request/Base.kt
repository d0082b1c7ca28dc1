package com.dorrovik.money.bean.request

import java.io.Serializable

/**
 * The app server's answer envelope: code 200 means the request was handled; data is the payload.
 */
class Base<T>(
    var code: Int? = null,
    var message: String? = null,
    var data: T? = null
) : Serializable {

    /**
     * 检查结果合法性
     */
    fun checkResultLegal(): Boolean {
        return code == 200
    }

    override fun toString(): String {
        return "Base(code=$code, message=$message, data=$data)"
    }
}
