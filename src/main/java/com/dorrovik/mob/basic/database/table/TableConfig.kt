/*
 * Names one database table, its four column keys and their positions, in the same order as the
 * keys.
 */
package com.dorrovik.mob.basic.database.table

object TableConfig {
    // 表名
    const val tableName = "Information"

    // 元素key
    const val title = "title"
    const val value = "value"
    const val type = "type"
    const val time = "time"

    // 元素对应的下标
    const val titleIndex = 0
    const val valueIndex = 1
    const val typeIndex = 2
    const val timeIndex = 3
}
