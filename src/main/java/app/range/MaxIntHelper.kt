/*
 * Returns the larger of two ints, or a when they are equal.
 */
package app.range

object MaxIntHelper {

    fun max(a: Int, b: Int): Int = if (a >= b) a else b
}
