/*
 * Describes a recurring record as a Room row in the Periodic table. It holds a cycle type, start
 * and end dates, the record type, amount, notes, address, execute date, owning user and an
 * embedded category. The id is a plain string key that callers must set, because it is not
 * generated. equals and hashCode cover every stored field, so two separately loaded instances
 * compare equal when all their values match.
 */
package com.dorrovik.money.bean

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable
import java.time.LocalDate

@Entity(
    tableName = "Periodic"
)
class Periodic : Serializable {

    /**
     * 周期计划id，非自增主键。
     */
    @PrimaryKey
    var id: String = ""


    /**
     * 周期类型。
     */
    var cycle: PeriodicCycle? = null


    /**
     * 起始日期。
     */
    var startingDate: LocalDate? = null

    /**
     * 结束日期。
     */
    var endingDate: LocalDate? = null

    /**
     * 记录类型，默认为支出。
     */
    var type = "expenses"

    /**
     * 金额。
     */
    var amount: Double = 0.0

    /**
     * 备注，可选。
     */
    var remarks: String? = null

    /**
     * 地址，可选。
     */
    var address: String? = null

    /**
     * 执行日期。
     */
    var executeDate: LocalDate? = null

    /**
     * 所属用户的uid。
     */
    var userUid: String? = null

    /**
     * 记录的分类，以category_为前缀嵌入存储。
     */
    @Embedded(prefix = "category_")
    var category: com.dorrovik.money.bean.Category? = null

    /**
     * Prints every field, and the category is shown through its own toString.
     */
    override fun toString(): String {
        return "Periodic(id='$id', cycle=$cycle, startingDate=$startingDate, endingDate=$endingDate, type='$type', amount=$amount, remarks=$remarks, address=$address, executeDate=$executeDate, userUid=$userUid, category=$category)"
    }

    /**
     * Fields are compared in declaration order, and the first mismatch returns false. Nullable
     * fields match when both are null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Periodic

        if (id != other.id) return false
        if (cycle != other.cycle) return false
        if (startingDate != other.startingDate) return false
        if (endingDate != other.endingDate) return false
        if (type != other.type) return false
        if (amount != other.amount) return false
        if (remarks != other.remarks) return false
        if (address != other.address) return false
        if (executeDate != other.executeDate) return false
        if (userUid != other.userUid) return false
        if (category != other.category) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from id and folds in the other ten fields with multiplier 31, counting null as 0.
        // These are the same fields equals compares, so equal objects get the same hash.
        var result = id.hashCode()
        result = 31 * result + (cycle?.hashCode() ?: 0)
        result = 31 * result + (startingDate?.hashCode() ?: 0)
        result = 31 * result + (endingDate?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        result = 31 * result + amount.hashCode()
        result = 31 * result + (remarks?.hashCode() ?: 0)
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + (executeDate?.hashCode() ?: 0)
        result = 31 * result + (userUid?.hashCode() ?: 0)
        result = 31 * result + (category?.hashCode() ?: 0)
        return result
    }

}
