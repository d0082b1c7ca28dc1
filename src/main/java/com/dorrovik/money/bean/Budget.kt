package com.dorrovik.money.bean

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * 预算：type 为 "month"（月度总预算）或 "category"（分类预算，带分类）。
 */
@Entity(tableName = "Budget")
data class Budget(
    @PrimaryKey
    var id: String = "",
    var type: String? = null,
    var time: String? = null,
    var amount: Double? = null,
    @Embedded(prefix = "category_")
    var category: Category? = null
) : Serializable
