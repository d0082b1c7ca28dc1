/*
 * Formats doubles and converts dp to pixels via the system display density.
 */
package app.util

import android.content.res.Resources

import java.math.RoundingMode
import java.text.DecimalFormat

private val twoDecimalFormat = DecimalFormat("###0.00")

private val wholeNumberFormat = DecimalFormat("###0")

fun Double.formatFloor(): String {
    // FLOOR makes 2.9 print as 2.
    wholeNumberFormat.roundingMode = RoundingMode.FLOOR
    return wholeNumberFormat.format(this)
}

fun Number.dp2px(): Int {
    val scale = Resources.getSystem().displayMetrics.density
    // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5, which becomes 5.
    return (this.toFloat() * scale + 0.5f).toInt()
}
