/*
 * Serializable holder pairing a code with a uid; both stay null until assigned.
 */
package com.dorrovik.money.bean.request

import java.io.Serializable

class AccessToken : Serializable{

    var code: String? = null
    var uid: String? = null
}
