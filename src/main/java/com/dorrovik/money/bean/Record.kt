package com.dorrovik.money.bean

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable
import java.time.LocalDateTime

/**
 * 账单记录。createTime 以 "yyyy-MM-dd HH:mm:ss" 文本存储（converter.DateConverter2）。
 */
@Entity(tableName = "Record")
data class Record(
    @PrimaryKey
    var id: String = "",
    var type: String = "",
    var income: Double = 0.0,
    var expenses: Double = 0.0,
    var remarks: String? = null,
    var address: String? = null,
    var createTime: LocalDateTime? = null,
    var userUid: String? = null,
    @Embedded(prefix = "category_")
    var category: Category? = null
) : Serializable
