/*
 * Serializable holder for feedback text with its uid and nickName; all start null.
 */
package com.dorrovik.money.bean.request

import java.io.Serializable

class Feedback : Serializable{

    var uid: String? = null
    var feedback: String? = null
    var nickName:String? = null
}
