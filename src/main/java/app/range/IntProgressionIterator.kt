/*
 * Iterates ints from first by step, finishing after it returns last.
 */
package app.range

import java.util.NoSuchElementException

import kotlin.collections.IntIterator

class IntProgressionIterator(first: Int, val last: Int, val step: Int) : IntIterator() {
    /**
     * The sign of step picks the direction, so first 5, last 3, step 1 starts exhausted.
     */
    private var hasMore: Boolean = if (step > 0) first <= last else first >= last
    /**
     * When empty, current is last, so nextInt reaches the throw below.
     */
    private var current: Int = if (hasMore) first else last

    override fun hasNext(): Boolean = hasMore

    override fun nextInt(): Int {
        val value = current
        if (value == last) {
            if (!hasMore) throw NoSuchElementException()
            hasMore = false
        } else {
            current += step
        }
        return value
    }
}
