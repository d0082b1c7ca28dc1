/*
 * Room row in the Remind table, keyed by a caller-supplied string id, holding a time of day with
 * no date.
 */
package com.dorrovik.money.bean

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable
import java.time.LocalTime

@Entity(
    tableName = "Remind"
)
class Remind : Serializable {

    /**
     * 主键id。
     */
    @PrimaryKey
    var id: String = ""

    /**
     * 创建时间。
     */
    var createTime: LocalTime? = null

    override fun toString(): String {
        return "Remind(id=$id, createTime=$createTime)"
    }

    /**
     * Two reminders are equal only when both id and createTime match, and two null times count as
     * a match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Remind

        if (id != other.id) return false
        if (createTime != other.createTime) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same two fields as equals, with a null time counted as 0.
        var result = id.hashCode()
        result = 31 * result + (createTime?.hashCode() ?: 0)
        return result
    }
}
