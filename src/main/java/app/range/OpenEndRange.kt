package app.range

/**
 * [T] 必须实现[Comparable]接口 且 可以比较大小
 */
interface OpenEndRange<T : Comparable<T>> : ClosedRange<T> {

    fun isOrdered(a: T, b: T): Boolean

    /**
     * Redeclared without a body so implementers must define emptiness instead of inheriting start
     * > endInclusive.
     */
    override fun isEmpty(): Boolean

}
