/*
 * Describes a range bounded by two inclusive ends compared through Comparable.
 */
package app.range

interface ClosedRange<T : Comparable<T>> {

    val start: T

    val endInclusive: T

    /**
     * 检查[ClosedRange]是否包含[value]
     */
    operator fun contains(value: T): Boolean {
        return value >= start && value <= endInclusive
    }

    /**
     * 当开始值大于结束值时，视为[ClosedRange]为空
     */
    fun isEmpty(): Boolean {
        // Equal ends are not empty: start 3, end 3 contains 3.
        return start > endInclusive
    }
}
