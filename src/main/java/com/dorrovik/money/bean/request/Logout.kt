/*
 * Serializable request body holding only the nullable user id to log out.
 */
package com.dorrovik.money.bean.request

import java.io.Serializable

class Logout : Serializable {
    /**
     * 用户注销，uid类型为string
     */
    var uid: String? = null
}
