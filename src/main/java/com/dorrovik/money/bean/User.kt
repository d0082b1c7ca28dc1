/*
 * Room entity stored in table "User" with uid as primary key, also serializable and mapped by
 * Gson, where JSON keys nick_name and coin_number differ from the property names. equals and
 * hashCode use uid, sex, avatar, nickName, country, province and anonymous but leave out
 * coinNumber, so two users differing only in coin count compare equal.
 */
package com.dorrovik.money.bean

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName as c

import java.io.Serializable

@Entity(tableName = "User")
class User : Serializable {
    var anonymous: Boolean = true   //是否匿名
    @PrimaryKey
    var uid = ""  //用户id
    var sex = 0   //性别
    var avatar = ""   //头像地址
    /**
     * c is the imported alias of Gson's SerializedName, so this property is read and written under
     * the JSON key "nick_name".
     */
    @c("nick_name")
    var nickName = ""  //昵称
    var country = ""   //国家
    var province = ""  // 省市
    @c("coin_number")
    var coinNumber: Long = 0   //金币数
    override fun toString(): String {
        return "User(anonymous=$anonymous, uid='$uid', sex=$sex, avatar='$avatar', nickName='$nickName', country='$country', province='$province', coinNumber=$coinNumber)"
    }

    /**
     * coinNumber is skipped here just as in hashCode, which keeps equal objects giving equal
     * hashes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as User

        if (uid != other.uid) return false
        if (sex != other.sex) return false
        if (avatar != other.avatar) return false
        if (nickName != other.nickName) return false
        if (country != other.country) return false
        if (province != other.province) return false
        if (anonymous != other.anonymous) return false

        return true
    }

    override fun hashCode(): Int {
        // Chains the same seven fields as equals with multiplier 31, so a change to any of them
        // changes the hash in most cases.
        var result = uid.hashCode()
        result = 31 * result + sex
        result = 31 * result + avatar.hashCode()
        result = 31 * result + nickName.hashCode()
        result = 31 * result + country.hashCode()
        result = 31 * result + province.hashCode()
        result = 31 * result + anonymous.hashCode()
        return result
    }


}
