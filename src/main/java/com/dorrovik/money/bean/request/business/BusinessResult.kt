/*
 * Generic serializable wrapper pairing a numeric code and description with a payload of type T.
 */
package com.dorrovik.money.bean.request.business

import java.io.Serializable

class BusinessResult<T> constructor(
    var code: Int?,
    var desc: String?,
    var data: T?
) : Serializable {

    /**
     * 检查结果合法性
     */
    fun checkResultValidity(): Boolean {
        // Valid only when code is exactly 0 and data is non-null; null code fails.
        return code != null && 0 == code!! && data != null
    }

    override fun toString(): String {
        return "BusinessResult(code=$code, desc=$desc, data=$data)"
    }
}
