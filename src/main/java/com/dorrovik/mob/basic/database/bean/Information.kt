/*
 * Holds one row of the information table, with Gson names that match the column names. It also
 * checks that the row's fields are set, compares the row's time with now, and parses value as
 * JSON.
 */
package com.dorrovik.mob.basic.database.bean

import com.dorrovik.mob.basic.helper.simpleDateFormat
import com.dorrovik.mob.basic.helper.logger.MobMediaLogger
import com.google.gson.Gson

import com.google.gson.annotations.SerializedName as c

import java.io.Serializable

/**
 * 数据库条目类
 */
class Information: Serializable {
    @c("title")
    var title = ""
    @c("type")
    var type = ""
    @c("value")
    var value = ""
    @c("time")
    var time = 0L

    /**
     * 检查 title 和 value 的正确性
     */
    fun checkParamsValidity(): Boolean {
        return title.isNotEmpty() && value.isNotEmpty()
    }

    /**
     * 检查 [time] 与当前时间经格式化后是否一致
     */
    fun checkTimeValidity(): Boolean {
        // This is true when both times format to the same string under the shared
        // simpleDateFormat, so its pattern decides how closely they must match.
        return simpleDateFormat.format(time) == simpleDateFormat.format(System.currentTimeMillis())
    }

    /**
     * 转换为字符串
     */
    override fun toString(): String {
        return "Information(title='$title', type='$type', value='$value', time=$time)"
    }

    /**
     * 将 [value] 解析成 [T] 类
     */
    fun <T>transformValue(className: Class<T>): T? {
        // An empty value returns null without parsing. A parse failure is logged and also returns
        // null.
        return if (value.isEmpty()) null
        else try {
            Gson().fromJson(value, className)
        }
        catch (e: Exception) {
            MobMediaLogger.e("Information", "解析失败: Exception=${e.message}")
            e.printStackTrace()
            null
        }
    }
}
