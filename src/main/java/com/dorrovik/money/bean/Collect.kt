/*
 * Room entity holding a title with income and expense totals, and it is also Serializable.
 */
package com.dorrovik.money.bean

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import java.io.Serializable

@Entity
data class Collect(
    @ColumnInfo(name = "title")
    var title: String? = "",
    @ColumnInfo(name = "income")
    var income: Double = 0.0,
    @ColumnInfo(name = "expenses")
    var expenses: Double = 0.0
) : Serializable {

    @Ignore
    constructor() : this("", 0.0, 0.0)

    /**
     * Two objects are equal when title, income and expenses all match, and the generated hashCode
     * uses the same three fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Collect

        if (title != other.title) return false
        if (income != other.income) return false
        if (expenses != other.expenses) return false

        return true
    }

}
